/*
 * Lays label beans out as plain text views in a four-column grid, white on dark for checked beans
 * and grey on light otherwise, and hands the list back whole or filtered to the checked beans.
 */
package com.oblarix.one.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;
import android.widget.TextView;

import com.oblarix.common.utils.DpUtil;
import com.oblarix.one.bean.ImpressBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows labels in rows of four; checked ones are highlighted.
 */
public class LabelLayoutView extends GridLayout {

    private ArrayList<ImpressBean> mList = new ArrayList<>();

    public LabelLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(4);
    }

    public void setStringList(List<ImpressBean> list) {
        // Copies the list but not the beans, so later changes to the caller's list are not shown
        // while each bean's checked flag stays shared; null yields an empty grid.
        mList = list == null ? new ArrayList<ImpressBean>() : new ArrayList<>(list);
        removeAllViews();
        // 6dp at the sides and half that at top and bottom.
        int p = DpUtil.dp2px(6);
        for (ImpressBean bean : mList) {
            TextView tv = new TextView(getContext());
            tv.setText(bean.getName());
            tv.setPadding(p, p / 2, p, p / 2);
            tv.setTextColor(bean.isChecked() ? 0xFFFFFFFF : 0xFF969696);
            tv.setBackgroundColor(bean.isChecked() ? 0xFF090044 : 0xFFF4F3F9);
            addView(tv);
        }
    }

    public List<ImpressBean> getChoiceModelList() {
        // Returns the internal copy itself, not a fresh list.
        return mList;
    }

    public List<ImpressBean> getCheckedModel() {
        List<ImpressBean> list = new ArrayList<>();
        for (ImpressBean bean : mList) {
            if (bean.isChecked()) {
                list.add(bean);
            }
        }
        return list;
    }
}
