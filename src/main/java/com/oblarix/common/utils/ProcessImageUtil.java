/*
 * Every request stores its callback on the shared ResultFragment and is started from that
 * fragment, so the answer lands in the fragment's overrides, which hand it back. Camera and crop
 * outcomes reach the ImageResultCallback as onSuccess with a file or onFailure, so that callback
 * must be set before getImageByCamera or cropImage. cropImage chains the static helpers: decode
 * with a 1080 cap, cut the centre square, save as JPEG.
 */
package com.oblarix.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import com.oblarix.common.interfaces.ActivityResultCallback;
import com.oblarix.common.interfaces.CommonCallback;
import com.oblarix.common.interfaces.ImageResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Permissions, activity results, camera shots and square crops; answers come back through a
 * fragment without a view that this adds to the activity.
 */
public class ProcessImageUtil {

    private static final String TAG = "ProcessImageUtil";
    private final FragmentActivity mActivity;
    private final ResultFragment mFragment;
    private ImageResultCallback mResultCallback;

    public ProcessImageUtil(FragmentActivity activity) {
        mActivity = activity;
        // Reusing the tagged fragment keeps one receiver per activity across instances, and
        // committing now attaches it before any request is made.
        FragmentManager fm = activity.getSupportFragmentManager();
        ResultFragment fragment = (ResultFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new ResultFragment();
            fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        mFragment = fragment;
    }

    public void setImageResultCallback(ImageResultCallback callback) {
        mResultCallback = callback;
    }

    /** True at once when every permission is held, else once the user has answered. */
    public void requestPermissions(String[] permissions, CommonCallback<Boolean> callback) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, p) != PackageManager.PERMISSION_GRANTED) {
                // A single missing permission sends the whole array to the system; if requests
                // overlap, the last stored callback wins.
                mFragment.mPermissionCallback = callback;
                mFragment.requestPermissions(permissions, 1);
                return;
            }
        }
        callback.callback(true);
    }

    public void startActivityForResult(Intent intent, ActivityResultCallback callback) {
        mFragment.mResultCallback = callback;
        // The fragment ignores request codes, so a fixed 1 is enough, but it can track only one
        // pending result at a time.
        mFragment.startActivityForResult(intent, 1);
    }

    /** The camera app writes the shot into a cache file; crop makes it square first. */
    public void getImageByCamera(final boolean crop) {
        // mResultCallback must already be set, because beforeCamera runs before the launch.
        mResultCallback.beforeCamera();
        // A fresh timestamped name for each shot keeps older captures in the cache from being
        // overwritten.
        final File file = new File(mActivity.getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes through a FileProvider URI whose authority is the package name
        // plus ".fileprovider", which must match the app's declared provider; the write grant lets
        // it open that URI.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, new ActivityResultCallback() {
            @Override
            public void onSuccess(Intent data) {
                if (crop) {
                    cropImage(file);
                } else {
                    // A cancelled shot never gets here, and an empty file means nothing was
                    // written, so it becomes onFailure.
                    answer(file.length() > 0 ? file : null);
                }
            }
        });
    }

    /** Hands the middle square of the image, as a new file, to onSuccess. */
    public void cropImage(File file) {
        Bitmap src = decode(file, 1080);
        File out = null;
        if (src != null) {
            // The shorter side sets the square, centred: a 1080x810 bitmap gives side 810 with x
            // offset 135 and y offset 0.
            int side = Math.min(src.getWidth(), src.getHeight());
            out = save(mActivity, Bitmap.createBitmap(src, (src.getWidth() - side) / 2, (src.getHeight() - side) / 2, side, side), "crop_");
        }
        answer(out);
    }

    private void answer(File file) {
        if (file != null) {
            mResultCallback.onSuccess(file);
        } else {
            mResultCallback.onFailure();
        }
    }

    /** Halved until its longer side is at most maxSide; null for no image. */
    public static Bitmap decode(File file, int maxSide) {
        // The first pass reads only the bounds, then the sample size doubles while the longer side
        // exceeds maxSide: 4000x3000 with 1080 tries 1, 2 and 4, giving 1000x750. An unreadable
        // file leaves the bounds at -1, so the loop stops at 1 and the second decode returns null.
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), o);
        o.inSampleSize = 1;
        while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > maxSide) {
            o.inSampleSize *= 2;
        }
        o.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), o);
    }

    /** A JPEG in the cache; null on a write error. */
    public static File save(Context context, Bitmap bitmap, String prefix) {
        File file = new File(context.getCacheDir(), prefix + System.nanoTime() + ".jpg");
        try (FileOutputStream os = new FileOutputStream(file)) {
            // Compressed at JPEG quality 85; try-with-resources closes the stream on both paths.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, os);
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Public and static with a no-argument constructor, so the framework can recreate it.
     */
    public static class ResultFragment extends Fragment {

        private ActivityResultCallback mResultCallback;
        private CommonCallback<Boolean> mPermissionCallback;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Clearing the callback before use makes each launch report at most once; any result
            // other than RESULT_OK is dropped with no call.
            ActivityResultCallback callback = mResultCallback;
            mResultCallback = null;
            if (callback != null && resultCode == Activity.RESULT_OK) {
                callback.onSuccess(data);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // An empty result array, as when the request is interrupted, counts as denied;
            // otherwise every entry must be granted.
            boolean granted = grantResults.length > 0;
            for (int r : grantResults) {
                granted &= r == PackageManager.PERMISSION_GRANTED;
            }
            if (mPermissionCallback != null) {
                mPermissionCallback.callback(granted);
            }
        }
    }
}
