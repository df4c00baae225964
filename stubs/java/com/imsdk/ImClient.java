// Stand-in of an IM service client: one login at a time on the stub server's IM relay (socket.io,
// query uid); send(to, data) relays text to a user; received messages reach the listener on the
// socket's thread.
package com.imsdk;

import org.json.JSONObject;

import io.socket.client.IO;
import io.socket.client.Socket;

public class ImClient {

    public interface MessageListener {
        void onMessage(String from, String data);
    }

    private static final ImClient sInstance = new ImClient();
    private Socket mSocket;
    private String mKey;

    public static ImClient getInstance() {
        return sInstance;
    }

    /** Logs in as uid; a login of another user (or another server) ends the previous one. */
    public synchronized void login(String url, String uid, MessageListener listener) {
        String key = url + "#" + uid;
        if (mSocket != null && key.equals(mKey)) {
            return;
        }
        logout();
        IO.Options options = new IO.Options();
        options.forceNew = true;
        options.query = "uid=" + uid;
        try {
            mSocket = IO.socket(url, options);
        } catch (Exception e) {
            return;
        }
        mKey = key;
        mSocket.on("im", args -> {
            JSONObject msg = (JSONObject) args[0];
            listener.onMessage(msg.optString("from"), msg.optString("data"));
        });
        mSocket.connect();
    }

    private void logout() {
        if (mSocket != null) {
            mSocket.off();
            mSocket.disconnect();
            mSocket = null;
        }
    }

    public synchronized void send(String to, String data) {
        if (mSocket == null) {
            return;
        }
        try {
            mSocket.emit("im", new JSONObject().put("to", to).put("data", data));
        } catch (Exception e) {
            // not sent
        }
    }
}
