/*
 * Holds a copy of the caller's accounts and the id of the checked one, and appends a trailing add
 * row. Positions 0 to size-1 are accounts and position size is the add row. Clicks go to
 * ActionListener by the current adapter position: the add row, a row's delete button, or the row
 * itself. The check mark moves only through setChecked or setList, including the setList call
 * inside removeItem; a click alone never moves it.
 */
package com.oblarix.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblarix.main.R;
import com.oblarix.main.bean.CashAccountBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Cash account rows with a check mark and a delete control, then one add row.
 */
public class AccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater mInflater;
    private final List<CashAccountBean> mList = new ArrayList<>();
    /**
     * Compared ignoring case, and replaced by the first account's id whenever setList finds no
     * match.
     */
    private String mCheckedId;
    private ActionListener mActionListener;

    public AccountAdapter(Context context, String checkedId) {
        mInflater = LayoutInflater.from(context);
        mCheckedId = checkedId;
    }

    public void setList(List<CashAccountBean> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        // with no account of checkedId, the first one is checked
        if (getCheckedItem() == null && !mList.isEmpty()) {
            mCheckedId = mList.get(0).getId();
        }
        notifyDataSetChanged();
    }

    public void setActionListener(ActionListener listener) {
        mActionListener = listener;
    }

    public void setChecked(CashAccountBean bean, int position) {
        mCheckedId = bean.getId();
        notifyDataSetChanged();
    }

    /** Matches checkedId as MainDialogs does: ignoring case, the last match. */
    public CashAccountBean getCheckedItem() {
        CashAccountBean checked = null;
        for (CashAccountBean bean : mList) {
            // A null mCheckedId matches nothing, so the result is null. For example, with ids A1
            // then a1 and checkedId a1, both match and the second is returned.
            if (bean.getId().equalsIgnoreCase(mCheckedId)) {
                checked = bean;
            }
        }
        return checked;
    }

    public void removeItem(int position) {
        mList.remove(position);
        // A copy is passed because setList clears mList first. Re-running setList also moves the
        // check to the first remaining account when the removed one was checked.
        setList(new ArrayList<>(mList));
    }

    @Override
    public int getItemCount() {
        return mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < mList.size() ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(viewType == 0 ? R.layout.item_account : R.layout.item_account_add, parent, false);
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(v) {
        };
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int p = holder.getAdapterPosition();
                // getAdapterPosition is negative while the row is being laid out or removed, so
                // such taps are ignored.
                if (mActionListener == null || p < 0) {
                    return;
                }
                if (p == mList.size()) {
                    // The add row has no bean, so null is passed.
                    mActionListener.onAddAccountClick(null, p);
                } else if (view.getId() == R.id.btn_delete) {
                    mActionListener.onDeleteAccountClick(mList.get(p), p);
                } else {
                    mActionListener.onItemClick(mList.get(p), p);
                }
            }
        };
        v.setOnClickListener(click);
        if (viewType == 0) {
            v.findViewById(R.id.btn_delete).setOnClickListener(click);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position >= mList.size()) {
            // The add row has nothing to bind.
            return;
        }
        CashAccountBean bean = mList.get(position);
        ((TextView) holder.itemView.findViewById(R.id.name)).setText(bean.getAccount() + " " + bean.getName());
        // The check is shown by identity with getCheckedItem's result. INVISIBLE keeps the mark's
        // space, so the text does not shift.
        holder.itemView.findViewById(R.id.check).setVisibility(bean == getCheckedItem() ? View.VISIBLE : View.INVISIBLE);
    }

    public interface ActionListener {
        void onItemClick(CashAccountBean bean, int position);

        void onAddAccountClick(CashAccountBean bean, int position);

        void onDeleteAccountClick(CashAccountBean bean, int position);
    }
}
