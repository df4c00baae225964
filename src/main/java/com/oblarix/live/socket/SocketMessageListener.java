/*
 * Declares the callbacks for a live room socket. SocketClient calls onConnect and onDisConnect,
 * posting both to the main thread; the other callbacks take plain ids and names, fastjson objects
 * or the live bean types.
 */
package com.oblarix.live.socket;

import com.alibaba.fastjson.JSONObject;
import com.oblarix.common.bean.UserBean;
import com.oblarix.live.bean.GlobalGiftBean;
import com.oblarix.live.bean.LiveBuyGuardMsgBean;
import com.oblarix.live.bean.LiveChatBean;
import com.oblarix.live.bean.LiveDanMuBean;
import com.oblarix.live.bean.LiveEnterRoomBean;
import com.oblarix.live.bean.LiveGiftPrizePoolWinBean;
import com.oblarix.live.bean.LiveLuckGiftWinBean;
import com.oblarix.live.bean.LiveReceiveGiftBean;
import com.oblarix.live.bean.LiveUserGiftBean;

import java.util.List;

/**
 * What the room socket reports; SocketClient calls onConnect and onDisConnect on the main thread.
 */
public interface SocketMessageListener {

    /**
     * True only when the server answered the "conn" event with "ok"; false for any failure before
     * that.
     */
    void onConnect(boolean successConn);
    /**
     * Fires on the socket.io disconnect event, but not for disconnects started through
     * SocketClient.disconnect, which removes the handlers first.
     */
    void onDisConnect();
    void onEnterRoom(LiveEnterRoomBean bean);
    void onSendDanMu(LiveDanMuBean bean);
    void onSendGift(LiveReceiveGiftBean bean);
    void onSendGiftPk(long sixin, long tagsixin);
    void onChangeTimeCharge(int count);
    void onRedPack(LiveChatBean bean);
    void onLight();
    void onGlobalGift(GlobalGiftBean bean);
    void onKick(String touid);
    /**
     * Callbacks that carry a user take the common UserBean rather than bare ids.
     */
    void onLeaveRoom(UserBean u);
    void onShutUp(String touid, String toname);
    void onSetAdmin(String touid, int isadmin);
    void onJianHuangWarning(String touid, String toname);
    void onJianHuangLimitAccount(String touid, String toname);
    void onJianHuangLimitLive(String touid, String toname);
    void onUpdateVotes(String votes, String roomVotes, int type);
    void onLuckGiftWin(LiveLuckGiftWinBean bean);
    void onBuyGuard(LiveBuyGuardMsgBean bean);
    void onAnchorCloseLinkMic(String anchorId, String anchorName);
    void onAudienceLinkMicExitRoom(String audienceId);
    void onAudienceApplyLinkMic(UserBean u);
    void onAudienceCloseLinkMic(String toUid, String audienceId);
    void onLinkMicAnchorApply(UserBean u, String btn);
    void onAnchorAcceptLinkMic();
    void onAnchorRefuseLinkMic();
    void onAnchorNotResponse();
    void onAnchorBusy();
    void onLinkMicAnchorRefuse();
    void onLinkMicAnchorNotResponse();
    void onLinkMicAnchorBusy();
    void onLinkMicAnchorClose();
    void onLinkMicAnchorPlayUrl(String pushUrl, String playUrl);
    void onlinkMicPlayGaming();
    void onAnchorInvalid();
    void onLinkMicPkStart(String data);
    /**
     * These take fastjson's JSONObject, while SocketClient builds its payload with org.json.
     */
    void onGameNz(JSONObject data);
    void onGameZjh(JSONObject data);
    void onGameZp(JSONObject data);
    void onGameHd(JSONObject data);
    void onGameEbb(JSONObject data);
    void onLinkMicPkEnd(String data);
    void onLinkMicPkRefuse();
    void onLinkMicPkNotResponse();
    void onLinkMicPkBusy();
    void onLinkMicPkClose();
    void onAudienceSendLinkMicUrl(String pushUrl, String playUrl, String obj);
    void onLiveEnd();
    void onPrizePoolWin(LiveGiftPrizePoolWinBean bean);
    void onPrizePoolUp(String val);
    void onSuperCloseLive();
    /**
     * The only callback here that takes a collection.
     */
    void addFakeFans(List<LiveUserGiftBean> fans);
}
