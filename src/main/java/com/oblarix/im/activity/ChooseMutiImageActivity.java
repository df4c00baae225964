package com.oblarix.im.activity;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.oblarix.common.R;
import com.oblarix.common.activity.AbsActivity;
import com.oblarix.common.glide.ImgLoader;
import com.oblarix.common.utils.DpUtil;
import com.oblarix.common.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The images of the device's picture folder; the user ticks up to "MaxPicNum" of them
 * and gets their paths back as "selectedImagePath".
 */
public class ChooseMutiImageActivity extends AbsActivity {

    private final List<File> mFiles = new ArrayList<>();
    private final ArrayList<String> mSelected = new ArrayList<>();
    private int mMax;
    private BaseAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_muti_image;
    }

    @Override
    protected void main() {
        mMax = getIntent().getIntExtra("MaxPicNum", 1);
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile() && f.getName().toLowerCase().matches(".*\\.(jpe?g|png|webp|gif|bmp)")) {
                    mFiles.add(f);
                }
            }
        }
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mFiles.size();
            }

            @Override
            public Object getItem(int position) {
                return mFiles.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView iv = (ImageView) convertView;
                if (iv == null) {
                    iv = new ImageView(mContext);
                    iv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DpUtil.dp2px(110)));
                    iv.setPadding(DpUtil.dp2px(4), DpUtil.dp2px(4), DpUtil.dp2px(4), DpUtil.dp2px(4));
                }
                File file = mFiles.get(position);
                // a ticked image has a coloured frame
                iv.setBackgroundColor(mSelected.contains(file.getAbsolutePath()) ? 0xFF090044 : 0);
                ImgLoader.displayWithCorner(mContext, file, iv);
                return iv;
            }
        };
        GridView grid = findViewById(R.id.grid);
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            String path = mFiles.get(position).getAbsolutePath();
            if (mSelected.contains(path)) {
                mSelected.remove(path);
            } else if (mSelected.size() < mMax) {
                mSelected.add(path);
            } else {
                ToastUtil.show(getString(R.string.choose_image_max, mMax));
                return;
            }
            mAdapter.notifyDataSetChanged();
        });
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            if (!mSelected.isEmpty()) {
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("selectedImagePath", mSelected));
            }
            finish();
        });
    }
}
