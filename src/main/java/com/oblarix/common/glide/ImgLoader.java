/*
 * Image helpers on Glide. displayWithCorner shows a local file centre-cropped and then rounded by
 * the Corner transformation, which receives the already cropped bitmap. displayAvatar accepts
 * either a full URL or a path relative to the host setting, and shows it centre-cropped.
 */
package com.oblarix.common.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.oblarix.common.R;
import com.oblarix.common.utils.DpUtil;
import com.oblarix.common.utils.WordUtil;

import java.io.File;

public class ImgLoader {

    public static void displayWithCorner(Context context, File file, ImageView imageView) {
        Glide.with(context).load(file).bitmapTransform(new CenterCrop(context), new Corner(context)).into(imageView);
    }

    /** A URL, or the name of a file uploaded to the server. */
    public static void displayAvatar(Context context, String url, ImageView imageView) {
        // With an empty URL nothing is loaded, so the view keeps whatever it already shows.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A relative name such as "a/b.png" becomes the host setting plus "/a/b.png"; anything
        // starting with "http", including https, is used as is.
        if (!url.startsWith("http")) {
            url = WordUtil.getString(R.string.host) + "/" + url;
        }
        Glide.with(context).load(url).centerCrop().into(imageView);
    }

    private static class Corner extends BitmapTransformation {

        Corner(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap src, int outWidth, int outHeight) {
            // The output matches the source size, not outWidth and outHeight; the pool argument is
            // not used.
            Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            // Corner radius of 8dp converted to pixels for the current screen.
            float r = DpUtil.dp2px(8);
            new Canvas(out).drawRoundRect(new RectF(0, 0, out.getWidth(), out.getHeight()), r, r, paint);
            return out;
        }

        @Override
        public String getId() {
            // Glide puts this id into its cache key, so it must differ from other transformations'
            // ids.
            return "corner";
        }
    }
}
