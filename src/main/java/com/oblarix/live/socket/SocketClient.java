/*
 * Opens one socket.io connection per connect call, dropping any earlier one first, and sends the
 * join payload as soon as the transport connects. The listener hears onConnect on the main thread:
 * false for a bad URL, a JSON error or a connect error, while the server's "conn" reply decides
 * true. Automatic reconnection is off.
 */
package com.oblarix.live.socket;

import android.os.Handler;
import android.os.Looper;

import com.oblarix.common.CommonAppConfig;

import org.json.JSONObject;

import io.socket.client.IO;
import io.socket.client.Socket;

/**
 * The room socket: connect emits "conn" {uid, token, roomnum, stream}; the server answers "conn" "ok".
 */
public class SocketClient {

    private final String mUrl;
    private final SocketMessageListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Socket mSocket;

    public SocketClient(String url, SocketMessageListener listener) {
        mUrl = url;
        mListener = listener;
    }

    public void connect(String roomnum, String stream) {
        disconnect();
        IO.Options options = new IO.Options();
        // forceNew gives each connect its own manager, so no state is shared with the previous
        // socket.
        options.forceNew = true;
        options.reconnection = false;
        try {
            mSocket = IO.socket(mUrl, options);
        } catch (Exception e) {
            report(false);
            return;
        }
        Socket socket = mSocket;
        CommonAppConfig config = CommonAppConfig.getInstance();
        socket.on(Socket.EVENT_CONNECT, args -> {
            try {
                socket.emit("conn", new JSONObject().put("uid", config.getUid()).put("token", config.getToken())
                        .put("roomnum", roomnum).put("stream", stream));
            } catch (Exception e) {
                report(false);
            }
        }).on("conn", args -> report(args.length > 0 && "ok".equals(args[0])))
                .on(Socket.EVENT_CONNECT_ERROR, args -> report(false))
                .on(Socket.EVENT_DISCONNECT, args -> mHandler.post(mListener::onDisConnect));
        socket.connect();
    }

    private void report(boolean success) {
        mHandler.post(() -> mListener.onConnect(success));
    }

    public void disconnect() {
        if (mSocket != null) {
            // off() removes every handler before closing, so a disconnect made here never reaches
            // onDisConnect.
            mSocket.off();
            mSocket.disconnect();
            mSocket = null;
        }
    }
}
