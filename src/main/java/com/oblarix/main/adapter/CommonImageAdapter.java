/*
 * Keeps one list of UploadBean with the photos first and a single empty bean, the add cell, last
 * whenever there are fewer than MAX photos. Each mutation ends in refresh, which strips the empty
 * beans, trims the list to MAX and re-appends the add cell, restoring that shape. Taps go straight
 * to the hosting FillInUserInfoActivity, which therefore has to be the context.
 */
package com.oblarix.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.oblarix.common.glide.ImgLoader;
import com.oblarix.common.upload.UploadBean;
import com.oblarix.common.utils.DpUtil;
import com.oblarix.main.activity.FillInUserInfoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Up to 5 photos, then an add cell (an empty bean) while fewer; a photo's tap calls the activity's
 * delOrChange, the add cell's its chooseImg.
 */
public class CommonImageAdapter extends RecyclerView.Adapter<CommonImageAdapter.Vh> {

    public static final int MAX = 5;
    private final Context mContext;
    private final List<UploadBean> mList = new ArrayList<>();

    public CommonImageAdapter(Context context) {
        mContext = context;
        // Starts as just the add cell, so a new adapter shows one tile.
        mList.add(new UploadBean());
    }

    /** The photos, then the add cell's empty bean while there are fewer than 5. */
    public List<UploadBean> getList() {
        return mList;
    }

    /** True when there is no photo. */
    public boolean isEmpty() {
        // Index 0 holds the add cell only when there is no photo, because photos always come
        // before it after refresh.
        return mList.get(0).isEmpty();
    }

    public void insertItem(List<String> paths) {
        for (String path : paths) {
            // New photos land after the add cell, and refresh moves it back to the end. For
            // example, 3 photos plus 4 paths give 8 beans. Removing the empty one leaves 7,
            // trimming drops the last 2 paths, and at 5 no add cell is added.
            mList.add(new UploadBean(new File(path)));
        }
        refresh();
    }

    public void updateItem(int position, File file) {
        mList.get(position).setOriginFile(file);
        refresh();
    }

    public void deleteImg(int position) {
        mList.remove(position);
        refresh();
    }

    public void clearList() {
        mList.clear();
        refresh();
    }

    private void refresh() {
        Iterator<UploadBean> it = mList.iterator();
        while (it.hasNext()) {
            if (it.next().isEmpty()) {
                it.remove();
            }
        }
        while (mList.size() > MAX) {
            // Removing at index MAX repeatedly drops the last-added extras first.
            mList.remove(MAX);
        }
        if (mList.size() < MAX) {
            mList.add(new UploadBean());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView iv = new ImageView(mContext);
        iv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DpUtil.dp2px(100)));
        iv.setPadding(DpUtil.dp2px(5), DpUtil.dp2px(5), DpUtil.dp2px(5), DpUtil.dp2px(5));
        return new Vh(iv);
    }

    @Override
    public void onBindViewHolder(@NonNull Vh holder, int position) {
        ImageView iv = (ImageView) holder.itemView;
        UploadBean bean = mList.get(position);
        if (bean.isEmpty()) {
            // Clearing Glide first stops a pending photo load on a recycled view from replacing
            // the add icon.
            Glide.clear(iv);
            iv.setImageResource(android.R.drawable.ic_input_add);
        } else {
            ImgLoader.displayWithCorner(mContext, bean.getOriginFile(), iv);
        }
    }

    class Vh extends RecyclerView.ViewHolder implements View.OnClickListener {

        Vh(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }
            // The cast fails for any other kind of context.
            FillInUserInfoActivity activity = (FillInUserInfoActivity) mContext;
            UploadBean bean = mList.get(position);
            if (bean.isEmpty()) {
                activity.chooseImg(position);
            } else {
                activity.delOrChange(bean, position);
            }
        }
    }
}
