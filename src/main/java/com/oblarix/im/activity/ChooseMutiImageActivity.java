/*
 * Shows the image files directly inside the public Pictures directory in a grid and toggles
 * selection on tap, up to the "MaxPicNum" limit. Selected paths live in mSelected, which the
 * adapter reads to draw each cell's background, so every toggle calls notifyDataSetChanged.
 * Confirm sets RESULT_OK only when at least one path is selected; otherwise the activity closes
 * with the default canceled result.
 */
package com.oblarix.im.activity;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.oblarix.common.R;
import com.oblarix.common.activity.AbsActivity;
import com.oblarix.common.glide.ImgLoader;
import com.oblarix.common.utils.DpUtil;
import com.oblarix.common.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * The images of the device's picture folder; the user ticks up to "MaxPicNum" of them and gets
 * their paths back as "selectedImagePath".
 */
public class ChooseMutiImageActivity extends AbsActivity {

    private final ArrayList<String> mSelected = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_muti_image;
    }

    @Override
    protected void main() {
        // Defaults to 1 when the caller gives no limit.
        final int max = getIntent().getIntExtra("MaxPicNum", 1);
        final ArrayList<File> images = new ArrayList<>();
        // The listing is not recursive, and a missing or unreadable directory returns null, which
        // is handled as empty.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        for (File f : files == null ? new File[0] : files) {
            // The extension is matched on the lower-cased name: photo.JPG and a.webp pass,
            // notes.txt does not.
            if (f.isFile() && f.getName().toLowerCase().matches(".*\\.(jpe?g|png|webp|gif|bmp)")) {
                images.add(f);
            }
        }
        final ArrayAdapter<File> adapter = new ArrayAdapter<File>(mContext, 0, images) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells are reused, so size and padding are set only on new cells, while
                // the background is set on every bind.
                ImageView iv = (ImageView) convertView;
                if (iv == null) {
                    iv = new ImageView(mContext);
                    iv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DpUtil.dp2px(110)));
                    iv.setPadding(DpUtil.dp2px(4), DpUtil.dp2px(4), DpUtil.dp2px(4), DpUtil.dp2px(4));
                }
                // a ticked image has a coloured frame
                iv.setBackgroundColor(mSelected.contains(images.get(position).getPath()) ? 0xFF090044 : 0);
                ImgLoader.displayWithCorner(mContext, images.get(position), iv);
                return iv;
            }
        };
        GridView grid = findViewById(R.id.grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            String path = images.get(position).getPath();
            if (mSelected.contains(path)) {
                mSelected.remove(path);
            } else if (mSelected.size() < max) {
                mSelected.add(path);
            } else {
                ToastUtil.show(getString(R.string.choose_image_max, max));
                return;
            }
            adapter.notifyDataSetChanged();
        });
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            if (!mSelected.isEmpty()) {
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("selectedImagePath", mSelected));
            }
            finish();
        });
    }
}
