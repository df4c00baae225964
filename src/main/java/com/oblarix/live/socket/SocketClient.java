package com.oblarix.live.socket;

import android.os.Handler;
import android.os.Looper;

import com.oblarix.common.CommonAppConfig;

import org.json.JSONException;
import org.json.JSONObject;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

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

    public void connect(final String roomnum, final String stream) {
        disconnect();
        IO.Options options = new IO.Options();
        options.forceNew = true;
        options.reconnection = false;
        try {
            mSocket = IO.socket(mUrl, options);
        } catch (Exception e) {
            report(false);
            return;
        }
        final Socket socket = mSocket;
        socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                CommonAppConfig config = CommonAppConfig.getInstance();
                JSONObject data = new JSONObject();
                try {
                    data.put("uid", config.getUid()).put("token", config.getToken())
                            .put("roomnum", roomnum).put("stream", stream);
                } catch (JSONException e) {
                    return;
                }
                socket.emit("conn", data);
            }
        }).on("conn", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                report(args.length > 0 && "ok".equals(String.valueOf(args[0])));
            }
        }).on(Socket.EVENT_CONNECT_ERROR, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                report(false);
            }
        }).on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onDisConnect();
                    }
                });
            }
        });
        socket.connect();
    }

    private void report(final boolean success) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onConnect(success);
            }
        });
    }

    public void disconnect() {
        if (mSocket != null) {
            mSocket.off();
            mSocket.disconnect();
            mSocket = null;
        }
    }
}
