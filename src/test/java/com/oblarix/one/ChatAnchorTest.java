/*
 * Drives ChatAnchorActivity under Robolectric as the anchor, while a socket.io client in the test
 * plays the audience on the stub server's IM relay. setUp calls login and starts MainActivity,
 * then connects the audience socket under its own uid. Every "im" event it gets is parsed into
 * mReceived, and send() posts "call" messages with an action code to the anchor. A test opens a
 * session with ChatServer.open before inviting, then builds the activity from the Intent the app
 * starts or from a ChatAnchorParam. It then checks the relayed replies, the server's session map
 * and the anchor's coin balance.
 */
package com.oblarix.one;

import static com.oblarix.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.*;
import android.widget.*;

import com.alibaba.fastjson.*;
import com.alipay.sdk.AliPayClient;
import com.oblarix.common.CommonAppConfig;
import com.oblarix.common.bean.ChatAnchorParam;
import com.oblarix.main.activity.MainActivity;
import com.oblarix.one.activity.ChatAnchorActivity;
import com.oblarix.server.ChatServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;

import io.socket.client.*;

/** The app is the anchor; the test is the audience's phone on the IM relay. */
@RunWith(RobolectricTestRunner.class)
public class ChatAnchorTest {

    /**
     * Written from the socket's event thread and read by streams on the test thread, hence a
     * copy-on-write list. Entries are never removed, so it holds every message of the test in
     * arrival order.
     */
    private final List<JSONObject> mReceived = new CopyOnWriteArrayList<>();
    private Socket mAudience;
    /**
     * mAnchor is the app user's uid and so the relay address of the app. mSession is the id from
     * the latest open call, which session() looks up.
     */
    private String mAnchor, mAud, mSession;
    /**
     * The live activity's controller, or null; close() and build() keep at most one activity
     * alive.
     */
    private ActivityController<ChatAnchorActivity> mController;

    @Before
    public void setUp() throws Exception {
        login(newPhone());
        started(MainActivity.class);
        mAnchor = CommonAppConfig.getInstance().getUid();
        mAud = "a" + newPhone();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        IO.Options options = new IO.Options();
        // forceNew makes socket.io open a new connection rather than reuse a cached one for the
        // same URL, so the audience never shares a connection, or its uid query, with another
        // socket.
        options.forceNew = true;
        // ChatServer files each connection under this uid, so messages addressed to mAud reach
        // this socket. Any sent before it connects are held and delivered on connect.
        options.query = "uid=" + mAud;
        mAudience = IO.socket(server().config.getString("chatserver"), options);
        // The relay hands over {from, data}; only data, the JSON text the app sent, is kept and
        // parsed, so the sender is not checked.
        mAudience.on("im", args -> mReceived.add(JSON.parseObject(((org.json.JSONObject) args[0]).optString("data"))));
        mAudience.connect();
    }

    @After
    public void tearDown() {
        AliPayClient.setPaid(false);
        mAudience.disconnect();
        close();
    }

    private void close() {
        if (mController != null) {
            // Takes the activity back through its lifecycle before the reference is dropped, so
            // the next build starts with no activity left running.
            mController.pause().stop().destroy();
            mController = null;
        }
    }

    /**
     * Sends one call message from the audience: keyValues are name, value pairs added after
     * method, action, uid and type. For example, send(0, 2, "sessionid", "3", "name", "x") sends
     * {method: call, action: 0, uid: mAud, type: 2, sessionid: 3, name: x}. An odd count throws
     * ArrayIndexOutOfBoundsException, and a non-String name throws ClassCastException.
     */
    private void send(int action, int type, Object... keyValues) {
        JSONObject msg = new JSONObject().fluentPut("method", "call").fluentPut("action", action).fluentPut("uid", mAud).fluentPut("type", type);
        for (int i = 0; i < keyValues.length; i += 2) {
            msg.put((String) keyValues[i], keyValues[i + 1]);
        }
        // The socket.io client takes org.json objects, so the fastjson envelope is copied through
        // the Map constructor; data travels as text, and the relay adds from on its side.
        mAudience.emit("im", new org.json.JSONObject(new JSONObject().fluentPut("to", mAnchor).fluentPut("data", msg.toJSONString())));
    }

    /**
     * Returns the latest message with this action, waiting until one exists; the reduce keeps the
     * last match. Since nothing is removed, asking again returns at once with an older message if
     * no newer one came. The one-slot array lets the lambda hand out what it found.
     */
    private JSONObject received(int action) {
        JSONObject[] found = new JSONObject[1];
        waitUntil(() -> (found[0] = mReceived.stream().filter(m -> m.getIntValue("action") == action).reduce((x, y) -> y).orElse(null)) != null);
        return found[0];
    }

    /**
     * The very record the stub services change, so tests read and even edit the server's state
     * directly; null before any open.
     */
    private JSONObject session() {
        return ChatServer.sessions.get(mSession);
    }

    /**
     * Closes any previous activity first, then runs the full setup lifecycle with the given
     * intent, which may be null.
     */
    private ChatAnchorActivity build(Intent intent) {
        close();
        return (mController = Robolectric.buildActivity(ChatAnchorActivity.class, intent).setup()).get();
    }

    /**
     * peek does not consume, so the wait leaves the Intent queued and getNextStartedActivity then
     * takes it.
     */
    private Intent nextStarted() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitUntil(() -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity();
    }

    /**
     * Opens a waiting session on the stub server, with status 0 and a price from the anchor's
     * voice_price for type 2 and video_price otherwise. It sends the invitation as action 0 with
     * that id and a caller name, and returns the Intent the app starts for it. mSession is
     * replaced, so session() then refers to this call.
     */
    private Intent invited(int type) {
        mSession = ChatServer.open(server(), mAud, mAnchor, type);
        send(0, type, "sessionid", mSession, "name", "观众");
        return nextStarted();
    }

    private ChatAnchorActivity invite(int type) {
        return build(invited(type));
    }

    /** A call the anchor placed, or a matched one. */
    private ChatAnchorActivity place(boolean match) {
        // The session is always a voice call; anchorActive and match are set opposite, so the
        // param marks either a call the anchor placed or a matched one, never both.
        mSession = ChatServer.open(server(), mAud, mAnchor, 2);
        ChatAnchorParam param = new ChatAnchorParam();
        param.setChatType(2);
        param.setSessionId(mSession);
        param.setAudienceID(mAud);
        param.setAnchorActive(!match);
        param.setMatch(match);
        // Both URLs embed the session id, so the tests can recognise the play URL the app relays
        // in action 11.
        param.setAnchorPushUrl("rtmp://push/" + mSession);
        param.setAnchorPlayUrl("rtmp://pull/" + mSession);
        return build(new Intent().putExtra("chatParamAnc", param));
    }

    private ChatAnchorActivity accepted(int type) {
        ChatAnchorActivity a = invite(type);
        a.findViewById(R.id.btn_accept).performClick();
        received(4);
        assertEquals(session().getString("pull"), received(11).getString("playurl"));
        return a;
    }

    private String text(int id) {
        return ((TextView) mController.get().findViewById(id)).getText().toString();
    }

    private static void confirmDialog() {
        // With no dialog shown, getLatestDialog returns null and this throws.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
    }

    private DialogFragment chargeWindow() {
        // Runs main-looper tasks already due, so a fragment transaction posted by opening the
        // window is committed before the lookup by tag.
        idleFor(0);
        return (DialogFragment) mController.get().getSupportFragmentManager().findFragmentByTag("ChatChargeDialogFragment");
    }

    private static void idleFor(int seconds) {
        // Advances the main looper's clock by the given seconds and runs every task due by then,
        // which is how the call timers tick here without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void voiceCallRunsChargesAndEndsOnAudienceHangUp() {
        ChatAnchorActivity a = accepted(2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.avatar).getVisibility());
        // At 61 seconds the timer shows 01:01. The drop from 100 coins (what a fresh user shows in
        // the charge-window test) to 60 fits two charges of 20: one at the start and one at the
        // 60-second mark. That leaves the session's coin total at 40.
        idleFor(61);
        assertEquals("01:01", text(R.id.time));
        waitUntil(() -> server().users.get(mAnchor).getIntValue("coin") == 60);
        // Backdating start by 95 s makes the server's hang-up summary come out as (end - start) /
        // 1000 = 95 s, shown as 01:35, without waiting that long.
        session().put("start", System.currentTimeMillis() - 95000);
        send(9, 2);
        // The duration view exists only once the summary is shown, so the null check comes first.
        waitUntil(() -> a.findViewById(R.id.duration) != null && text(R.id.duration).equals("通话时长 01:35"));
        assertEquals("通话花费 40金币", text(R.id.coin));
        // The server records audience only when Live.chatAudienceHangUp gets type 0, so this
        // checks which service the app called after action 9.
        assertEquals("audience", session().getString("hangup"));
    }

    @Test
    public void videoCallSwapsWindowsAndAnchorHangsUp() {
        ChatAnchorActivity a = accepted(1);
        ViewGroup front = a.findViewById(R.id.container_play_front);
        assertNull(front.getChildAt(0).getContentDescription());
        front.performClick();
        assertEquals("local", front.getChildAt(0).getContentDescription());
        idleFor(5);
        a.findViewById(R.id.btn_hang_up).performClick();
        confirmDialog();
        // Five seconds after accept, the anchor's confirmed hang-up reaches the audience as action
        // 8 with the duration in its tip; anchor is recorded only through Live.chatAnchorHangUp.
        assertEquals("通话时长 00:05", received(8).getString("tip"));
        waitUntil(() -> "anchor".equals(session().getString("hangup")));
    }

    @Test
    public void refuseCancelAndSecondInvite() {
        ChatAnchorActivity a = invite(2);
        // Refusing sends action 5 and finishes the screen; status 2 shows that the server session
        // was ended.
        a.findViewById(R.id.btn_refuse).performClick();
        received(5);
        assertTrue(a.isFinishing());
        waitUntil(() -> session().getIntValue("status") == 2);

        ChatAnchorActivity b = invite(1);
        // a second invite while one waits is ignored
        send(0, 2, "sessionid", ChatServer.open(server(), mAud, mAnchor, 2), "name", "另一个");
        mController.newIntent(nextStarted());
        assertEquals("观众", text(R.id.inv_name));
        // Action 1 from the audience cancels the waiting call. Status 0 afterwards shows that the
        // app ended no server session for a cancel.
        send(1, 1);
        waitUntil(b::isFinishing);
        assertEquals("对方已取消", ShadowToast.getTextOfLatestToast());
        assertEquals(0, session().getIntValue("status"));
    }

    @Test
    public void anchorPlacedCall() {
        ChatAnchorActivity a = place(false);
        // A call the anchor placed shows a cancel button while it rings, and it relays the play
        // URL from the param as action 11.
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_cancel).getVisibility());
        assertEquals("rtmp://pull/" + mSession, received(11).getString("playurl"));
        send(6, 2);
        // Action 6 answers the call. The first Live.timeCharge both starts the still-waiting
        // session (status 0 to 1) and takes one charge, 100 to 80, after which the ringing layout
        // is gone.
        waitUntil(() -> server().users.get(mAnchor).getIntValue("coin") == 80);
        assertNull(a.findViewById(R.id.btn_cancel));

        ChatAnchorActivity b = place(false);
        // Action 7 refuses a placed call, so the screen closes with the refusal toast.
        send(7, 2);
        waitUntil(b::isFinishing);
        assertEquals("对方已拒绝", ShadowToast.getTextOfLatestToast());

        ChatAnchorActivity c = place(false);
        // After 30 s with no answer, the app ends the call through Live.chatAudienceHangUp with a
        // type other than 0, which the server records as no_answer. Confirming the dialog that
        // follows subscribes to the audience through Live.audSubscribeAnc, whose reply text is the
        // toast.
        idleFor(30);
        waitUntil(() -> "no_answer".equals(session().getString("hangup")));
        confirmDialog();
        waitUntil(() -> ChatServer.subscriptions.stream().anyMatch(s -> mAud.equals(s.getString("touid"))));
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
        assertTrue(c.isFinishing());
    }

    @Test
    public void matchedCallStartsAtOnce() {
        ChatAnchorActivity a = place(true);
        // A matched call needs no accept, so the button is absent, and the timer and first charge
        // start at once.
        assertNull(a.findViewById(R.id.btn_accept));
        assertEquals("rtmp://pull/" + mSession, received(11).getString("playurl"));
        idleFor(1);
        assertEquals("00:01", text(R.id.time));
        waitUntil(() -> server().users.get(mAnchor).getIntValue("coin") == 80);
    }

    @Test
    public void inviteDuringLiveCallStartsNoBurst() {
        ChatAnchorActivity a = accepted(2);
        idleFor(61);
        // A second invite arrives while the first call is live; mSession now refers to the new
        // session.
        mController.newIntent(invited(2));
        idleFor(2);
        a.findViewById(R.id.btn_accept).performClick();
        // Two charges for the first call left 60, and accepting the new invite takes one more, 60
        // to 40. Its timer restarts at 00:00 rather than carrying the earlier minute. No action 9,
        // the message that ends a call for an unpaid charge in the low-balance test, may reach the
        // audience.
        waitUntil(() -> server().users.get(mAnchor).getIntValue("coin") == 40);
        assertEquals("00:00", text(R.id.time));
        assertTrue(mReceived.stream().noneMatch(m -> m.getIntValue("action") == 9));
    }

    @Test
    public void lowBalanceOffersRechargeAndUnpaidChargeEndsCall() {
        synchronized (server()) {
            // The services store coins as text, so the balance is set the same way, under the lock
            // ChatServer.open takes on the server.
            server().users.get(mAnchor).put("coin", "30");
        }
        // With a price of 20 (as the other tests' coin drops fit), the first charge leaves 10,
        // less than another minute, so the server sets istips and the app shows the recharge
        // dialog.
        accepted(2);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        confirmDialog();
        assertNotNull(chargeWindow());
        // At 60 s the next charge fails with 1002 since 10 < 20, and the app ends the call with
        // action 9, recorded as an audience hang-up.
        idleFor(60);
        assertEquals("通话时长 01:00", received(9).getString("tip"));
        waitUntil(() -> "audience".equals(session().getString("hangup")));
    }

    @Test
    public void chargeWindowPaysPickedRuleByAlipay() {
        // With no intent the activity still builds, and the charge window is opened directly.
        build(null).openChargeWindow();
        Dialog dialog = chargeWindow().getDialog();
        RadioGroup rules = dialog.findViewById(R.id.rule_group);
        // The rules come from Charge.getBalance and keep insertion order in its ordered
        // JSONObject, so child 1 is rule 2: 3000 coins for 30.
        waitUntil(() -> rules.getChildCount() == 3);
        assertEquals("我的金币：100", ((TextView) dialog.findViewById(R.id.coin)).getText().toString());
        assertEquals("3000金币 ¥30", ((TextView) rules.getChildAt(1)).getText().toString());
        rules.getChildAt(1).performClick();

        dialog.findViewById(R.id.btn_ali).performClick();
        waitUntil(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        AliPayClient.setPaid(true);
        dialog.findViewById(R.id.btn_ali).performClick();
        waitUntil(() -> "3100".equals(CommonAppConfig.getInstance().getUserBean().getCoin()));
    }
}
