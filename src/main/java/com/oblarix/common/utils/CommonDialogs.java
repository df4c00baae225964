/*
 * Picker and input dialogs sharing two custom layouts whose title and finish button are wired by
 * finish. A picker hands its selection to the listener only when finish is pressed; closing it any
 * other way reports nothing. showPriceOptionsDialog maps prices to their coin strings and then
 * shows a one-wheel options picker. The birth dialog is a date picker limited to a range. The
 * input dialog is a plain Dialog that returns the typed text on confirm.
 */
package com.oblarix.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oblarix.common.R;
import com.oblarix.common.bean.ChatPriceBean;
import com.oblarix.picker.pickview.builder.OptionsPickerBuilder;
import com.oblarix.picker.pickview.builder.TimePickerBuilder;
import com.oblarix.picker.pickview.listener.CustomListener;
import com.oblarix.picker.pickview.listener.OnOptionsSelectListener;
import com.oblarix.picker.pickview.listener.OnTimeSelectListener;
import com.oblarix.picker.pickview.view.BasePickerView;
import com.oblarix.picker.pickview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Picker and input dialogs; a picker's finish button hands the chosen value to the listener.
 */
public class CommonDialogs {

    /** Sets the title; finish reports the choice and closes the picker. */
    private static CustomListener finish(final String title) {
        // returnData makes the picker pass its current selection to the listener, and the picker
        // is then dismissed.
        return new CustomListener() {
            @Override
            public void customLayout(View v, final BasePickerView pickerView) {
                ((TextView) v.findViewById(R.id.title)).setText(title);
                v.findViewById(R.id.tv_finish).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pickerView.returnData();
                        pickerView.dismiss();
                    }
                });
            }
        };
    }

    /** One wheel of the coins of the list, opened on index. */
    public static void showPriceOptionsDialog(Activity activity, String title, int index, List<ChatPriceBean> list, OnOptionsSelectListener listener) {
        // The coin strings keep the list's order, so an index the listener reports, such as 1,
        // maps back to list.get(1).
        List<String> coins = new ArrayList<>();
        for (ChatPriceBean bean : list) {
            coins.add(bean.getCoin());
        }
        showOptionsDialog(activity, title, index, coins, listener);
    }

    public static void showOptionsDialog(Activity activity, String title, int index, List<String> list, OnOptionsSelectListener listener) {
        OptionsPickerView picker = new OptionsPickerBuilder(activity, listener)
                .setLayoutRes(R.layout.dialog_common_picker, finish(title))
                .build();
        picker.setPicker(list);
        // index chooses the row the wheel opens on.
        picker.setSelectOptions(index);
        picker.show();
    }

    /** Year, month and day from start to end, opened on selected. */
    public static void showBirthOptionsDialog(Activity activity, String title, Calendar selected, Calendar start, Calendar end, OnTimeSelectListener listener) {
        // selected is the date shown first, and the wheels are limited to the span from start to
        // end.
        new TimePickerBuilder(activity, listener)
                .setLayoutRes(R.layout.dialog_common_date_picker, finish(title))
                .setDate(selected)
                .setRangDate(start, end)
                .build()
                .show();
    }

    /** An input opened on oldText; maxLength applies when > 0; confirm hands the text to the callback. */
    public static void showCommonInputDialog(Activity activity, String title, String hint, String oldText, int maxLength,
                                             String tips, final DialogUitl.SimpleCallback callback) {
        // Uses the dialog theme from the project's styles.
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(R.layout.dialog_common_input);
        ((TextView) dialog.findViewById(R.id.title)).setText(title);
        final EditText input = dialog.findViewById(R.id.input);
        // A maxLength of 0 or less means no limit. The filter is set before setText, so an oldText
        // longer than maxLength is cut to fit.
        if (maxLength > 0) {
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        input.setHint(hint);
        input.setText(oldText);
        TextView tipsView = dialog.findViewById(R.id.tips);
        tipsView.setText(tips);
        // The tips line is hidden when tips is null or empty.
        tipsView.setVisibility(TextUtils.isEmpty(tips) ? View.GONE : View.VISIBLE);
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first; the callback then gets that dialog and the text
                // exactly as typed, without trimming.
                dialog.dismiss();
                callback.onConfirmClick(dialog, input.getText().toString());
            }
        });
        dialog.show();
    }
}
