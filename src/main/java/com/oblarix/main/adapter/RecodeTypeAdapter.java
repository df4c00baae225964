/*
 * Shows each RecodeType's name in a cell and marks the one held in mChecked. A click only reports
 * the bean and position to ActionListener. The caller has to call setChecked to move the mark,
 * which then redraws every cell.
 */
package com.oblarix.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblarix.main.R;
import com.oblarix.main.bean.RecodeType;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid cells of record types; the checked one shows a check mark.
 */
public class RecodeTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater mInflater;
    private final List<RecodeType> mList = new ArrayList<>();
    /**
     * Compared by reference, not by name, so it must be the very instance in the list to be
     * marked. A separately built RecodeType with the same name stays unmarked, and a checked bean
     * absent from the list marks no cell.
     */
    private RecodeType mChecked;
    private ActionListener mActionListener;

    public RecodeTypeAdapter(Context context, RecodeType checked) {
        mInflater = LayoutInflater.from(context);
        mChecked = checked;
    }

    public void setList(List<RecodeType> list) {
        mList.clear();
        // Copies the references into the adapter's own list, so later additions or removals in the
        // caller's list are not seen.
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void setActionListener(ActionListener listener) {
        mActionListener = listener;
    }

    public void setChecked(RecodeType bean, int position) {
        mChecked = bean;
        notifyDataSetChanged();
    }

    public RecodeType getCheckedItem() {
        return mChecked;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.item_recode_type, parent, false);
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(v) {
        };
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int p = holder.getAdapterPosition();
                // A negative position means the cell is being laid out or removed, so the tap is
                // dropped.
                if (mActionListener != null && p >= 0) {
                    mActionListener.onItemClick(mList.get(p), p);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecodeType bean = mList.get(position);
        ((TextView) holder.itemView.findViewById(R.id.name)).setText(bean.getName());
        holder.itemView.findViewById(R.id.check).setVisibility(bean == mChecked ? View.VISIBLE : View.INVISIBLE);
    }

    public interface ActionListener {
        void onItemClick(RecodeType bean, int position);
    }
}
