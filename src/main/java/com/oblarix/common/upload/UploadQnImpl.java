/*
 * Uploads files with the qiniu SDK to the server named by the host setting. It first asks the
 * server for an upload token through HttpClient, then uploads each non-empty bean in order on a
 * new thread, optionally shrinking images first. Each bean's remote name comes from the key in the
 * qiniu reply. The callback is called once per upload call, on the main thread.
 */
package com.oblarix.common.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.oblarix.common.R;
import com.oblarix.common.http.HttpCallback;
import com.oblarix.common.http.HttpClient;
import com.oblarix.common.utils.ProcessImageUtil;
import com.oblarix.common.utils.WordUtil;
import com.qiniu.common.QiniuException;
import com.qiniu.http.Response;
import com.qiniu.storage.Configuration;
import com.qiniu.storage.Region;
import com.qiniu.storage.UploadManager;

import java.io.File;
import java.util.List;

import okhttp3.HttpUrl;

/**
 * qiniu form uploads to the server of the host setting.
 */
public class UploadQnImpl implements UploadStrategy {

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public UploadQnImpl(Context context) {
        // Keeps the application context, so the strategy holds no activity while the upload thread
        // runs.
        mContext = context.getApplicationContext();
    }

    @Override
    public void upload(final List<UploadBean> list, final boolean compress, final UploadCallback callback) {
        HttpClient.getInstance().get("Upload.getQiniuToken", "getQiniuToken").execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A token failure is reported right away with the list unchanged; no files are
                // sent.
                if (code != 0 || info.length == 0) {
                    callback.onFinish(list, false);
                    return;
                }
                final String token = JSON.parseObject(info[0]).getString("token");
                // put blocks on the network, so it runs on a new thread and its result is posted
                // back through mHandler.
                new Thread(() -> {
                    boolean success = put(list, compress, token);
                    mHandler.post(() -> callback.onFinish(list, success));
                }).start();
            }

            @Override
            public void onError() {
                callback.onFinish(list, false);
            }
        });
    }

    private boolean put(List<UploadBean> list, boolean compress, String token) {
        HttpUrl host = HttpUrl.get(WordUtil.getString(R.string.host));
        // The upload host is the host setting's host and port. When the setting gives no port,
        // HttpUrl supplies 80 for http or 443 for https.
        String upHost = host.host() + ":" + host.port();
        Configuration config = new Configuration(new Region.Builder().srcUpHost(upHost).accUpHost(upHost).build());
        // Uploads use the plain http domains rather than https.
        config.useHttpsDomains = false;
        UploadManager manager = new UploadManager(config);
        try {
            for (UploadBean bean : list) {
                if (bean.isEmpty()) {
                    continue;
                }
                File file = bean.getOriginFile();
                // Without compress, or when decode returns null, the original file is uploaded as
                // is.
                Bitmap bitmap = compress ? ProcessImageUtil.decode(file, 1280) : null;
                if (bitmap != null) {
                    file = ProcessImageUtil.save(mContext, bitmap, "upload_");
                }
                // A null key lets the upload service choose the name; the chosen name is read back
                // from the reply's key.
                Response response = manager.put(file, null, token);
                // The first failed upload stops the loop. Earlier beans keep their remote names
                // and later ones stay null.
                if (!response.isOK()) {
                    return false;
                }
                bean.setRemoteFileName(JSON.parseObject(response.bodyString()).getString("key"));
            }
            return true;
        } catch (QiniuException e) {
            return false;
        }
    }
}
