/*
 * Sends GET requests through one shared OkHttp client. get starts a request whose query already
 * holds the service name, plus uid and token when logged in; params appends further values.
 * execute enqueues the call and parses the body on OkHttp's thread, then posts the result to the
 * main thread. There the callback gets onSuccess with code, msg and info, or onError, followed by
 * onFinish. Calls cancelled through cancel(tag) deliver nothing at all.
 */
package com.oblarix.common.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.oblarix.common.CommonAppConfig;
import com.oblarix.common.R;
import com.oblarix.common.utils.WordUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * GET &lt;host&gt;/api/?service=Module.method&amp;uid=..&amp;token=..&amp;params; the reply is
 * {"code":0,"msg":"..","info":[..]}.
 */
public class HttpClient {

    /**
     * Created when the class loads, so every caller shares one OkHttpClient and its dispatcher.
     */
    private static final HttpClient sInstance = new HttpClient();
    private final OkHttpClient mOkHttpClient = new OkHttpClient();

    public static HttpClient getInstance() {
        return sInstance;
    }

    public HttpRequest get(String serviceName, String tag) {
        return new HttpRequest(serviceName, tag);
    }

    /**
     * Calls are matched by tag in both the queued and the running lists, so every call sharing a
     * tag is cancelled.
     */
    public void cancel(String tag) {
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * An inner class so that execute can reach the outer client's mOkHttpClient.
     */
    public class HttpRequest {

        private final HttpUrl.Builder mUrl;
        private final String mTag;

        HttpRequest(String serviceName, String tag) {
            mTag = tag;
            // The base URL is the host setting plus "/api/". OkHttp's HttpUrl.get throws
            // IllegalArgumentException if that text is not an http or https URL.
            mUrl = HttpUrl.get(WordUtil.getString(R.string.host) + "/api/").newBuilder()
                    .addQueryParameter("service", serviceName);
            CommonAppConfig config = CommonAppConfig.getInstance();
            // Needs CommonAppConfig to be set up already. Without a login, the request goes out
            // with no uid or token.
            if (config.isLogin()) {
                params("uid", config.getUid()).params("token", config.getToken());
            }
        }

        public HttpRequest params(String key, Object value) {
            // A null value still sends the key, with an empty value. Other values go through
            // String.valueOf, so 5 becomes "5"; HttpUrl encodes the query.
            mUrl.addQueryParameter(key, value == null ? "" : String.valueOf(value));
            return this;
        }

        public void execute(final HttpCallback callback) {
            // Made on the main looper, so callbacks land on the main thread whatever thread called
            // execute.
            final Handler handler = new Handler(Looper.getMainLooper());
            Request request = new Request.Builder().url(mUrl.build()).tag(mTag).build();
            mOkHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Once cancelled, a call gets no callback, not even onFinish.
                    if (!call.isCanceled()) {
                        post(null);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // body stays null if reading or parsing throws, which leads to onError. The
                    // HTTP status is not checked: any body that parses as a JSON object goes to
                    // onSuccess.
                    JSONObject body = null;
                    try {
                        body = JSON.parseObject(response.body().string());
                    } catch (Exception e) {
                        // an unreadable body is an error
                    }
                    if (!call.isCanceled()) {
                        post(body);
                    }
                }

                private void post(final JSONObject body) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A null callback makes the request fire-and-forget.
                            if (callback == null) {
                                return;
                            }
                            if (body == null) {
                                callback.onError();
                            } else {
                                // Each info element becomes a string: strings as they are,
                                // anything else as JSON text. For example, ["a",{"x":1}] gives "a"
                                // and {"x":1}. A missing info gives an empty array, and a missing
                                // code reads as 0.
                                JSONArray array = body.getJSONArray("info");
                                String[] info = new String[array == null ? 0 : array.size()];
                                for (int i = 0; i < info.length; i++) {
                                    Object o = array.get(i);
                                    info[i] = o instanceof String ? (String) o : JSON.toJSONString(o);
                                }
                                callback.onSuccess(body.getIntValue("code"), body.getString("msg"), info);
                            }
                            // Runs after both onSuccess and onError, so final cleanup can live
                            // here.
                            callback.onFinish();
                        }
                    });
                }
            });
        }
    }
}
