/*
 * Keeps the server's labels in mList in the same order as the list rows, so a row position is also
 * an index into mList. That holds both when rows are ticked after the reply and when they are
 * collected on confirm.
 */
package com.oblarix.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.oblarix.common.activity.AbsActivity;
import com.oblarix.common.http.HttpCallback;
import com.oblarix.main.R;
import com.oblarix.main.http.MainHttpUtil;
import com.oblarix.one.bean.ImpressBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's labels with the passed "data" ticked; confirm returns the ticked ones under "data".
 */
public class SpecialLabelActivity extends AbsActivity {

    private ListView mListView;
    private List<ImpressBean> mList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_special_label;
    }

    @Override
    protected void main() {
        mListView = findViewById(R.id.list_view);
        // Multiple-choice mode is what lets setItemChecked and isItemChecked keep a tick for each
        // row.
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        final List<ImpressBean> data = (List<ImpressBean>) getIntent().getSerializableExtra("data");
        MainHttpUtil.getLabelList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code != 0) {
                    return;
                }
                // Replaces mList wholesale; until this reply arrives mList is empty, so confirm
                // returns an empty list.
                mList = JSON.parseArray(info[0], ImpressBean.class);
                List<String> names = new ArrayList<>();
                for (ImpressBean bean : mList) {
                    names.add(bean.getName());
                }
                mListView.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_multiple_choice, names));
                // Each server label is compared with every passed bean. For example, passed ids 3
                // (checked) and 5 (unchecked) tick only the row whose id is 3.
                for (int i = 0; i < mList.size(); i++) {
                    for (ImpressBean d : data) {
                        if (d.isChecked() && d.getId().equals(mList.get(i).getId())) {
                            mListView.setItemChecked(i, true);
                        }
                    }
                }
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<ImpressBean> checked = new ArrayList<>();
                for (int i = 0; i < mList.size(); i++) {
                    if (mListView.isItemChecked(i)) {
                        // Only ticked rows get the flag set; unticked rows keep whatever flag the
                        // parsed bean had and are left out of the result.
                        mList.get(i).setChecked(true);
                        checked.add(mList.get(i));
                    }
                }
                // An ArrayList is passed so the list travels as a Serializable extra.
                setResult(RESULT_OK, new Intent().putExtra("data", checked));
                finish();
            }
        });
    }
}
