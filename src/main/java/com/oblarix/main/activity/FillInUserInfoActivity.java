/*
 * Collects a new user's profile (avatar, nickname, sex, WeChat and QQ accounts, birthday, region
 * and a grid of extra photos) through dialogs, uploads the images, then posts the profile to the
 * server. The click handler dispatches on view id. Image picking runs through chooseImg, a
 * permission check, and then the camera or the album via ProcessImageUtil. The shared field
 * mTargetPosition tells the asynchronous result callbacks whether a picked file is the avatar
 * (negative) or a grid cell. submit validates the fields in a fixed order and builds mUploadList
 * with the avatar first; uploadFile splits the uploaded names into avatar and photo list, and
 * doSubmit sends them with the field values.
 */
package com.oblarix.main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.faceunity.nama.ui.CircleImageView;
import com.oblarix.common.CommonAppConfig;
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
import com.oblarix.common.utils.PermissionUtils;
import com.oblarix.common.utils.ProcessImageUtil;
import com.oblarix.common.utils.SpUtil;
import com.oblarix.common.utils.ToastUtil;
import com.oblarix.im.activity.ChooseMutiImageActivity;
import com.oblarix.main.R;
import com.oblarix.main.adapter.CommonImageAdapter;
import com.oblarix.main.http.MainHttpUtil;
import com.oblarix.main.utils.CityUtil;
import com.oblarix.picker.pickview.builder.OptionsPickerBuilder;
import com.oblarix.picker.pickview.listener.CustomListener;
import com.oblarix.picker.pickview.listener.OnOptionsSelectListener;
import com.oblarix.picker.pickview.listener.OnTimeSelectListener;
import com.oblarix.picker.pickview.view.BasePickerView;
import com.oblarix.picker.pickview.view.OptionsPickerView;
import com.oblarix.picker.wheelview.view.WheelView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 首次登陆填写个人信息
 */

public class FillInUserInfoActivity extends AbsActivity {
    /**
     * Three-column grid of extra photos, backed by mAdapter; its items follow the avatar in the
     * upload list.
     */
    private RecyclerView mRecyclerView;
    private CommonImageAdapter mAdapter;
    private ProcessImageUtil mImageUtil;
    /**
     * Holds the chosen avatar file; submit refuses to continue while it is empty, so it always
     * sits at index 0 of mUploadList when an upload starts.
     */
    private UploadBean mCoverUploadBean;
    private CircleImageView mCover;
    private TextView mSex;
    private TextView mTvName;
    private TextView mTvVxAccount;
    private TextView mTvQQAccount;
    private TextView mTvBirthday;
    private TextView mTvCity;
    private UploadStrategy mUploadStrategy;
    private Dialog mLoading;
    private Dialog mChooseImageDialog;
    private ActivityResultCallback mChooseImageCallback;
    /**
     * Negative means the avatar, otherwise an adapter index. chooseImg sets it and the camera,
     * crop and album callbacks read it later, so a new chooseImg call before a result arrives
     * redirects that result.
     */
    private int mTargetPosition;
    /**
     * Read once in main and passed unchanged to MainActivity.forward after a successful save.
     */
    private boolean mFirstLogin;
    /**
     * Rebuilt on every submit: avatar first, then the adapter's list. uploadFile relies on this
     * order to tell the avatar from the photos.
     */
    private List<UploadBean> mUploadList;
    private Integer[] mSexArray;
    /**
     * Null until a sex is chosen, which submit rejects; 1 for the first dialog entry, 2 for the
     * second.
     */
    private Integer mSexVal;
    private String mNameVal;
    private String mVxAccountVal;
    private String mQQAccountVal;
    private String mBirthdayVal;
    /**
     * mNameVal through mAreaVal are read from the text views in submit; province, district and
     * city are set only by the city picker and stay null until it is used.
     */
    private String mAreaVal;
    private String mProvinceVal;
    private String mDistrictVal;
    private String mCityVal;

    private static final String TAG = "FillInUserInfoActivity";

    /**
     * The boolean travels as the "firstLogin" extra that main reads back.
     */
    public static void forward(Context context, boolean firstLogin) {
        Intent intent = new Intent(context, FillInUserInfoActivity.class);
        intent.putExtra("firstLogin", firstLogin);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_fill_in_user_info;
    }

    @Override
    protected void main() {
        // A missing extra is treated as false.
        mFirstLogin = getIntent().getBooleanExtra("firstLogin", false);
        initView();
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.recyclerView_head);
        mTvName = findViewById(R.id.name);
        mCover = findViewById(R.id.cover);
        mTvVxAccount = findViewById(R.id.vx_account);
        mTvQQAccount = findViewById(R.id.qq_account);
        mTvBirthday = findViewById(R.id.birthday);
        mTvCity = findViewById(R.id.city);
        mSex = findViewById(R.id.sex);
        // The result callback must be set before any chooseImg call, because camera and crop
        // results are delivered through it.
        mImageUtil = new ProcessImageUtil(this);
        mCoverUploadBean = new UploadBean();
        mImageUtil.setImageResultCallback(new ImageResultCallback() {
            @Override
            public void beforeCamera() {
            }

            @Override
            public void onSuccess(File file) {
                // A null file is ignored, and the field it targeted keeps its old value.
                if (file == null) {
                    return;
                }
                // The avatar file is stored only while mCover exists; if the view is null the file
                // is dropped, not only left undisplayed.
                if (mTargetPosition < 0) {
                    //封面
                    if (mCover != null) {
                        mCoverUploadBean.setOriginFile(file);
                        ImgLoader.displayWithCorner(mContext, file, mCover);
                    }
                } else {
                    // Replaces the cell at mTargetPosition, which may be the photo being changed
                    // or the add cell.
                    if (mAdapter != null) {
                        mAdapter.updateItem(mTargetPosition, file);
                    }
                }
            }

            @Override
            public void onFailure() {
            }
        });
        mRecyclerView.setHasFixedSize(false);
        // The span count of 3 sets the number of photos per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mAdapter = new CommonImageAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Dispatches on the clicked view's id; ids not listed here do nothing.
     */
    public void onFillInUserInfoActivityClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_submit) {
            submit();
        } else if (id == R.id.cover) {
            chooseImg(-1);
        } else if (id == R.id.btn_sex) {
            chooseSex();
        } else if (id == R.id.input_name) {
            String oldText = mTvName.getText().toString().trim();
            // The old text prefills the dialog and the confirmed content replaces the shown
            // nickname; submit reads it back from the view.
            CommonDialogs.showCommonInputDialog(this, getString(R.string.new_user_edit_2), getString(R.string.new_user_edit_4), oldText, 8, "", new DialogUitl.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    mTvName.setText(content);
                }
            });
        } else if (id == R.id.input_vx_account) {
            String oldText = mTvVxAccount.getText().toString().trim();
            // Same input dialog as the nickname, but with -1 in place of 8 and an extra tips
            // string; the QQ branch below follows the same pattern.
            CommonDialogs.showCommonInputDialog(this, getString(R.string.new_user_edit_vx), getString(R.string.new_user_edit_vx_hint), oldText, -1, getString(R.string.new_user_edit_vx_tips), new DialogUitl.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    mTvVxAccount.setText(content);
                }
            });
        } else if (id == R.id.input_qq_account) {
            String oldText = mTvQQAccount.getText().toString().trim();
            CommonDialogs.showCommonInputDialog(this, getString(R.string.new_user_edit_qq), getString(R.string.new_user_edit_qq_hint), oldText, -1, getString(R.string.new_user_edit_qq_tips), new DialogUitl.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    mTvQQAccount.setText(content);
                }
            });
        } else if (id == R.id.input_birthday) {

            //设置起始时间
            Calendar selectedDate = Calendar.getInstance();
            //验证当前时间是否为空，为空则设置个默认时间
            if (TextUtils.isEmpty(mTvBirthday.getText().toString().trim())) {
                // Calendar months are zero-based, so an empty birthday opens the picker at 6
                // August 1998.
                selectedDate.set(1998, 7, 6);
            } else {
                // If the shown text does not parse as yyyy-MM-dd, selectedDate stays at the current
                // time.
                try {
                    // Parses the text the picker wrote earlier, so that reopening starts on the
                    // saved date.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = formatter.parse(mTvBirthday.getText().toString().trim());
                    selectedDate.setTime(date);
                } catch (Exception e) {

                }
            }

            //设置最小时间，时间戳为0
            Calendar startDate = Calendar.getInstance();
            // Lower bound of the picker: 1 January 1970.
            startDate.set(1970, 0, 1);
            //设置最大时间，当前时间的年数减17岁
            Calendar maxDate = Calendar.getInstance();
            int year = maxDate.get(Calendar.YEAR);
            int target = year - 17;
            // Calendar is lenient by default, so day 0 rolls back to the last day of the previous
            // month. In 2024 the target is 2007 and set(2007, 0, 0) gives 31 December 2006, the
            // latest birthday offered.
            maxDate.set(target, 0, 0);

            CommonDialogs.showBirthOptionsDialog(this, getString(R.string.new_user_edit_birthday_hint), selectedDate, startDate, maxDate, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View view) {
                    // This formatted text is what submit sends as the birthday and what the next
                    // opening tries to parse.
                    mTvBirthday.setText(DateFormatUtil.formatDate(date));
                }
            });
        } else if (id == R.id.btn_city) {
            // Uses the cached address tree when there is one; otherwise loads it from assets
            // behind a loading dialog. If loading yields null, the dialog is dismissed and no
            // picker appears.
            AddressParent parent = CityUtil.getInstance().getAddressParent();
            if (parent == null) {
                final Dialog loading = DialogUitl.loadingDialog(mContext);
                loading.show();
                CityUtil.getInstance().getProvinceFromAssets(new CommonCallback<AddressParent>() {
                    @Override
                    public void callback(AddressParent addressProvince) {
                        loading.dismiss();
                        if (addressProvince != null) {
                            showChooseCityDialog(addressProvince);
                        }
                    }
                });
            } else {
                showChooseCityDialog(parent);
            }
        }
    }

    /**
     * Pass -1 for the avatar or an adapter index for a grid cell. The dialog is built once and
     * reused; its callback reads mTargetPosition only when clicked, so reuse picks up the newest
     * target.
     */
    public void chooseImg(int position) {
        mTargetPosition = position;
        if (mChooseImageDialog == null) {
            mChooseImageDialog = DialogUitl.getStringArrayDialog(mContext, new Integer[]{R.string.camera, R.string.alumb},
                    true, new DialogUitl.StringArrayDialogCallback() {
                        @Override
                        public void onItemClick(String text, int tag) {
                            // The camera entry leads to the camera check; every other tag leads to
                            // the album check.
                            if (tag == R.string.camera) {
                                applyCameraPermission();
                            } else {
                                applyAlbumPermission();
                            }
                        }
                    });
        }
        mChooseImageDialog.show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean hasReject = false;
        switch (requestCode){
            case 2:
                //权限被拒绝
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        hasReject = true;
                    }
                }
                if (hasReject) {
                    showTips("需要读写权限等才能实现设置头像及裁剪等相关功能，请转到应用的设置界面，请开启应用的相关权限。");
                } else {
                    chooseImgFromAlbum();
                }
                break;
            case 4:
                //权限被拒绝
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        hasReject = true;
                    }
                }
                if (hasReject) {
                    showTips("需要读写及相机权限等才能实现设置头像及裁剪等相关功能，请转到应用的设置界面，请开启应用的相关权限。");
                } else {
                    // Passes true when the target is the avatar.
                    mImageUtil.getImageByCamera(mTargetPosition<0);
                }
                break;
        }
    }

    /**
     * 申请打开相册权限
     */
    private void applyAlbumPermission() {
        // Three outcomes: already granted opens the album; the turned-down callback shows the
        // settings tip; the turned-down-and-don't-ask callback requests again with code 2, whose
        // result returns in onRequestPermissionsResult.
        PermissionUtils.checkMorePermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, new PermissionUtils.PermissionCheckCallBack() {
            @Override
            public void onHasPermission() {
                chooseImgFromAlbum();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                showTips("需要读写权限等才能实现设置头像及裁剪等相关功能，请转到应用的设置界面，请开启应用的相关权限。");
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                PermissionUtils.requestMorePermissions(FillInUserInfoActivity.this, permission, 2);
            }
        });
    }

    /**
     * 申请打开相机权限
     */
    private void applyCameraPermission() {
        // Same flow as the album check with CAMERA added, using request code 4 and taking the
        // photo straight away when granted.
        PermissionUtils.checkMorePermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"}, new PermissionUtils.PermissionCheckCallBack() {
            @Override
            public void onHasPermission() {
                mImageUtil.getImageByCamera(mTargetPosition < 0);
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                showTips("需要读写及相机权限等才能实现设置头像及裁剪等相关功能，请转到应用的设置界面，请开启应用的相关权限。");
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                PermissionUtils.requestMorePermissions(FillInUserInfoActivity.this, permission, 4);
            }
        });
    }

    private void chooseImgFromAlbum() {
        // Asks for storage once more through mImageUtil and goes on only when the result is true;
        // a false result does nothing.
        mImageUtil.requestPermissions(new String[]{
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
        }, new CommonCallback<Boolean>() {
            @Override
            public void callback(Boolean result) {
                if (result) {
                    if (mTargetPosition < 0) {
                        // Avatar path: a single pick, then a crop. The cropped file comes back
                        // through the ImageResultCallback set in initView, not through this
                        // callback.
                        Intent intent = new Intent(mContext, ChooseMutiImageActivity.class);
                        intent.putExtra("MaxPicNum", 1);
                        mImageUtil.startActivityForResult(intent, new ActivityResultCallback() {
                            @Override
                            public void onSuccess(Intent intent) {
                                if (intent != null) {
                                    List<String> list = intent.getStringArrayListExtra("selectedImagePath");
                                    // Reads only the first path; one pick was requested.
                                    File file = new File(list.get(0));
                                    mImageUtil.cropImage(file);
                                }
                            }
                        });
                    } else {
                        // This callback is created once. The first path goes to the cell at
                        // mTargetPosition (the photo to change or the add cell); the rest are added.
                        if (mChooseImageCallback == null) {
                            mChooseImageCallback = new ActivityResultCallback() {
                                @Override
                                public void onSuccess(Intent intent) {
                                    if (intent != null) {
                                        ArrayList<String> list = intent.getStringArrayListExtra("selectedImagePath");
                                        if (mAdapter != null) {
                                            mAdapter.updateItem(mTargetPosition, new File(list.remove(0)));
                                            mAdapter.insertItem(list);
                                        }
                                    }
                                }
                            };
                        }
                        Intent intent = new Intent(mContext, ChooseMutiImageActivity.class);
                        // Allows enough picks to fill the grid, counting the replaced cell once:
                        // if MAX is 9 and the list holds 4 items, up to 6 may be picked, one
                        // updating the target cell and 5 inserted.
                        intent.putExtra("MaxPicNum", CommonImageAdapter.MAX - mAdapter.getList().size() + 1);
                        mImageUtil.startActivityForResult(intent, mChooseImageCallback);
                    }
                }
            }
        });

    }

    /**
     * Change reuses chooseImg with this cell's index; delete removes the cell at once. A new
     * dialog is built on every call.
     */
    public void delOrChange(UploadBean uploadBean, final int position) {
        DialogUitl.getStringArrayDialog(mContext, new Integer[]{R.string.user_info_change, R.string.user_info_delete},
                true, new DialogUitl.StringArrayDialogCallback() {
                    @Override
                    public void onItemClick(String text, int tag) {
                        if (tag == R.string.user_info_change) {
                            chooseImg(position);
                        } else {
                            mAdapter.deleteImg(position);
                        }
                    }
                }).show();
    }


    private void chooseSex() {
        if (mSexArray == null) {
            mSexArray = new Integer[]{R.string.sex_male, R.string.sex_female};
        }
        DialogUitl.showStringArrayDialog(mContext, mSexArray, new DialogUitl.StringArrayDialogCallback() {
            @Override
            public void onItemClick(String text, int tag) {
                // The tag is compared with the first resource id: a tag equal to it gives 1, any
                // other gives 2.
                mSexVal = (tag == mSexArray[0]) ? 1 : 2;
                if (mSex != null) {
                    mSex.setText(text);
                }
            }
        });
    }

    /**
     * Checks run in screen order and stop at the first missing value with a toast: avatar,
     * nickname, sex, WeChat, QQ, birthday, region.
     */
    private void submit() {

        mUploadList = new ArrayList<>();
        // The avatar is added before the empty check below returns, so a rejected submit leaves at
        // most the avatar in the fresh list.
        if (!mCoverUploadBean.isEmpty()) {
            mUploadList.add(mCoverUploadBean);
        }

        if (mCoverUploadBean.isEmpty()) {
            ToastUtil.show(R.string.new_user_edit_head_hint);
            return;
        }

        // 昵称
        mNameVal = mTvName.getText().toString().trim();
        if (TextUtils.isEmpty(mNameVal)) {
            ToastUtil.show(R.string.new_user_edit_4);
            return;
        }
        //性别
        if (mSexVal == null) {
            ToastUtil.show(R.string.auth_tip_24);
            return;
        }
        //微信
        mVxAccountVal = mTvVxAccount.getText().toString().trim();
        if (TextUtils.isEmpty(mVxAccountVal)) {
            ToastUtil.show(R.string.new_user_edit_vx_hint);
            return;
        }
        //qq
        mQQAccountVal = mTvQQAccount.getText().toString().trim();
        if (TextUtils.isEmpty(mQQAccountVal)) {
            ToastUtil.show(R.string.new_user_edit_qq_hint);
            return;
        }
        //生日
        mBirthdayVal = mTvBirthday.getText().toString().trim();
        if (TextUtils.isEmpty(mBirthdayVal)) {
            ToastUtil.show(R.string.new_user_edit_birthday_hint_one);
            return;
        }
        mAreaVal = mTvCity.getText().toString().trim();
        if (TextUtils.isEmpty(mAreaVal)) {
            ToastUtil.show(R.string.new_user_edit_city_hint);
            return;
        }
        // Photos are appended after the avatar, in adapter order.
        if (!mAdapter.isEmpty()) {
            List<UploadBean> list = mAdapter.getList();
            mUploadList.addAll(list);
        }
        // The loading dialog is created once and reused; uploadFile's failure path and doSubmit's
        // onFinish dismiss it.
        if (mLoading == null) {
            mLoading = DialogUitl.loadingDialog(mContext);
        }
        mLoading.show();
        // With no file to send, doSubmit receives empty names and falls back to its default file
        // names.
        if (mCoverUploadBean.isEmpty() && mAdapter.isEmpty()) {
            doSubmit("", "");
        } else {
            uploadFile();
        }
    }



    /**
     * The upload strategy is created on first use and reused; the whole list is uploaded in one
     * call and the result arrives in onFinish.
     */
    private void uploadFile() {
        L.e(TAG, "上传图片开始--------->");
        if (mUploadStrategy == null) {
            mUploadStrategy = new UploadQnImpl(mContext);
        }
        mUploadStrategy.upload(mUploadList, true, new UploadCallback() {
            @Override
            public void onFinish(List<UploadBean> list, boolean success) {
                if (success) {
                    L.e(TAG, "上传图片完成---------> " + success);
                    String coverImgs = "";
                    String homeImgs = "";
                    // A success with a null or empty list falls through to the failure toast
                    // below.
                    if (list != null && list.size() > 0) {
                        if (!mCoverUploadBean.isEmpty()) {
                            // Index 0 is the avatar because submit added it first.
                            coverImgs = list.get(0).getRemoteFileName();
                            if (!mAdapter.isEmpty()) {
                                StringBuilder stringBuilder = new StringBuilder();
                                // Starts at 1 to skip the avatar and joins the rest with commas,
                                // skipping empty names. Names a.jpg and b.jpg give "a.jpg,b.jpg,"
                                // and the trim below leaves "a.jpg,b.jpg".
                                for (int i = 1, j = list.size(); i < j; i++) {
                                    UploadBean bean = list.get(i);
                                    String name = bean.getRemoteFileName();
                                    if (!TextUtils.isEmpty(name)) {
                                        stringBuilder.append(name);
                                        stringBuilder.append(",");
                                    }
                                }
                                homeImgs = stringBuilder.toString();
                                // Drops the trailing comma; when every name was empty the string
                                // is empty and stays so.
                                if (homeImgs.length() > 1) {
                                    homeImgs = homeImgs.substring(0, homeImgs.length() - 1);
                                }
                            }
                        } else {
                            // Without an avatar every entry is a grid photo, so joining starts at
                            // index 0.
                            StringBuilder stringBuilder = new StringBuilder();
                            for (int i = 0, j = list.size(); i < j; i++) {
                                UploadBean bean = list.get(i);
                                String name = bean.getRemoteFileName();
                                if (!TextUtils.isEmpty(name)) {
                                    stringBuilder.append(name);
                                    stringBuilder.append(",");
                                }
                            }
                            homeImgs = stringBuilder.toString();
                            if (homeImgs.length() > 1) {
                                homeImgs = homeImgs.substring(0, homeImgs.length() - 1);
                            }
                        }
                        doSubmit(coverImgs, homeImgs);
                        return;
                    }
                }
                // Reached on failure or an empty result; loading is dismissed here because
                // doSubmit, which would do it, is not called.
                mLoading.dismiss();
                ToastUtil.show("上传失败");
            }
        });
    }

    /**
     * Empty names are replaced by fixed default file names, so the request always carries both
     * image fields.
     */
    private void doSubmit(String coverImgs, String homeImgs) {
        //默认图片
        String head = coverImgs;
        String headPhoto = homeImgs;
        if (TextUtils.isEmpty(coverImgs)) {
            head = "csdfjidfkl.png";
        }
        if (TextUtils.isEmpty(homeImgs)) {
            headPhoto = "wafdledcp.png";
        }        //请求接口
        // Sends every field collected in submit plus an age computed from the birthday text.
        MainHttpUtil.edituserinfo(head, headPhoto, mNameVal, mSexVal, mVxAccountVal, mQQAccountVal, mBirthdayVal, mAreaVal, mProvinceVal, mCityVal, mDistrictVal, DateFormatUtil.BirthdayToAge(mBirthdayVal), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Code 0 stores jumpType 3, opens MainActivity with the first-login flag and
                    // closes this screen.
                    SpUtil.getInstance().setLongValue("jumpType", 3);
                    MainActivity.forward(mContext, mFirstLogin);
                    finish();
                } else {
                    // Any other code clears both the upload list and the adapter's photos, so they
                    // must be picked again before the next submit.
                    if (mUploadList != null) {
                        mUploadList.clear();
                    }
                    mAdapter.clearList();
                }
                // The server message is shown for every response code.
                ToastUtil.show(msg);
            }

            @Override
            public void onFinish() {
                // Closes the loading dialog shown in submit.
                if (mLoading != null) {
                    // onFinish dismisses loading, so the success and error paths do not.
                    mLoading.dismiss();
                }
            }

            @Override
            public void onError() {
                // A failed request clears the photos the same way as a non-zero code.
                ToastUtil.show("请检查信息是否正确");
                if (mUploadList != null) {
                    mUploadList.clear();
                }
                mAdapter.clearList();
            }
        });
    }

    /**
     * Built on the first city click and reused; its listener and lists keep the AddressParent from
     * that first call.
     */
    OptionsPickerView optionsPickerView = null;

    public void showChooseCityDialog(AddressParent parent) {
        if (optionsPickerView == null) {
            optionsPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // 省
                    mProvinceVal = parent.provinces.get(options1).areaName;
                    // 市
                    mCityVal = parent.provinces.get(options1).cities.get(options2).areaName;
                    // 区
                    mDistrictVal = parent.provinces.get(options1).cities.get(options2).counties.get(options3).areaName;

                    // The combined name shown here is what submit sends as the area.
                    mTvCity.setText(parent.getGlobalCity(options1, options2, options3));
                }
            })
                    .setLayoutRes(R.layout.dialog_common_more_picker, new CustomListener() {
                        @Override
                        public void customLayout(View v, BasePickerView pickerView) {
                            TextView tvFinish = v.findViewById(com.oblarix.common.R.id.tv_finish);
                            TextView title = v.findViewById(com.oblarix.common.R.id.title);
                            title.setText("请选择城市");
                            tvFinish.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // returnData delivers the current wheel positions to
                                    // onOptionsSelect; dismiss then closes the picker.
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
            // Sets the linked province, city and county lists once, when the picker is first
            // built.
            optionsPickerView.setPicker(parent.provinces, parent.cities, parent.dis);
        }
        optionsPickerView.show();
    }


    /**
     * Clears the stored login info and opens the login screen.
     */
    public void onChangeClick(View v) {
        CommonAppConfig.getInstance().clearLoginInfo();
        LoginActivity.forward();
    }

    /**
     * Confirm opens this app's settings page; declining ends the process with System.exit(0).
     */
    void showTips(String msg) {
        DialogUitl.showSimpleDialog(this, msg, "去开启", "拒绝", new DialogUitl.SimpleCallback2() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                PermissionUtils.toAppSetting(FillInUserInfoActivity.this);
            }

            @Override
            public void onCancelClick() {
                System.exit(0);
            }
        });
    }

}
