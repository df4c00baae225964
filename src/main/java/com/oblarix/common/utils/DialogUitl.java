/*
 * Builds Dialogs that share the dialog style: a loading layout, a two-button simple dialog and a
 * list pinned to the bottom of the screen. All three showSimpleDialog overloads go through
 * simpleDialog, which fills dialog_simple and wires one click listener to both buttons; the
 * callback's runtime type decides whether a cancel tap is reported. The list dialog builds one
 * TextView for each string resource id and reports the tapped row's text and id.
 */
package com.oblarix.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblarix.common.R;

/**
 * Loading, confirm and bottom list dialogs.
 */
public class DialogUitl {

    /**
     * It is returned without being shown, so the caller controls show and dismiss; back and
     * outside touches cannot close it, so the caller must dismiss it.
     */
    public static Dialog loadingDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Untitled and cancelable, with the layout's own button texts.
     */
    public static void showSimpleDialog(Context context, String content, SimpleCallback callback) {
        showSimpleDialog(context, null, content, true, callback);
    }

    public static void showSimpleDialog(Context context, String title, String content, boolean cancelable, SimpleCallback callback) {
        simpleDialog(context, title, content, null, null, cancelable, callback).show();
    }

    /**
     * Sets custom button texts; a SimpleCallback2 passed here has its cancel taps reach
     * onCancelClick.
     */
    public static void showSimpleDialog(Context context, String content, String confirmText, String cancelText, SimpleCallback2 callback) {
        simpleDialog(context, null, content, confirmText, cancelText, true, callback).show();
    }

    private static Dialog simpleDialog(Context context, String title, String content, String confirmText,
                                       String cancelText, boolean cancelable, final SimpleCallback callback) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_simple);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        TextView titleView = dialog.findViewById(R.id.title);
        // An empty or null title hides the title view instead of leaving a blank line.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        ((TextView) dialog.findViewById(R.id.content)).setText(content);
        TextView confirm = dialog.findViewById(R.id.btn_confirm);
        TextView cancel = dialog.findViewById(R.id.btn_cancel);
        // A null text keeps the button label set in the layout.
        if (confirmText != null) {
            confirm.setText(confirmText);
        }
        if (cancelText != null) {
            cancel.setText(cancelText);
        }
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before any callback, so it is already gone when the
                // callback runs, whichever button was tapped.
                dialog.dismiss();
                if (callback == null) {
                    return;
                }
                // Confirm calls onConfirmClick, whose content is always the empty string here;
                // cancel reaches only a SimpleCallback2, so a plain SimpleCallback hears nothing
                // on cancel.
                if (v.getId() == R.id.btn_confirm) {
                    callback.onConfirmClick(dialog, "");
                } else if (callback instanceof SimpleCallback2) {
                    ((SimpleCallback2) callback).onCancelClick();
                }
            }
        };
        confirm.setOnClickListener(listener);
        cancel.setOnClickListener(listener);
        return dialog;
    }

    public static void showStringArrayDialog(Context context, Integer[] array, StringArrayDialogCallback callback) {
        getStringArrayDialog(context, array, true, callback).show();
    }

    /** A bottom list of the string ids; a tap hands the text and its id to the callback. */
    public static Dialog getStringArrayDialog(Context context, Integer[] array, boolean cancelable,
                                              final StringArrayDialogCallback callback) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_string_array);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        LinearLayout container = dialog.findViewById(R.id.container);
        // Each id becomes one 50dp row, in array order; a null array throws and an empty one adds
        // no rows.
        for (final Integer id : array) {
            final TextView item = new TextView(context);
            item.setGravity(Gravity.CENTER);
            item.setHeight(DpUtil.dp2px(50));
            // The Integer unboxes to setText(int), which looks the value up as a string resource,
            // so every entry must be a valid resource id.
            item.setText(id);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (callback != null) {
                        // The id is unboxed to the int tag, so the callback can tell rows apart
                        // without comparing text.
                        callback.onItemClick(item.getText().toString(), id);
                    }
                }
            });
            container.addView(item);
        }
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The window attributes stretch the dialog to full screen width and pin it to the bottom
        // edge.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        return dialog;
    }

    /**
     * Shared by every simple-dialog overload, and called only after the dialog is dismissed.
     */
    public interface SimpleCallback {
        void onConfirmClick(Dialog dialog, String content);
    }

    /**
     * Adds a cancel report; simpleDialog checks for this subtype when a button is clicked.
     */
    public interface SimpleCallback2 extends SimpleCallback {
        void onCancelClick();
    }

    /**
     * tag is the string resource id of the tapped row.
     */
    public interface StringArrayDialogCallback {
        void onItemClick(String text, int tag);
    }
}
