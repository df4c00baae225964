/*
 * Loads the signed-in user's profile from the server into an edit form, lets each field be changed
 * through input dialogs, number and date pickers, a city picker, a label screen or an image
 * picker, and then validates and saves it. The text views are the working copy of the form.
 * submit() copies them into the m*Val fields, and doSubmit() sends those fields. Province, city
 * and district are the exception: they come only from the initial load or the city picker. A save
 * runs in this order: submit validates and shows the loading dialog, uploadFile runs only when a
 * new avatar was picked, and doSubmit posts the form, then broadcasts UserInfoEvent and closes the
 * screen on success.
 */
package com.oblarix.main.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblarix.common.activity.AbsActivity;
import com.oblarix.common.bean.AddressParent;
import com.oblarix.common.glide.ImgLoader;
import com.oblarix.common.http.HttpCallback;
import com.oblarix.common.interfaces.ActivityResultCallback;
import com.oblarix.common.interfaces.CommonCallback;
import com.oblarix.common.interfaces.ImageResultCallback;
import com.oblarix.common.upload.UploadBean;
import com.oblarix.common.upload.UploadCallback;
import com.oblarix.common.upload.UploadQnImpl;
import com.oblarix.common.upload.UploadStrategy;
import com.oblarix.common.utils.CommonDialogs;
import com.oblarix.common.utils.DateFormatUtil;
import com.oblarix.common.utils.DialogUitl;
import com.oblarix.common.utils.DpUtil;
import com.oblarix.common.utils.L;
import com.oblarix.common.utils.ProcessImageUtil;
import com.oblarix.common.utils.StringUtil;
import com.oblarix.common.utils.ToastUtil;
import com.oblarix.im.activity.ChooseMutiImageActivity;
import com.oblarix.main.R;
import com.oblarix.main.event.UserInfoEvent;
import com.oblarix.main.http.MainHttpUtil;
import com.oblarix.main.utils.CityUtil;
import com.oblarix.one.bean.ImpressBean;
import com.oblarix.one.custom.LabelLayoutView;
import com.oblarix.picker.pickview.builder.OptionsPickerBuilder;
import com.oblarix.picker.pickview.listener.CustomListener;
import com.oblarix.picker.pickview.listener.OnOptionsSelectListener;
import com.oblarix.picker.pickview.listener.OnTimeSelectListener;
import com.oblarix.picker.pickview.view.BasePickerView;
import com.oblarix.picker.pickview.view.OptionsPickerView;
import com.oblarix.picker.wheelview.view.WheelView;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserInfoEditActivity extends AbsActivity {

    private static final String TAG = "UserInfoEditActivity";
    private ImageView mCover;
    private TextView mSex;

    private TextView mTvHeight;
    private TextView mTvWeight;
    private TextView mTvBirthday;
    private TextView mTvName;
    private TextView mTvQQAccount;
    private TextView mTvVxAccount;
    private TextView mTvPosition;
    private TextView mTvSign;
    private TextView mCity;

    /**
     * These fields hold the values passed to setUserInfo; submit refreshes most of them from the
     * text views just before sending, so the values set during loading matter mainly for
     * mProvinceVal, mCityVal and mDistrictVal, which no view feeds.
     */
    private String mQQAccountVal;
    private String mVxAccountVal;
    private String mHeightVal;
    private String mWeightVal;
    private String mBirthdayVal;
    private String mNameVal;
    private String mAddressVal;
    private String mProvinceVal;
    private String mCityVal;
    private String mDistrictVal;
    private String mImpressVal;
    private String mSignVal;
    private String mJobVal;


    private LabelLayoutView labelLayoutView;

    /**
     * mImageUtil runs the camera, album and crop flow and reports the final file to the callback
     * set in initView; mCoverUploadBean stays empty until a file arrives, and submit uses that
     * emptiness to decide whether to upload.
     */
    private ProcessImageUtil mImageUtil;
    private Dialog mChooseImageDialog;
    private UploadBean mCoverUploadBean;
    /**
     * Created on first use in uploadFile and reused for later saves; mLoading is likewise created
     * once in submit and dismissed by the upload or save callbacks.
     */
    private UploadStrategy mUploadStrategy;
    private Dialog mLoading;

    /**
     * Starts the screen with a boolean extra under the key "firstLogin".
     */
    public static void forward(Context context,boolean isFirstLogin){
        Intent intent = new Intent(context,UserInfoEditActivity.class);
        intent.putExtra("firstLogin",isFirstLogin);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info_edit;
    }

    @Override
    protected void main() {
        // initView must run before the request because the success callback writes straight into
        // the views it looks up.
        initView();
        MainHttpUtil.getUserMessage(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code==0){
                    // Only the first info element is parsed; a null or empty object returns early
                    // and leaves the form blank.
                    JSONObject jsonObject = JSON.parseObject(info[0]);
                    if (jsonObject==null||jsonObject.isEmpty()){
                        return;
                    }

                    ImgLoader.displayAvatar(UserInfoEditActivity.this,jsonObject.getString("thumb"),mCover);
                    mNameVal = jsonObject.getString("name");
                    if (!TextUtils.isEmpty(mNameVal)) {
                        // Names longer than seven characters are cut to their first seven, so a
                        // ten-character name shows as its first seven characters, and mNameVal
                        // keeps the shortened form.
                        if (mNameVal.length()>7){
                            mNameVal = mNameVal.substring(0,7);
                        }
                        mTvName.setText(mNameVal);
                    }
                    // A sex value of "1", in any case, selects the first label; any other value,
                    // including a missing one, selects the second.
                    String sex = "1".equalsIgnoreCase(jsonObject.getString("sex"))?"男":"女";
                    mSex.setText(sex);
                    mVxAccountVal = jsonObject.getString("weixin");
                    mTvVxAccount.setText(mVxAccountVal);
                    mQQAccountVal = jsonObject.getString("qq");
                    mTvQQAccount.setText(mQQAccountVal);

                    mHeightVal = jsonObject.getString("height");
                    mTvHeight.setText(mHeightVal);
                    mWeightVal = jsonObject.getString("weight");
                    mTvWeight.setText(mWeightVal);
                    mBirthdayVal = jsonObject.getString("birthday");
                    mTvBirthday.setText(mBirthdayVal);
                    mJobVal = jsonObject.getString("occupation");
                    mTvPosition.setText(mJobVal);
                    mAddressVal = jsonObject.getString("address");
                    mProvinceVal = jsonObject.getString("province");
                    mCityVal = jsonObject.getString("city");
                    mDistrictVal = jsonObject.getString("district");
                    mCity.setText(mAddressVal);

                    // Every label the server returns is marked checked so the label view shows it
                    // as selected and getCheckedModel returns it in submit; setStringList is still
                    // called when parsing yields null.
                    String label_list = jsonObject.getString("label_list");
                    List<ImpressBean > list = JSON.parseArray(label_list, ImpressBean.class);
                    if (list!=null&&list.size()>0){
                        for (int i=0;i<list.size();i++){
                            ImpressBean bean = list.get(i);
                            bean.setChecked(true);
                            list.set(i,bean);
                        }
                    }
                    labelLayoutView.setStringList(list);
                    mSignVal = jsonObject.getString("signature");
                    mTvSign.setText(mSignVal);
                }else{
                    ToastUtil.show(msg);
                }

            }
        });
    }

    private void initView() {
        mCover =  findViewById(R.id.common_img);
        mTvName = findViewById(R.id.name);
        mTvVxAccount = findViewById(R.id.vx_account);
        mTvQQAccount = findViewById(R.id.qq_account);
        mTvPosition = findViewById(R.id.position);
        mTvHeight = findViewById(R.id.height);
        // The tag stores the picker index to preselect and starts at 10; the click handlers cast
        // it back to int, so it must stay an Integer.
        mTvHeight.setTag(10);
        mTvWeight = findViewById(R.id.weight);
        mTvWeight.setTag(10);
        mTvBirthday = findViewById(R.id.birthday);
        mTvSign = findViewById(R.id.sign_txt);
        mCity = findViewById(R.id.city);
        labelLayoutView = findViewById(R.id.labelLayoutView);

        mSex = findViewById(R.id.sex);

        mImageUtil = new ProcessImageUtil(this);
        mCoverUploadBean = new UploadBean();
        // Receives the final taken or cropped image. Storing it in mCoverUploadBean is what makes
        // submit upload a new avatar, and the preview is updated at the same time. A null file is
        // ignored, and failure and beforeCamera do nothing.
        mImageUtil.setImageResultCallback(new ImageResultCallback() {
            @Override
            public void onSuccess(File file) {
                if (file == null) {
                    return;
                }
                if (mCover != null) {
                    mCoverUploadBean.setOriginFile(file);
                    ImgLoader.displayWithCorner(mContext,file, mCover);
                }
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void beforeCamera() {

            }
        });
    }
    /**
     * Dispatches on the clicked view's id. Every branch other than the avatar and submit branches
     * only changes what a text view shows; nothing reaches the server until submit.
     */
    public void onNewUserInfoEditActivityClick(View v){
        int id = v.getId();
        if (id==R.id.head_view) {
            //上传头像
            chooseImg();
        } else if (id==R.id.btn_submit) {
            //提交
            submit();
        } else if (id==R.id.input_name) {
            // The current text seeds the dialog, and confirming replaces the view text. The same
            // pattern repeats for WeChat, QQ, position and signature, each with its own title,
            // hint, length argument and tip.
            final String editStr = mTvName.getText().toString().trim();
            CommonDialogs.showCommonInputDialog(this, getString(R.string.new_user_edit_2), getString(R.string.new_user_edit_4), editStr, 8, "", new DialogUitl.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    mTvName.setText(content);
                }
            });
        }else if (id==R.id.input_vx_account) {
            final String editStr = mTvVxAccount.getText().toString().trim();
            CommonDialogs.showCommonInputDialog(this, getString(R.string.new_user_edit_vx), getString(R.string.new_user_edit_vx_hint), editStr, -1, getString(R.string.new_user_edit_vx_tips), new DialogUitl.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    mTvVxAccount.setText(content);
                }
            });
        }else if (id==R.id.input_qq_account) {
            final String editStr = mTvQQAccount.getText().toString().trim();
            CommonDialogs.showCommonInputDialog(this, getString(R.string.new_user_edit_qq), getString(R.string.new_user_edit_qq_hint), editStr, -1, getString(R.string.new_user_edit_qq_tips), new DialogUitl.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    mTvQQAccount.setText(content);
                }
            });
        }else if (id==R.id.input_position) {
            final String editStr = mTvPosition.getText().toString().trim();
            CommonDialogs.showCommonInputDialog(this, getString(R.string.new_user_edit_position_hint), getString(R.string.new_user_edit_position_hint), editStr, -1, "", new DialogUitl.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    mTvPosition.setText(content);
                }
            });
        }  else if (id==R.id.input_height) {
            // Offers the values produced for 150 to 230. The picked index is written back to the
            // tag so the next opening starts on it, and the shown text is the string at that
            // index.
            final List<String> datas = StringUtil.initNumberData(150,230);
            int val = (int) mTvHeight.getTag();
            CommonDialogs.showOptionsDialog(this, getString(R.string.new_user_edit_height_hint), val, datas, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    mTvHeight.setText(datas.get(options1));
                    mTvHeight.setTag(options1);
                }
            });
        } else if (id==R.id.input_weight) {
            // Same as height but over the range 40 to 100; the tag again carries the last picked
            // index.
            final List<String> datas = StringUtil.initNumberData(40,100);
            int val = (int) mTvWeight.getTag();
            CommonDialogs.showOptionsDialog(this, getString(R.string.new_user_edit_weight_hint), val, datas, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    mTvWeight.setText(datas.get(options1));
                    mTvWeight.setTag(options1);
                }
            });

        } else if (id==R.id.input_birthday) {
            // With an empty field the picker starts at month index 7 of 1998, which is August
            // because Calendar months count from 0. A parse failure is swallowed and leaves the
            // current time selected.
            Calendar selectedDate = Calendar.getInstance();//系统当前时间
            String time = mTvBirthday.getText().toString().trim();
            if (TextUtils.isEmpty(time)){
                selectedDate.set(1998,7,6);
            }else{
                try {
                    Date date = new SimpleDateFormat("yyyy-MM-dd").parse(mTvBirthday.getText().toString().trim());
                    selectedDate.setTime(date);
                }catch (Exception e){

                }
            }
            Calendar startDate = Calendar.getInstance();
            startDate.set(1970, 0, 1);
            Calendar endDate = Calendar.getInstance();
            // Day 0 of January rolls back to December 31 of the year before, so with current year
            // Y the latest selectable birthday is December 31 of Y minus 18.
            endDate.set(endDate.get(Calendar.YEAR)-17, 0, 0);
            CommonDialogs.showBirthOptionsDialog(this, getString(R.string.new_user_edit_birthday_hint), selectedDate, startDate, endDate, new OnTimeSelectListener() {

                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    // The date is written back through DateFormatUtil; the next opening reparses
                    // it as yyyy-MM-dd.
                    mTvBirthday.setText(DateFormatUtil.formatDate(date));
                }
            });
        } else if (id==R.id.input_label) {
            // Sends the label view's current choice list as the Serializable extra "data"; request
            // code 18 is matched in onActivityResult.
            Intent intent = new Intent(this,SpecialLabelActivity.class);
            intent.putExtra("data", (Serializable) labelLayoutView.getChoiceModelList());
            startActivityForResult(intent,18);
        } else if (id==R.id.input_sign || id==R.id.sign_txt) {
            final String editStr = mTvSign.getText().toString().trim();
            CommonDialogs.showCommonInputDialog(this, getString(R.string.new_user_edit_person_sign), getString(R.string.new_user_edit_person_sign_lint), editStr, 40, "", new DialogUitl.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    mTvSign.setText(content);
                }
            });
        } else if (id==R.id.btn_city){
            // City data is cached in CityUtil. When it is absent, a loading dialog covers the read
            // from assets, and a null result just closes the dialog without opening the picker.
            AddressParent addressParent = CityUtil.getInstance().getAddressParent();
            if (addressParent==null){
                final Dialog loading = DialogUitl.loadingDialog(mContext);
                loading.show();
                CityUtil.getInstance().getProvinceFromAssets(new CommonCallback<AddressParent>() {
                    @Override
                    public void callback(AddressParent addressParent) {
                        loading.dismiss();
                        if (addressParent!=null){
                            showChooseCityDialog(addressParent);
                        }
                    }
                });

            }else{
                showChooseCityDialog(addressParent);
            }

        }
    }

    /**
     * 选择图片
     */
    public void chooseImg() {
        // The dialog is built once and reused. Its callback gets the chosen item's string resource
        // id as tag, so any choice other than the camera goes to the album.
        if (mChooseImageDialog == null) {
            mChooseImageDialog = DialogUitl.getStringArrayDialog(mContext, new Integer[]{
                            R.string.camera,
                            R.string.alumb
                    }, true, new DialogUitl.StringArrayDialogCallback() {
                        @Override
                        public void onItemClick(String text, int tag) {
                            if (tag == R.string.camera) {//照相
                                mImageUtil.getImageByCamera(true);
                            } else {
                                chooseImgFromAlbum();//从相册选择
                            }
                        }
                    }

            );
        }
        mChooseImageDialog.show();
    }


    private void chooseImgFromAlbum() {
        // Storage permissions must be granted before the album opens; if they are refused, nothing
        // happens.
        mImageUtil.requestPermissions(new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, new CommonCallback<Boolean>() {
            @Override
            public void callback(Boolean result) {
                if (result) {
                    Intent intent = new Intent(mContext, ChooseMutiImageActivity.class);
                    // MaxPicNum 1 limits the selection to one image. The first returned path is
                    // sent to cropping, and the cropped file comes back through the callback set
                    // in initView.
                    intent.putExtra("MaxPicNum", 1);
                    mImageUtil.startActivityForResult(intent, new ActivityResultCallback() {
                        @Override
                        public void onSuccess(Intent intent) {
                            if (intent != null) {
                                List<String> list = intent.getStringArrayListExtra("selectedImagePath");
                                File file = new File(list.get(0));
                                mImageUtil.cropImage(file);
                            }
                        }
                    });
                }
            }
        });
    }

    private void submit() {

        // Holds at most the avatar bean, which is added only when a new image was picked.
        final List<UploadBean> list = new ArrayList<>();

        if (!mCoverUploadBean.isEmpty()) {
            list.add(mCoverUploadBean);
        }
        // Fields are checked in form order. The first empty required field shows its hint and
        // returns before the loading dialog appears. Position is optional and becomes "", and the
        // signature is never checked.
        mNameVal = mTvName.getText().toString().trim();
        if (TextUtils.isEmpty(mNameVal)) {
            ToastUtil.show(R.string.new_user_edit_4);
            return;
        }
        mVxAccountVal = mTvVxAccount.getText().toString().trim();
        if (TextUtils.isEmpty(mVxAccountVal)) {
            ToastUtil.show(R.string.new_user_edit_vx_hint);
            return;
        }
        mQQAccountVal = mTvQQAccount.getText().toString().trim();
        if (TextUtils.isEmpty(mQQAccountVal)) {
            ToastUtil.show(R.string.new_user_edit_qq_hint);
            return;
        }
        mHeightVal = mTvHeight.getText().toString().trim();
        if (TextUtils.isEmpty(mHeightVal)) {
            ToastUtil.show(R.string.auth_tip_25);
            return;
        }

        mWeightVal = mTvWeight.getText().toString().trim();
        if (TextUtils.isEmpty(mWeightVal)) {
            ToastUtil.show(R.string.auth_tip_26);
            return;
        }
        mBirthdayVal = mTvBirthday.getText().toString().trim();
        if (TextUtils.isEmpty(mBirthdayVal)) {
            ToastUtil.show(R.string.auth_tip_birth);
            return;
        }
        mJobVal = mTvPosition.getText().toString().trim();
        if (TextUtils.isEmpty(mJobVal)) {
            mJobVal = "";
        }
        // The address text must be non-empty, but the province, city and district values sent with
        // it are whatever the load or the city picker last set.
        mAddressVal = mCity.getText().toString().trim();
        if (TextUtils.isEmpty(mAddressVal)) {
            ToastUtil.show(R.string.auth_tip_29);
            return;
        }
        List<ImpressBean> checkedModel = labelLayoutView.getCheckedModel();

        if (checkedModel==null||checkedModel.size()==0){
            ToastUtil.show(R.string.auth_tip_28);
            return;
        }
        // Joins the checked label ids with commas and no trailing comma because of the i < size -
        // 1 test, so ids 3, 7 and 12 become "3,7,12".
        mImpressVal = "";
        int size = checkedModel.size();
        for (int i = 0; i < size; i++) {
            //保存其中的id
            mImpressVal +=checkedModel.get(i).getId();
            if (i<size-1){
                mImpressVal+=",";
            }
        }
        mSignVal = mTvSign.getText().toString().trim();
        if (mLoading == null) {
            mLoading = DialogUitl.loadingDialog(mContext);
        }
        mLoading.show();
        // With a new avatar the save waits for the upload; otherwise it goes straight out with an
        // empty cover name.
        if (!mCoverUploadBean.isEmpty()) {
            uploadFile(list);
        } else {
            doSubmit("");
        }

    }
    private void uploadFile(List<UploadBean> files) {
        L.e(TAG,"上传图片开始--------->");
        if (mUploadStrategy == null) {
            mUploadStrategy = new UploadQnImpl(mContext);
        }
        // The loading dialog stays open on success and is dismissed later by doSubmit's onFinish.
        // On failure, or on success with no finished files, it is dismissed here and a failure
        // toast is shown.
        mUploadStrategy.upload(files, true, new UploadCallback() {
            @Override
            public void onFinish(List<UploadBean> finishedFiles, boolean success) {
                if (success){
                    L.e(TAG,"上传图片完成---------> "+success);
                    if (finishedFiles != null && finishedFiles.size() > 0) {
                        // Only the first finished file's remote name is used as the cover.
                        doSubmit(finishedFiles.get(0).getRemoteFileName());
                        return;
                    }
                }
                mLoading.dismiss();
                ToastUtil.show("上传失败");
            }
        });

    }

    /**
     * Sends every m*Val field at once, so submit must have refreshed them first. Code 0 posts
     * UserInfoEvent(1) so other screens can refresh, then closes this one. The server message is
     * shown whether or not the code is 0.
     */
    private void doSubmit(String cover){
        MainHttpUtil.setUserInfo(cover,mNameVal, mVxAccountVal,mQQAccountVal, mHeightVal, mWeightVal, mBirthdayVal, mJobVal, mAddressVal, mProvinceVal,mCityVal,mDistrictVal,mImpressVal, mSignVal, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code==0){
                    EventBus.getDefault().post(new UserInfoEvent(1));
                    finish();
                }
                ToastUtil.show(msg);
            }

            @Override
            public void onFinish() {
                // The null check covers doSubmit being reached without submit having created the
                // dialog.
                if (mLoading!=null){
                    mLoading.dismiss();
                }
            }

            @Override
            public void onError() {
                // A request error shows a fixed message here, while onFinish still closes the
                // loading dialog.
                ToastUtil.show("请检查信息是否正确");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 18 with data is handled, and resultCode is not checked. A null or
        // empty list keeps the labels already shown.
        if (requestCode==18&&data!=null){
            List<ImpressBean> list = (List<ImpressBean>) data.getSerializableExtra("data");
            if (list==null||list.size()==0){
                return;
            }
            labelLayoutView.setStringList(list);

        }
    }
    /**
     * Built lazily on the first city pick and reused afterwards.
     */
    OptionsPickerView optionsPickerView = null;

    public void showChooseCityDialog(AddressParent parent ){
        //条件选择器
        if (optionsPickerView==null){
            // The selection listener captures the AddressParent from the first call, and later
            // calls reuse the same picker and data.
            optionsPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {

                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    mProvinceVal = parent.provinces.get(options1).areaName;
                    mCityVal = parent.provinces.get(options1).cities.get(options2).areaName;
                    mDistrictVal = parent.provinces.get(options1).cities.get(options2).counties.get(options3).areaName;
                    mCity.setText(parent.getGlobalCity(options1,options2,options3));
                }
            })
                    .setLayoutRes(R.layout.dialog_common_more_picker, new CustomListener() {
                        @Override
                        public void customLayout(View v, final BasePickerView pickerView) {
                            TextView finish =  v.findViewById(com.oblarix.common.R.id.tv_finish);
                            TextView tvTitle =  v.findViewById(com.oblarix.common.R.id.title);
                            // The custom layout replaces the picker's default buttons, so its
                            // finish button must forward the selection itself.
                            tvTitle.setText("请选择城市");
                            finish.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // returnData fires onOptionsSelect with the current positions;
                                    // it has to run before dismiss for the choice to reach the
                                    // form.
                                    pickerView.returnData();
                                    pickerView.dismiss();
                                }
                            });

                        }
                    })
                    .setTextColorCenter(0xFF090044)
                    .setTextColorOut(0xFFBCBCCE)
                    .setDividerType(WheelView.DividerType.ROUND_RECTANGLE)
                    .setDividerColor(0xFFF4F3F9)
                    .setDividerRadius(DpUtil.dp2px(8))
                    .setItemVisibleCount(7)
                    .setContentTextSize(12)
                .setLineSpacingMultiplier(2.4f)
                    .isCenterLabel(true)
                    .isRestoreItem(false)
                    .build();
            // The three levels of data are attached once, when the picker is built.
            optionsPickerView.setPicker(parent.provinces,parent.cities,parent.dis);//添加数据源
        }
        optionsPickerView.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests under the tag "getUserMessage", the call made in main, so a late
        // response is not delivered to this destroyed screen.
        MainHttpUtil.cancel("getUserMessage");
    }
}
