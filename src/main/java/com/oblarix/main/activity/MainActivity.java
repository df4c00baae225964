package com.oblarix.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.oblarix.common.activity.AbsActivity;
import com.oblarix.main.R;

/**
 * Main screen: one row per settings screen.
 */
public class MainActivity extends AbsActivity {

    public static void forward(Context context, boolean firstLogin) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("firstLogin", firstLogin);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    public void onMainClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_call_setting) {
            CallSettingActivity.forward(this);
        } else if (id == R.id.btn_beauty_setting) {
            DefaultBeautySettingActivity.forward(mContext);
        }
    }
}
