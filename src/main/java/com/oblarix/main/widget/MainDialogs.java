/*
 * Static helpers that build and show the app's pop-up dialogs: choosing, adding and deleting
 * withdrawal accounts, picking voice or video call pricing, confirming a coin purchase, picking a
 * record type, choosing a date, and a purchase-tips prompt. Each call creates a fresh Dialog or
 * picker, so nothing is shared between calls. Button clicks report back through the small listener
 * interfaces declared alongside, and usually dismiss the dialog afterwards. List-based dialogs
 * leave the selection state to their adapters (AccountAdapter, RecodeTypeAdapter) and read it back
 * when the confirm button is tapped. Most dialogs are docked full width at the bottom of the
 * screen with a slide-up animation.
 */
package com.oblarix.main.widget;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblarix.common.http.HttpCallback;
import com.oblarix.common.utils.DialogUitl;
import com.oblarix.common.utils.DpUtil;
import com.oblarix.common.utils.ScreenDimenUtil;
import com.oblarix.common.utils.ToastUtil;
import com.oblarix.common.utils.WordUtil;
import com.oblarix.main.R;
import com.oblarix.main.adapter.AccountAdapter;
import com.oblarix.main.adapter.RecodeTypeAdapter;
import com.oblarix.main.bean.CashAccountBean;
import com.oblarix.main.bean.RecodeType;
import com.oblarix.main.http.MainHttpUtil;
import com.oblarix.picker.pickview.builder.TimePickerBuilder;
import com.oblarix.picker.pickview.listener.CustomListener;
import com.oblarix.picker.pickview.listener.OnTimeSelectListener;
import com.oblarix.picker.pickview.view.BasePickerView;
import com.oblarix.picker.pickview.view.TimePickerView;
import com.oblarix.picker.wheelview.view.WheelView;

import java.util.Calendar;
import java.util.List;

/**
 * Holds only static methods and callback interfaces, with no fields, so callers never create or
 * keep an instance.
 */
public class MainDialogs {

    /**
     * Shows the saved accounts with the one whose id equals checkedId (ignoring case) pre-checked
     * and scrolled into view. Tapping a row only moves the check inside the adapter, and the
     * result is reported once, by itemCheck, when tv_finish is tapped. The add row closes this
     * dialog after calling addAccount. The delete button removes the account on the server and
     * then from the list, leaving the dialog open.
     */
    public static void showChooseAccountDialog(Activity context, String title, List<CashAccountBean> list, String
            checkedId, AccountListener listener) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_withdraw_account);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        TextView tv_title = dialog.findViewById(R.id.dialog_title);
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        LinearLayout parentLinear = dialog.findViewById(R.id.dialog_parent);
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The adapter is given checkedId so it can mark the initial check itself; the loop below
        // only works out where to scroll.
        final AccountAdapter adapter = new AccountAdapter(context, checkedId);
        recyclerView.setAdapter(adapter);
        adapter.setList(list);
        if (list != null && list.size() > 0) {
            if (!TextUtils.isEmpty(checkedId)) {
                // The loop does not break, so if several ids match, the last one wins. If none
                // match, position stays -1 and no scroll happens.
                int position = -1;
                for (int i = 0; i < list.size(); i++) {
                    if (checkedId.equalsIgnoreCase(list.get(i).getId())) {
                        position = i;
                    }
                }
                if (position >= 0) {
                    recyclerView.scrollToPosition(position);
                }
            }
        }
        adapter.setActionListener(new AccountAdapter.ActionListener() {
            @Override
            public void onItemClick(CashAccountBean bean, int position) {
                adapter.setChecked(bean, position);
            }

            @Override
            public void onAddAccountClick(CashAccountBean bean, int position) {
                if (listener != null) {
                    listener.addAccount();
                }
                dialog.dismiss();
            }

            @Override
            public void onDeleteAccountClick(CashAccountBean bean, int position) {
                // The row is removed only when the server answers code 0, and the message is
                // toasted whatever the code. delAccount fires only when the deleted account is the
                // one currently checked. That lets the caller clear a selection that no longer
                // exists.
                MainHttpUtil.deleteCashAccount(bean.getId(), new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0) {
                            // This compares against the checked item before removeItem(position)
                            // changes the adapter's list.
                            if (listener != null && bean.getId().equals(adapter.getCheckedItem().getId())) {
                                listener.delAccount(bean);
                            }
                            if (adapter != null) {
                                adapter.removeItem(position);
                            }
                        }
                        ToastUtil.show(msg);
                    }
                });
            }
        });

        dialog.findViewById(R.id.tv_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is handed over exactly as the adapter returns it, and the dialog closes
                // even when there is no listener.
                CashAccountBean bean = adapter.getCheckedItem();
                if (null != listener) {
                    listener.itemCheck(bean);
                }
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;// 屏幕宽度
        // An empty or null list leaves the window to wrap its content. Otherwise the code
        // estimates the height as 50 dp per row plus 140 dp for the rest. For example, 5 accounts
        // give 5*50+90+50 = 390 dp.
        if (list == null || list.size() == 0) {
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        } else {
            int height = list.size() * 50 + 90 + 50;
            // The integer division runs before the multiply, so a 1925 px screen gives 1925/10*6 =
            // 192*6 = 1152 px, which is about 60% of the screen.
            int maxHeight = ScreenDimenUtil.getInstance().getScreenHeight() / 10 * 6;
            // When the estimate in pixels reaches the cap, the window is fixed at the cap and
            // parentLinear gets weight 1 so it fills that fixed height instead of overflowing.
            // Below the cap, the window simply wraps.
            if (DpUtil.dp2px(height) >= maxHeight) {
                lp.height = maxHeight;
                LinearLayout.LayoutParams parentParams = (LinearLayout.LayoutParams) parentLinear.getLayoutParams();
                parentParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                parentParams.weight = 1.0f;
                parentLinear.setLayoutParams(parentParams);
            } else {
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
        }

        // The gravity and animation take effect only because setAttributes(lp) is called
        // afterwards with the modified params.
        lp.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.bottomToTopAnim);      //添加动画
        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * Callbacks from showChooseAccountDialog: itemCheck on finish, addAccount from the add row,
     * and delAccount only after a successful server delete of the currently checked account.
     */
    public interface AccountListener {
        void itemCheck(CashAccountBean bean);

        void addAccount();

        void delAccount(CashAccountBean bean);
    }


    /**
     * Lets the user pick one of three account kinds and fill in up to three text fields. The
     * chosen kind is kept as an Integer tag on the submit button: 1 for alipay, 2 for wx, 3 for
     * bank. Both the kind-button listener and the submit listener read that tag.
     */
    public static void showAddAccountDialog(Activity context, String title, AddAccountListener listener) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_add_account);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        TextView tv_title = dialog.findViewById(R.id.dialog_title);
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }

        View alipay = dialog.findViewById(R.id.alipay);
        final ImageView alipay_img = dialog.findViewById(R.id.alipay_img);
        final TextView alipay_txt = dialog.findViewById(R.id.alipay_txt);
        View wx = dialog.findViewById(R.id.wx);
        final ImageView wx_img = dialog.findViewById(R.id.wx_img);
        final TextView wx_txt = dialog.findViewById(R.id.wx_txt);
        View bank = dialog.findViewById(R.id.bank);
        final ImageView bank_img = dialog.findViewById(R.id.bank_img);
        final TextView bank_txt = dialog.findViewById(R.id.bank_txt);


        final View one = dialog.findViewById(R.id.one);
        final View two = dialog.findViewById(R.id.two);
        final View three = dialog.findViewById(R.id.three);
        final EditText one_input = dialog.findViewById(R.id.et_one);
        final EditText two_input = dialog.findViewById(R.id.et_two);
        final EditText three_input = dialog.findViewById(R.id.et_three);
        final TextView submit = dialog.findViewById(R.id.tv_finish);
        // Starts at 1, so submit validates as kind 1 until another kind is tapped. The tag must
        // stay an Integer because both listeners cast it with (int).
        submit.setTag(1);
        final View.OnClickListener typeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the kind that is already selected returns at once, so nothing is
                // restyled or re-hinted.
                final int type = (int) submit.getTag();
                if (v.getId() == R.id.alipay) {
                    if (type == 1) {
                        return;
                    }
                    submit.setTag(1);
                    alipay.setBackgroundResource(R.drawable.bg_btn_vip_charge);
                    wx.setBackgroundResource(R.drawable.bg_coin_item_0);
                    bank.setBackgroundResource(R.drawable.bg_coin_item_0);
                    alipay_txt.setTextColor(context.getResources().getColor(R.color.white));
                    wx_txt.setTextColor(context.getResources().getColor(R.color.global));
                    bank_txt.setTextColor(context.getResources().getColor(R.color.global));
                    alipay_img.setImageResource(R.mipmap.icon_alipay_checked);
                    wx_img.setImageResource(R.mipmap.icon_vx);
                    bank_img.setImageResource(R.mipmap.icon_bank);
                    one.setVisibility(View.VISIBLE);
                    two.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the third field's space, so the layout
                    // height does not jump between kinds.
                    three.setVisibility(View.INVISIBLE);

                    one_input.setHint(R.string.input_alipay_hint);
                    two_input.setHint(R.string.input_alipay_account_hint);
                } else if (v.getId() == R.id.wx) {
                    if (type == 2) {
                        return;
                    }
                    submit.setTag(2);
                    alipay.setBackgroundResource(R.drawable.bg_coin_item_0);
                    wx.setBackgroundResource(R.drawable.bg_btn_vip_charge);
                    bank.setBackgroundResource(R.drawable.bg_coin_item_0);
                    alipay_txt.setTextColor(context.getResources().getColor(R.color.global));
                    wx_txt.setTextColor(context.getResources().getColor(R.color.white));
                    bank_txt.setTextColor(context.getResources().getColor(R.color.global));
                    alipay_img.setImageResource(R.mipmap.icon_alipay);
                    wx_img.setImageResource(R.mipmap.icon_vx_checked);
                    bank_img.setImageResource(R.mipmap.icon_bank);
                    one.setVisibility(View.VISIBLE);
                    three.setVisibility(View.INVISIBLE);
                    // For kind 2 only the first field is shown. The second field's hint is left as
                    // it was, which does not matter because submit reads only the first field for
                    // this kind.
                    two.setVisibility(View.INVISIBLE);

                    one_input.setHint(R.string.input_wx_hint);
                } else {
                    if (type == 3) {
                        return;
                    }
                    submit.setTag(3);
                    alipay.setBackgroundResource(R.drawable.bg_coin_item_0);
                    wx.setBackgroundResource(R.drawable.bg_coin_item_0);
                    bank.setBackgroundResource(R.drawable.bg_btn_vip_charge);
                    alipay_txt.setTextColor(context.getResources().getColor(R.color.global));
                    wx_txt.setTextColor(context.getResources().getColor(R.color.global));
                    bank_txt.setTextColor(context.getResources().getColor(R.color.white));
                    alipay_img.setImageResource(R.mipmap.icon_alipay);
                    wx_img.setImageResource(R.mipmap.icon_vx);
                    bank_img.setImageResource(R.mipmap.icon_bank_checked);
                    one.setVisibility(View.VISIBLE);
                    two.setVisibility(View.VISIBLE);
                    three.setVisibility(View.VISIBLE);

                    one_input.setHint(R.string.input_bank_hint);
                    two_input.setHint(R.string.input_bank_account_hint);
                    three_input.setHint(R.string.input_bank_name_hint);
                }
            }
        };
        alipay.setOnClickListener(typeClickListener);
        wx.setOnClickListener(typeClickListener);
        bank.setOnClickListener(typeClickListener);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read here, at submit time, according to the tag set by the last
                // kind tap.
                int type = (int) submit.getTag();
                final String accountNum;
                final String accountName;
                final String bankName;


                // Kind 1: the first field is the account number and the second is the account
                // name. Both are required, and the first empty one is toasted and stops the submit
                // with the dialog still open.
                if (type == 1) {
                    accountNum = one_input.getText().toString().trim();
                    accountName = two_input.getText().toString().trim();
                    if (TextUtils.isEmpty(accountNum)) {
                        ToastUtil.show(R.string.input_alipay_hint);
                        return;
                    }

                    if (TextUtils.isEmpty(accountName)) {
                        ToastUtil.show(R.string.input_alipay_account_hint);
                        return;
                    }
                    bankName = "";
                } else if (type == 2) {
                    accountName = "";
                    accountNum = one_input.getText().toString().trim();
                    bankName = "";
                    if (TextUtils.isEmpty(accountNum)) {
                        ToastUtil.show(R.string.input_wx_hint);
                        return;
                    }
                } else {
                    // Kind 3 maps the fields differently: the first is the bank name, the second
                    // is the account number and the third is the account name. They are checked in
                    // that order.
                    accountNum = two_input.getText().toString().trim();
                    bankName = one_input.getText().toString().trim();
                    accountName = three_input.getText().toString().trim();

                    if (TextUtils.isEmpty(bankName)) {
                        ToastUtil.show(R.string.input_bank_hint);
                        return;
                    }
                    if (TextUtils.isEmpty(accountNum)) {
                        ToastUtil.show(R.string.input_bank_account_hint);
                        return;
                    }
                    if (TextUtils.isEmpty(accountName)) {
                        ToastUtil.show(R.string.input_bank_name_hint);
                        return;
                    }
                }

                // The fields a kind does not use arrive as "" rather than null. The dialog closes
                // after a valid submit even when there is no listener.
                if (null != listener) {
                    listener.addAccount(type, accountNum, accountName, bankName);
                }
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;// 屏幕宽度
        lp.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.bottomToTopAnim);      //添加动画
        window.setAttributes(lp);
        dialog.show();
    }


    /**
     * type is the submit button's tag value (1, 2 or 3), and the strings are trimmed input.
     */
    public interface AddAccountListener {
        /**
         * 点击添加账号
         *
         * @param type
         */
        void addAccount(int type, String accountNum, String accountName, String bankName);
    }


    /**
     * 选择语音或视频通话的价格弹窗
     */
    public static void showCallPriceDialog(Activity activity, String mCoin, String priceVoiceCoin, String
            priceVideoCoin, boolean enableVoice, boolean enableVideo, String unitText, OnChooseCallTypeListener
                                                   listener) {
        // Fills in the balance, shows or hides each call button according to its enable flag, and
        // formats both prices with the same string template plus unitText.
        Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(R.layout.dialog_call_price);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        TextView priceVoice = dialog.findViewById(R.id.price_voice);
        TextView priceVideo = dialog.findViewById(R.id.price_video);

        ((TextView) dialog.findViewById(R.id.coin)).setText(mCoin);

        // Hidden buttons use GONE, so a single enabled option takes the space of both. A disabled
        // button's price text is left unformatted.
        if (!enableVoice) {
            dialog.findViewById(R.id.btn_voice).setVisibility(View.GONE);
        } else {
            dialog.findViewById(R.id.btn_voice).setVisibility(View.VISIBLE);
            priceVoice.setText(String.format(WordUtil.getString(R.string
                    .user_home_price_voice_video), priceVoiceCoin, unitText));
        }
        if (!enableVideo) {
            dialog.findViewById(R.id.btn_video).setVisibility(View.GONE);
        } else {
            dialog.findViewById(R.id.btn_video).setVisibility(View.VISIBLE);
            priceVideo.setText(String.format(WordUtil.getString(R.string
                    .user_home_price_voice_video), priceVideoCoin, unitText));
        }
        // Voice reports 2 and video reports 1 to callType, and callers must decode these same
        // numbers.
        dialog.findViewById(R.id.btn_voice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // 语音通话
                    listener.callType(2);
                }
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // 视频通话
                    listener.callType(1);
                }
                dialog.dismiss();
            }
        });

        // Cancel only closes the dialog; the listener is not told.
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The recharge button asks the caller to open recharging via toCharge and closes the
        // dialog.
        dialog.findViewById(R.id.btn_charge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.toCharge();
                }
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;// 屏幕宽度
        lp.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.bottomToTopAnim);      //添加动画
        window.setAttributes(lp);
        dialog.show();

    }


    /**
     * 花费金币获取链接的确认弹窗
     */
    public static void showGetLinkDialog(Activity activity, String title, String mCoin, String cost, String
            coinName, int type, OnChooseCallTypeListener
                                                 listener) {
        // Shows the title, balance, cost and coin name. On confirm, the caller's own type value is
        // passed back unchanged through callType. This dialog has no cancel button, so it is
        // dismissed by back or by an outside touch.
        Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(R.layout.dialog_get_link);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        TextView titleTv = dialog.findViewById(R.id.dialog_title);
        TextView costTv = dialog.findViewById(R.id.cost);
        TextView costName = dialog.findViewById(R.id.coin_name);
        TextView coinTv = dialog.findViewById(R.id.coin);
        TextView btnCharge = dialog.findViewById(R.id.btn_charge);
        TextView btnConfirm = dialog.findViewById(R.id.btn_confirm);
        titleTv.setText(title);
        coinTv.setText(mCoin);
        costTv.setText(cost);
        costName.setText(coinName);


        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.callType(type);
                }
                dialog.dismiss();
            }
        });

        btnCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.toCharge();
                }
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;// 屏幕宽度
        lp.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.bottomToTopAnim);      //添加动画
        window.setAttributes(lp);
        dialog.show();
    }


    /**
     * Shared by the call-price and get-link dialogs. callType's number means 1 or 2 in the former
     * and whatever type the caller passed in the latter.
     */
    public interface OnChooseCallTypeListener {
        void callType(int type);

        void toCharge();
    }


    /**
     * Shows record types in a three-column grid. The adapter keeps the check while rows are
     * tapped, and the confirm button reports the checked item.
     */
    public static void showRecodeTypeDialog(Activity context, List<RecodeType> list, RecodeType selected,
                                            OnChooseRecodeTypeListener listener) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_recode_type);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // A null selection falls back to the first entry, so the list must not be empty in that
        // case or get(0) throws.
        if (selected == null) {
            selected = list.get(0);
        }
        RecyclerView recyclerView = dialog.findViewById(R.id.list);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        final RecodeTypeAdapter adapter = new RecodeTypeAdapter(context, selected);
        recyclerView.setAdapter(adapter);
        adapter.setList(list);
        adapter.setActionListener(new RecodeTypeAdapter.ActionListener() {
            @Override
            public void onItemClick(RecodeType bean, int position) {
                adapter.setChecked(bean, position);
            }
        });

        dialog.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives whatever the adapter reports as checked, which may be
                // null.
                RecodeType choose = adapter.getCheckedItem();
                if (null != listener) {
                    if (null == choose) {
                        listener.callType(null);
                    } else {
                        listener.callType(choose);
                    }
                }
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;// 屏幕宽度
        lp.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.bottomToTopAnim);      //添加动画
        window.setAttributes(lp);
        dialog.show();
    }


    /**
     * Receives the record type chosen in showRecodeTypeDialog, or null.
     */
    public interface OnChooseRecodeTypeListener {
        void callType(RecodeType type);
    }


    /**
     * 日期选择
     */
    public static void showChooseDateOptionsDialog(Activity activity, final String title, Calendar selectedDate,
                                                   Calendar startDate, Calendar endDate, final OnTimeSelectListener
                                                           mOnTimeSelectListener) {

        // Builds a picker from a custom layout whose finish button delivers the chosen date to
        // mOnTimeSelectListener. Only the first two of the six wheel flags are on, and all labels
        // are blank. The initial value comes from selectedDate, and scrolling is limited to
        // startDate through endDate.
        TimePickerView pvCustomOptions = new TimePickerBuilder(activity, mOnTimeSelectListener)
                .setLayoutRes(R.layout.dialog_common_date_picker, new CustomListener() {
                    @Override
                    public void customLayout(View v, final BasePickerView pvOptions) {
                        // These ids are looked up through com.oblarix.common.R, not this module's
                        // R.
                        final TextView tvFinish = v.findViewById(com.oblarix.common.R.id.tv_finish);
                        TextView tvTitle = v.findViewById(com.oblarix.common.R.id.title);
                        tvTitle.setText(title);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // returnData runs before dismiss, so the listener gets the
                                // selected value while the picker still holds it.
                                pvOptions.returnData();
                                pvOptions.dismiss();
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, false, false, false, false})
                .setLabel("", "", "", "", "", "")
                .setTextColorCenter(0xFF090044)
                .setTextColorOut(0xFFBCBCCE)
                .setDividerType(WheelView.DividerType.ROUND_RECTANGLE)
                .setDividerColor(0xFFF4F3F9)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setDividerRadius(DpUtil.dp2px(14))
                .setItemVisibleCount(7)
                .setLineSpacingMultiplier(2.4f)
                .isCenterLabel(true)
                .build();
        // The picker manages its own window, so no bottom gravity or animation is set here.
        pvCustomOptions.show();
    }


    /**
     * 购买提示弹窗
     */
    public static void showPurchaseTipsDialog(Activity activity, DialogUitl.SimpleCallback simpleCallback) {
        // Unlike the other dialogs, this one keeps the default window placement and has no custom
        // animation.
        Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(R.layout.dialog_purchase_link_tips);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        TextView btnConfirm = dialog.findViewById(R.id.btn_confirm);
        TextView btnCancel = dialog.findViewById(R.id.btn_cancel);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm closes the dialog first and then calls onConfirmClick with the dismissed
                // dialog and an empty string. Cancel only closes it.
                dialog.dismiss();
                if (simpleCallback != null) {
                    simpleCallback.onConfirmClick(dialog, "");
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


}
