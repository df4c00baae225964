package com.oblarix.one;

import static com.oblarix.TestSupport.server;
import static com.oblarix.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblarix.TestSupport;
import com.oblarix.common.CommonAppConfig;
import com.oblarix.common.bean.ChatAnchorParam;
import com.oblarix.main.activity.MainActivity;
import com.oblarix.one.activity.ChatAnchorActivity;
import com.oblarix.server.ChatServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.IO;
import io.socket.client.Socket;

/** The app is the anchor; the test is the audience's phone on the IM relay. */
@RunWith(RobolectricTestRunner.class)
public class ChatAnchorTest {

    private final List<JSONObject> mReceived = new CopyOnWriteArrayList<>();
    private Socket mAudience;
    private String mAnchor;
    private String mAud;
    private String mSession;
    private ActivityController<ChatAnchorActivity> mController;

    @Before
    public void setUp() throws Exception {
        TestSupport.login(TestSupport.newPhone());
        TestSupport.started(MainActivity.class);
        mAnchor = CommonAppConfig.getInstance().getUid();
        mAud = "a" + TestSupport.newPhone();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        IO.Options options = new IO.Options();
        options.forceNew = true;
        options.query = "uid=" + mAud;
        mAudience = IO.socket(server().config.getString("chatserver"), options);
        mAudience.on("im", args -> mReceived.add(JSON.parseObject(((org.json.JSONObject) args[0]).optString("data"))));
        mAudience.connect();
    }

    @After
    public void tearDown() {
        mAudience.disconnect();
        close();
    }

    private void close() {
        if (mController != null) {
            mController.pause().stop().destroy();
            mController = null;
        }
    }

    /** The audience's phone signals the anchor. */
    private void send(int action, Object... keyValues) throws Exception {
        JSONObject msg = new JSONObject();
        msg.put("method", "call");
        msg.put("action", action);
        msg.put("uid", mAud);
        for (int i = 0; i < keyValues.length; i += 2) {
            msg.put((String) keyValues[i], keyValues[i + 1]);
        }
        mAudience.emit("im", new org.json.JSONObject().put("to", mAnchor).put("data", msg.toJSONString()));
    }

    private JSONObject received(int action) {
        JSONObject[] found = new JSONObject[1];
        waitUntil(() -> {
            for (JSONObject m : mReceived) {
                if (m.getIntValue("action") == action) {
                    found[0] = m;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private JSONObject session() {
        return ChatServer.sessions.get(mSession);
    }

    private Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /** The audience calls; the IM receiver opens the invite screen. */
    private ChatAnchorActivity invite(int type) throws Exception {
        mSession = ChatServer.open(server(), mAud, mAnchor, type);
        send(0, "type", type, "sessionid", mSession, "name", "观众", "avatar", "");
        mController = Robolectric.buildActivity(ChatAnchorActivity.class, nextStarted()).setup();
        ChatAnchorActivity a = mController.get();
        assertEquals("观众", text(a, R.id.inv_name));
        return a;
    }

    /** A call the anchor placed, as the placing screen hands it on. */
    private ChatAnchorActivity place() {
        close();
        mSession = ChatServer.open(server(), mAud, mAnchor, 2);
        ChatAnchorParam param = new ChatAnchorParam();
        param.setChatType(2);
        param.setSessionId(mSession);
        param.setAudienceID(mAud);
        param.setAnchorActive(true);
        param.setAnchorPlayUrl("rtmp://pull/" + mSession);
        param.setPrice("20");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatAnchorActivity.class).putExtra("chatParamAnc", param);
        mController = Robolectric.buildActivity(ChatAnchorActivity.class, intent).setup();
        assertEquals(View.VISIBLE, mController.get().findViewById(R.id.btn_cancel).getVisibility());
        assertEquals("rtmp://pull/" + mSession, received(11).getString("playurl"));
        mReceived.clear();
        return mController.get();
    }

    private ChatAnchorActivity accepted(int type) throws Exception {
        ChatAnchorActivity a = invite(type);
        a.findViewById(R.id.btn_accept).performClick();
        received(4);
        assertEquals(session().getString("pull"), received(11).getString("playurl"));
        assertEquals(1, session().getIntValue("status"));
        return a;
    }

    private static String text(ChatAnchorActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private int coin() {
        return server().users.get(mAnchor).getIntValue("coin");
    }

    private static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void voiceCallRunsChargesAndEndsOnAudienceHangUp() throws Exception {
        ChatAnchorActivity a = accepted(2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.avatar).getVisibility());
        waitUntil(() -> coin() == 80);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("01:01", text(a, R.id.time));
        waitUntil(() -> coin() == 60);
        session().put("start", System.currentTimeMillis() - 95000);
        send(9, "type", 2);
        waitUntil(() -> a.findViewById(R.id.duration) != null && text(a, R.id.duration).equals("通话时长 01:35"));
        assertEquals("通话花费 40金币", text(a, R.id.coin));
        assertEquals("audience", session().getString("hangup"));
    }

    @Test
    public void videoCallSwapsWindowsAndAnchorHangsUp() throws Exception {
        ChatAnchorActivity a = accepted(1);
        ViewGroup front = a.findViewById(R.id.container_play_front);
        assertEquals(null, front.getChildAt(0).getContentDescription());
        front.performClick();
        assertEquals("local", front.getChildAt(0).getContentDescription());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        a.findViewById(R.id.btn_hang_up).performClick();
        confirmDialog();
        assertEquals("通话时长 00:05", received(8).getString("tip"));
        waitUntil(() -> "anchor".equals(session().getString("hangup")));
        assertNotNull(a.findViewById(R.id.btn_close));
    }

    @Test
    public void refuseCancelAndSecondInvite() throws Exception {
        ChatAnchorActivity a = invite(2);
        a.findViewById(R.id.btn_refuse).performClick();
        received(5);
        assertTrue(a.isFinishing());
        waitUntil(() -> session().getIntValue("status") == 2);
        close();

        a = invite(1);
        String first = mSession;
        // a second invite while one waits is ignored
        send(0, "type", 2, "sessionid", ChatServer.open(server(), mAud, mAnchor, 2), "name", "另一个");
        mController.newIntent(nextStarted());
        assertEquals("观众", text(a, R.id.inv_name));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_accept).getVisibility());
        send(1, "type", 1);
        ChatAnchorActivity b = a;
        waitUntil(b::isFinishing);
        assertEquals("对方已取消", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ChatServer.sessions.get(first).getIntValue("status"));
    }

    @Test
    public void anchorPlacedCall() throws Exception {
        ChatAnchorActivity a = place();
        send(6, "type", 2);
        waitUntil(() -> coin() == 80 && session().getIntValue("status") == 1);
        assertTrue(a.findViewById(R.id.btn_cancel) == null);

        a = place();
        send(7, "type", 2);
        ChatAnchorActivity b = a;
        waitUntil(b::isFinishing);
        assertEquals("对方已拒绝", ShadowToast.getTextOfLatestToast());

        a = place();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitUntil(() -> "no_answer".equals(session().getString("hangup")));
        confirmDialog();
        waitUntil(() -> ChatServer.subscriptions.stream().anyMatch(s -> mAud.equals(s.getString("touid"))));
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void lowBalanceOffersRechargeAndUnpaidChargeEndsCall() throws Exception {
        synchronized (server()) {
            server().users.get(mAnchor).put("coin", "30");
        }
        ChatAnchorActivity a = accepted(2);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        confirmDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("ChatChargeDialogFragment"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("通话时长 01:00", received(9).getString("tip"));
        assertEquals(10, coin());
        waitUntil(() -> "audience".equals(session().getString("hangup")));
    }
}
