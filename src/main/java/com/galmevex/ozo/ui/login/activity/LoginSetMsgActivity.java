/*
 * Collects a new profile (avatar, gender, nickname, birthday, height) and submits it through the
 * presenter's addMember call. initView binds the views and reads the is_from extra, which decides
 * both the title bar and what happens after success. Taps update the gender, birthday and avatar
 * fields. selectPicture opens the picker with request code 1, and onActivityResult turns the
 * chosen image into a base64 data URI. Submit validates the inputs, and returnAddMemberResult
 * receives the server reply; on the registration path it caches the profile in SPUtils and opens
 * MainActivity before finishing.
 */
package com.galmevex.ozo.ui.login.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.galmevex.ozo.R;
import com.galmevex.ozo.base.BaseActivity;
import com.galmevex.ozo.net.basebean.BaseResponse;
import com.galmevex.ozo.ui.MainActivity;
import com.galmevex.ozo.ui.login.contract.AddMemberContract;
import com.galmevex.ozo.ui.login.model.AddMemberModel;
import com.galmevex.ozo.ui.login.presenter.AddMemberPresenter;
import com.galmevex.ozo.ui.mine.bean.MineBean;
import com.galmevex.ozo.util.GifSizeFilter;
import com.galmevex.ozo.util.Glide4Engine;
import com.galmevex.ozo.util.ImageLoaderUtils;
import com.galmevex.ozo.util.ImgHelper;
import com.galmevex.ozo.util.LogUtils;
import com.galmevex.ozo.util.SPUtils;
import com.galmevex.ozo.util.StringUtils;
import com.galmevex.ozo.util.TimeUtil;
import com.galmevex.ozo.util.ToastUitl;
import com.galmevex.ozo.view.DialogBirthday;
import com.galmevex.ozo.view.SettingHeadDialog;
import com.galmevex.ozo.view.TitleBar;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class LoginSetMsgActivity extends BaseActivity<AddMemberPresenter, AddMemberModel> implements AddMemberContract.View, View.OnClickListener {

    private ImageView mSetHeadImg;
    private TextView mBoyTv;
    private TextView mGrilTv;
    private EditText mNameEdit;
    private TextView mSeleteData;
    private EditText mTallEdit;
    private TextView mLoginTv;
    /**
     * Sent as the string "0" or "1" through gender + "". It stays 0 unless the girl option is
     * tapped, so male is the default choice.
     */
    int gender = 0; //0代表男，1代表女
    private SettingHeadDialog mHeadDialog;
    private TitleBar titleBar;
    static int REQUEST_PERMISSI = 1;
    static int REQUEST_CODE_CHOOSE = 100;
    /**
     * Stays empty until the birthday dialog is dismissed with a non-null birthday. Submit refuses
     * to send while it is empty.
     */
    private String mBrithDay = "";
    /**
     * Filled in onActivityResult with a data URI. If no picture is ever chosen it stays empty and
     * is still passed to addMember, so the avatar is optional.
     */
    private String mBase64Path = "";

    /**
     * -1 means the add-member path: the title is shown, memberId is blanked and nothing is cached
     * after success. Any other value is treated as registration, including the default 0 when the
     * extra is missing.
     */
    private int isFrom;
    public static String ISFROM = "is_from";
    /**
     * nickName and tallStr are captured on submit and read again in returnAddMemberResult to cache
     * the profile.
     */
    private String nickName = "";
    private String tallStr = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens, even though it has edit fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_user_msg;
    }

    @Override
    public void initPresenter() {
        // Links this view and the model to the presenter, so addMember replies arrive in
        // returnAddMemberResult.
        mPresenter.setVM(this, mModel);

    }

    @Override
    public void initView() {
        mSetHeadImg = findViewById(R.id.head_img);//头像上传
        mBoyTv = findViewById(R.id.boy_tv);
        mGrilTv = findViewById(R.id.gril_tv);
        mNameEdit = findViewById(R.id.edit_epname);
        mSeleteData = findViewById(R.id.select_data);
        mTallEdit = findViewById(R.id.edit_tall);
        mLoginTv = findViewById(R.id.login_sure_tv);
        titleBar = findViewById(R.id.title_bar);
        mSetHeadImg.setOnClickListener(this);
        mBoyTv.setOnClickListener(this);
        mGrilTv.setOnClickListener(this);
        mSeleteData.setOnClickListener(this);
        mLoginTv.setOnClickListener(this);
        // The title bar reports back taps to this same onClick listener.
        titleBar.setOnClickBackListener(this);
        if (getIntent() != null) {
            isFrom = getIntent().getIntExtra(ISFROM, 0);
        }
        if (isFrom == -1) {
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setTitle("添加成员");
        } else {
            //注册过来，不需要标题
            titleBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void initEvent() {
        mTallEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the upper bound is checked while typing. A lower-bound check here would
                // reject partial input such as "1" on the way to "175", so the minimum of 100 is
                // enforced on submit. For example, typing "230" clears the field as soon as the
                // third digit is entered.
                String mTallStr = mTallEdit.getText().toString().trim();
                if (mTallStr.length() > 0) {
                    if (Integer.parseInt(mTallStr) > 226) {
                        mTallEdit.setText("");

                        ToastUitl.showShort("身高范围为100-226cm");
                        return;
                    }
                }

            }
        });
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        ToastUitl.showShort(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each gender case fills the chosen pill and outlines the other, so exactly one looks
            // selected.
            case R.id.boy_tv: //男
                gender = 0;
                mBoyTv.setBackground(getResources().getDrawable(R.drawable.heathy_home_blue_round_shape));
                mGrilTv.setBackground(getResources().getDrawable(R.drawable.tv_cricle_corners_85e3f7_bk));
                mBoyTv.setTextColor(getResources().getColor(R.color.color_ffffff));
                mGrilTv.setTextColor(getResources().getColor(R.color.color_85e3f7));
                break;
            case R.id.gril_tv: //女
                gender = 1;
                mBoyTv.setBackground(getResources().getDrawable(R.drawable.tv_cricle_corners_85e3f7_bk));
                mGrilTv.setBackground(getResources().getDrawable(R.drawable.heathy_home_blue_round_shape));
                mGrilTv.setTextColor(getResources().getColor(R.color.color_ffffff));
                mBoyTv.setTextColor(getResources().getColor(R.color.color_85e3f7));
                break;
            case R.id.head_img: //头像
                selectPicture();
                break;
            case R.id.login_sure_tv: //提交数据
                nickName = mNameEdit.getText().toString().trim();
                tallStr = mTallEdit.getText().toString().trim();

                // Checked before parseInt, because Integer.parseInt("") would throw
                // NumberFormatException.
                if (StringUtils.isEmpty(tallStr)) {
                    ToastUitl.showShort("身高不能为空哦~");
                    return;
                }
                int tall = Integer.parseInt(tallStr);
                // Both ends are inclusive: 99 is rejected and cleared, while 100 and 226 pass.
                if (tall < 100 || tall > 226) {
                    mTallEdit.setText("");
                    ToastUitl.showShort("身高范围是100cm~226cm哦~");
                    return;
                }

                // Nickname, height and birthday are all required. The missing one is reported in
                // that order.
                if (nickName.length() > 0 && tallStr.length() > 0 && mBrithDay.length() > 0) {
                    // Reads the stored member_id, defaulting to "". The add-member path overrides
                    // it with "", while registration sends the stored id.
                    String memberId =  (String) SPUtils.get(LoginSetMsgActivity.this, "member_id", "");
                    if(isFrom==-1){ //添加成员
                        memberId = "";
                    }
                    mPresenter.addMember(memberId, mBase64Path, gender + "", nickName, mBrithDay, tallStr);
                } else {
                    if (nickName.length() == 0) {
                        ToastUitl.showShort("昵称不能为空哦~");
                        return;
                    }
                    if (tallStr.length() == 0) {
                        ToastUitl.showShort("身高不能为空哦~");
                        return;
                    }
                    if (mBrithDay.length() == 0) {
                        ToastUitl.showShort("年龄不能为空哦~");
                        return;
                    }
                }
                break;
            case R.id.select_data: // 选择生日
                // A new dialog is built on every tap. It is kept in a field so onBackPressed can
                // dismiss it.
                mDialogBirthday = new DialogBirthday(LoginSetMsgActivity.this, null);
                mDialogBirthday.setBirthDayClick();
                mDialogBirthday.show();
                // Runs on any dismissal. A null birthday means nothing was picked, so the earlier
                // value and label stay as they were.
                mDialogBirthday.setOnDismissListener(dialog -> {
                            if (mDialogBirthday.getStrBirthday() != null) {
                                // The submitted value and the displayed text use the same
                                // TimeUtil.timedate1 format.
                                mBrithDay = TimeUtil.timedate1(mDialogBirthday.getStrBirthday());
                                mSeleteData.setText(TimeUtil.timedate1(mDialogBirthday.getStrBirthday()));
                                Drawable drawable = getResources().getDrawable(R.mipmap.next_right_icon2x);
                                // setCompoundDrawables does not size the drawable itself, so
                                // bounds must be set first or the arrow would not show.
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                mSeleteData.setCompoundDrawables(null, null, drawable, null);
                                mSeleteData.setCompoundDrawablePadding(13);
                            }

                        }
                );
                break;
            case R.id.layout_back:
                finish();
                break;

        }
    }

    private DialogBirthday mDialogBirthday;

    @SuppressLint("CheckResult")
    private void selectPicture() {
        // RxPermissions emits a single true only when storage read, storage write and camera are
        // all granted. If any is denied, nothing happens.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(granted -> {
            // Opens the image picker for one image, with in-picker camera capture through the
            // FileProvider authority. GifSizeFilter limits images by 320x320 and 5 MB. The result
            // comes back with request code 1, which onActivityResult handles.
            if (granted) {
                /*从相册或拍照选择图片*/
                Matisse.from(LoginSetMsgActivity.this)
                        .choose(MimeType.ofImage())
                        .capture(true)
                        .captureStrategy(new CaptureStrategy(true, "com.galmevex.ozo.fileProvider"))
                        .theme(R.style.Matisse_Dracula)
                        .countable(false)
                        .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                        .maxSelectable(1)//最多可选图片的张数
                        .originalEnable(true)//原图
                        .maxOriginalSize(10)
                        .imageEngine(new Glide4Engine())
                        .forResult(1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, so mBase64Path keeps its previous value.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {  //选择图片
                System.out.println(Matisse.obtainPathResult(data));
                // Only the first path is used, matching maxSelectable(1). An empty or null list
                // shows the failure toast.
                List<String> imgPaths = Matisse.obtainPathResult(data);
                if (imgPaths != null && !imgPaths.isEmpty()) {
                    String imgPath = imgPaths.get(0);
                    File file = new File(imgPath);
                    ImageLoaderUtils.displayCircleFile(this, mSetHeadImg, file);
                    String picturePath = "";
                    LogUtils.logd("  file---    " + file.getAbsolutePath());
                    try {
                        // If encoding throws, picturePath stays "", and mBase64Path becomes only
                        // the "data:image/jpeg;base64," prefix.
                        picturePath = ImgHelper.encodeImage(file.getAbsolutePath());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    LogUtils.logd("  picturePath---    " + file.getAbsolutePath());
                    //去掉空白字符
                    mBase64Path = ("data:image/jpeg;base64," + picturePath).replaceAll("[\\s*\t\n\r]", "");
                    LogUtils.logd("  64---    " + mBase64Path);
                    //通知系统相册扫描该图片
                    Uri localUri = Uri.fromFile(file);
                    Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
                    // Asks the media scanner to index the picked file so it appears in the
                    // gallery.
                    sendBroadcast(localIntent);
                } else {
                    ToastUitl.showShort("选取图片失败");
                }
            } else if (requestCode == 2) { //裁剪图片
                ImageLoaderUtils.displayCircleFile(this, mSetHeadImg, mModel.getCropPictureFile());
                String picturePath = "";
                File file = mModel.getCropPictureFile();
                LogUtils.logd("  file---    " + file.getAbsolutePath());
                try {
                    picturePath = ImgHelper.encodeImage(file.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                LogUtils.logd("  picturePath---    " + file.getAbsolutePath());
                //去掉空白字符
                mBase64Path = ("data:image/jpeg;base64," + picturePath).replaceAll("[\\s*\t\n\r]", "");
                LogUtils.logd("  64---    " + mBase64Path);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A showing birthday dialog is closed first, so one back press dismisses it and a second
        // one leaves the screen.
        if (mDialogBirthday != null) { //打开选择日期，点击返回，关闭日期弹框
            if (mDialogBirthday.isShowing()) {
                mDialogBirthday.dismiss();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void returnAddMemberResult(BaseResponse back) {
        // A null reply is ignored with no message. Only state 200 counts as success; any other
        // state shows the server message.
        if (back != null) {
            if (back.getState() == 200) {
                //直接登陆
                if(isFrom!=-1){
                    SPUtils.put(LoginSetMsgActivity.this, "user_gender", gender + "");
                    SPUtils.put(LoginSetMsgActivity.this, "user_nickname", nickName);
                    SPUtils.put(LoginSetMsgActivity.this, "user_tall", tallStr);
                    SPUtils.put(LoginSetMsgActivity.this, "user_birthday", mBrithDay);
                    MainActivity.startAction(LoginSetMsgActivity.this);

                }

                finish();
            } else {
                // Appending "" turns a null message into the text "null" instead of passing null
                // to the toast.
                ToastUitl.showShort(back.getMsg() + "");
            }
        }

    }

    @Override
    public void returnMemberInfo(MineBean bean) {

    }
}
