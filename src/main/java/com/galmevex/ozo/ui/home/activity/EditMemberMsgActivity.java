/*
 * Edits an existing member's profile and sends it back through the presenter. initView reads
 * "memberId" from the intent and, if it is present, requests that member. returnMemberInfo then
 * fills the labels and seeds the pending string fields. Each row opens its own picker: the image
 * picker, a date dialog, a shared text dialog for nickname or height, or a sex dialog. Their
 * callbacks update both the label and the matching field. The done button passes every field to
 * addMember, and a state of 200 in returnAddMemberResult closes the screen.
 */
package com.galmevex.ozo.ui.home.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.galmevex.ozo.R;
import com.galmevex.ozo.base.BaseActivity;
import com.galmevex.ozo.net.basebean.BaseResponse;
import com.galmevex.ozo.ui.login.contract.AddMemberContract;
import com.galmevex.ozo.ui.login.model.AddMemberModel;
import com.galmevex.ozo.ui.login.presenter.AddMemberPresenter;
import com.galmevex.ozo.ui.mine.bean.MineBean;
import com.galmevex.ozo.ui.mine.dialog.UserModifyInfoDialog;
import com.galmevex.ozo.util.GifSizeFilter;
import com.galmevex.ozo.util.Glide4Engine;
import com.galmevex.ozo.util.ImageLoaderUtils;
import com.galmevex.ozo.util.ImgHelper;
import com.galmevex.ozo.util.LogUtils;
import com.galmevex.ozo.util.StringUtils;
import com.galmevex.ozo.util.TimeUtil;
import com.galmevex.ozo.util.ToastUitl;
import com.galmevex.ozo.view.ChangeSexDialog;
import com.galmevex.ozo.view.DialogBirthday;
import com.galmevex.ozo.view.TitleBar;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 编辑成员信息
 */
public class EditMemberMsgActivity extends BaseActivity<AddMemberPresenter, AddMemberModel> implements AddMemberContract.View,View.OnClickListener, UserModifyInfoDialog.OnEditUserInfoListener, ChangeSexDialog.SelectSexListener {


    private TitleBar titleBar;

    private ImageView ivUserAvatar;
    private TextView tvUserNickName, tvUserPhone, tvUserSex, tvUserBirthday, tvUserHeight;

    private RelativeLayout layoutUserAvatar, layoutUserBirthday, layoutUserNickName, layoutUserHeight;
    private UserModifyInfoDialog userModifyDialog;
    private TextView tvEditSuccess;
    private EditText inputEditText;
    private DialogBirthday selectDateDialog;
    /**
     * These hold the values sent on save. They start empty, are overwritten by returnMemberInfo,
     * and are then changed by each dialog callback.
     */
    private String mBirthdayStr = "", mNickNameStr = "", mTallStr = "", sexStr = "";
    /**
     * Stays null until an image result arrives in onActivityResult, so a save without a new avatar
     * passes null.
     */
    private String mBase64Path;
    private View view_sex;
    private RelativeLayout phoneLy;
    /**
     * Read from the "memberId" intent extra. It may be null or empty, and then no member is
     * loaded.
     */
    private String memberId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_member_msg;
    }


    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {

        // Keeps the keyboard hidden when the screen opens, even though the layout contains
        // editable fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        titleBar = findViewById(R.id.title_bar);
        layoutUserAvatar = findViewById(R.id.layout_my_avatar);
        ivUserAvatar = findViewById(R.id.iv_user_avatar);
        tvUserNickName = findViewById(R.id.tv_user_nickname);
        tvUserPhone = findViewById(R.id.tv_user_phone);
        tvUserSex = findViewById(R.id.tv_user_sex);
        tvUserBirthday = findViewById(R.id.tv_user_birthday);
        tvUserHeight = findViewById(R.id.tv_user_height);
        layoutUserBirthday = findViewById(R.id.layout_user_birthday);
        layoutUserNickName = findViewById(R.id.layout_user_nickname);
        layoutUserHeight = findViewById(R.id.layout_user_height);
        tvEditSuccess = findViewById(R.id.tv_edit_success);
        view_sex = findViewById(R.id.view_sex);
        phoneLy = findViewById(R.id.rl_user_phone);
        // The phone row starts hidden and is shown only when returnMemberInfo finds a non-empty
        // phone.
        phoneLy.setVisibility(View.GONE);



        titleBar.setTitle("编辑成员信息");
        // The back control reports to this listener. The layout_back case in onClick finishes the
        // screen.
        titleBar.setOnClickBackListener(this);
        memberId = getIntent().getStringExtra("memberId");

        // Without an id there is nothing to fetch, and the form stays blank with all fields empty.
        if(!StringUtils.isEmpty(memberId)){
            mPresenter.getUserInfo(memberId);
        }

    }

    @Override
    public void initEvent() {
        layoutUserAvatar.setOnClickListener(this);
        layoutUserBirthday.setOnClickListener(this);
        layoutUserNickName.setOnClickListener(this);
        layoutUserHeight.setOnClickListener(this);
        tvEditSuccess.setOnClickListener(this);
        view_sex.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {


        switch (view.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.layout_my_avatar:
                selectPicture();
                break;
            case R.id.layout_user_birthday:
                selectBirthday();
                break;
            case R.id.layout_user_nickname:
                editUserNickName();
                break;
            case R.id.layout_user_height:
                editUserHeight();
                break;
            case R.id.view_sex://修改性别
                // A new dialog is built on every tap. The chosen value comes back through
                // onSelectSex.
                new ChangeSexDialog(this, this).show();
                break;

            case R.id.iv_right_menu:
                break;
            case R.id.tv_edit_success:
                // Sends the current field values. Fields the user did not touch still hold what
                // returnMemberInfo loaded.
                mPresenter.addMember(memberId,mBase64Path,sexStr,mNickNameStr,mBirthdayStr,mTallStr);
                break;
            default:
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void selectPicture() {
        // Requests storage and camera permissions together. Because the three are requested
        // together, the Boolean emitted is true only when all of them are granted.
        RxPermissions rxPermissions = new RxPermissions(this);

        rxPermissions
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {

                        // On a full grant, it opens a single-image picker with camera capture
                        // through the app's file provider authority. The picker rejects GIFs
                        // larger than 320x320 or 5*K*K bytes, and its result arrives in
                        // onActivityResult with request code 1.
                        if (aBoolean) {
                            Matisse.from(EditMemberMsgActivity.this)
                                    .choose(MimeType.ofImage())
                                    .capture(true)
                                    .captureStrategy(
                                            new CaptureStrategy(true, "com.galmevex.ozo.fileProvider"))
                                    .theme(R.style.Matisse_Dracula)
                                    .countable(false)
                                    .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                                    .maxSelectable(1)
                                    .originalEnable(true)
                                    .maxOriginalSize(10)
                                    .imageEngine(new Glide4Engine())
                                    .forResult(1);
                        }

                    }
                });
    }


    private void selectBirthday() {

        // The date dialog is built once, just as on the add screen. Its OK listener updates both
        // the saved birthday and the label.
        if (selectDateDialog == null) {

            String date = tvUserBirthday.getText().toString();
            if (TextUtils.isEmpty(date))
                date = null;

            selectDateDialog = new DialogBirthday(this, null);
            selectDateDialog.setBirthDayClick();

            selectDateDialog.setOnOkClickListener(new DialogBirthday.OnOKClickListener() {
                @Override
                public void onOKClick() {

                    // The formatted date becomes the birthday value sent by addMember. The next
                    // line shows the same string.
                    mBirthdayStr = TimeUtil.timedate1(selectDateDialog.getStrBirthday()) ;

                    tvUserBirthday.setText(TimeUtil.timedate1(selectDateDialog.getStrBirthday()));

                }
            });
        }

        selectDateDialog.show();
    }




    /**
     * Nickname and height share one dialog instance. Title, text, hint, input type and type code
     * are reset on every open, so the last editor's settings never carry over.
     */
    private void editUserNickName() {
        if (userModifyDialog == null) {
            userModifyDialog = new UserModifyInfoDialog(this, this);
        }
        // Type 1 tells editUserInfo that the returned text is the nickname.
        userModifyDialog.setTitle("修改昵称").setEditText(tvUserNickName.getText().toString()).setHintText("请输入昵称").setInputType(InputType.TYPE_CLASS_TEXT).setType(1);
        userModifyDialog.show();
    }

    private void editUserHeight() {
        if (userModifyDialog == null) {
            userModifyDialog = new UserModifyInfoDialog(this, this);
        }
        // Type 2 marks height and switches to a number-only keyboard.
        userModifyDialog.setTitle("修改身高").setEditText(tvUserHeight.getText().toString()).setHintText("请输入身高(cm)").setInputType(InputType.TYPE_CLASS_NUMBER).setType(2);
        userModifyDialog.show();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, and the previous avatar and mBase64Path stay.
        if (resultCode == RESULT_OK) {

            // Request code 1 is the picker started in selectPicture.
            if (requestCode == 1) {//选择图片后的回调
                System.out.println(Matisse.obtainPathResult(data));
                List<String> imgPaths = Matisse.obtainPathResult(data);

                // Only the first path is used, which matches the picker's one-item limit. An empty
                // or null list shows a failure toast.
                if (imgPaths != null && !imgPaths.isEmpty()) {
                    String imgPath = imgPaths.get(0);
                    File file = new File(imgPath);
                    ImageLoaderUtils.displayCircleFile(this, ivUserAvatar, file);
                    String picturePath = "";
                    LogUtils.logd("  file---    " + file.getAbsolutePath());
                    // If encoding throws, picturePath stays empty, and mBase64Path becomes only
                    // the data URL header.
                    try {
                        picturePath = ImgHelper.encodeImage(file.getAbsolutePath());
                    }  catch (IOException e) {
                        e.printStackTrace();
                    }

                    LogUtils.logd("  picturePath---    " + file.getAbsolutePath());

                    // Prefixes a JPEG data URL header, then removes whitespace, tab, newline,
                    // carriage-return and asterisk characters. For example, an encoded value
                    // "ab\ncd" becomes "data:image/jpeg;base64,abcd".
                    mBase64Path = ("data:image/jpeg;base64," + picturePath).replaceAll("[\\s*\t\n\r]", "");

                    // Broadcasts a media scan request for the picked file.
                    Uri localUri = Uri.fromFile(file);
                    Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri);
                    sendBroadcast(localIntent);
                } else {
                    ToastUitl.showShort("选取图片失败");
                }
            } else if (requestCode == 2) {// 裁剪图片后的回调
                ImageLoaderUtils.displayCircleFile(this, ivUserAvatar, mModel.getCropPictureFile());

                String picturePath = "";
                File file = mModel.getCropPictureFile();
                LogUtils.logd("  file---    " + file.getAbsolutePath());

                try {
                    picturePath = ImgHelper.encodeImage(file.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                }

                LogUtils.logd("  picturePath---    " + file.getAbsolutePath());

                mBase64Path = ("data:image/jpeg;base64," + picturePath).replaceAll("[\\s*\t\n\r]", "");


            }
        }

    }


    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        // Error messages from the presenter appear as a short toast.
        ToastUitl.showShort(msg);
    }

    @Override
    public void editUserInfo(String text, int type) {

        // Type 1 stores the nickname. Any other type is treated as height and trimmed for display.
        if (type == 1) {
            mNickNameStr = text;
            tvUserNickName.setText(""+text);
        } else {
            mTallStr = text;
            tvUserHeight.setText(mTallStr.toString().trim());
        }

    }

    @Override
    public void returnAddMemberResult(BaseResponse s) {

        // Only state 200 closes the screen. Any other state leaves the form open with its values
        // intact.
        if(s.getState()==200){
            finish();
        }

    }

    @Override
    public void returnMemberInfo(MineBean info) {
        if (info != null) {
            tvUserNickName.setText(info.getNickName());
            tvUserHeight.setText(info.getHeight());
            tvUserBirthday.setText(info.getBirthday());
            // A sex value of "0" displays as 男. Any other value, including null, displays as 女.
            tvUserSex.setText(("0".equals(info.getSex())?"男":"女"));

            // Seeds the pending fields so that a save without edits sends back the loaded values.
            sexStr = info.getSex();
            mNickNameStr = info.getNickName();
            mTallStr = info.getHeight();
            mBirthdayStr = info.getBirthday();

            if(!StringUtils.isEmpty(info.getPhone())){
                phoneLy.setVisibility(View.VISIBLE);
                tvUserPhone.setText(""+info.getPhone());
            }else {
                phoneLy.setVisibility(View.GONE);
            }


            ImageLoaderUtils.displayCircle(this, ivUserAvatar, info.getAvatar());
        }
    }

    @Override
    public void onSelectSex(int sex) {

        // Stores the int as a string, so "0" follows the same convention that returnMemberInfo
        // uses.
        sexStr = "" + sex;
        tvUserSex.setText(("0".equals(sexStr) ? "男" : "女"));
    }



}
