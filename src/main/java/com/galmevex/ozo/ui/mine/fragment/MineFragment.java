/*
 * Shows the signed-in user's profile and lets the user edit the avatar, nickname, birthday, sex
 * and height. Each edit ends in mPresenter.modifyUserInfo with a numeric code, and setModifyInfo
 * uses the same code on success to update the matching field: 1 avatar, 2 nickname, 3 birthday, 4
 * height, 5 sex. The profile is requested when the view is built and again on every resume, and
 * setUserInfo fills the fields from the result. A locally picked avatar path kept in
 * SharedPreferences under user_avatar_TEMP takes priority over the server avatar.
 */
package com.galmevex.ozo.ui.mine.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.galmevex.ozo.R;
import com.galmevex.ozo.base.BaseFragment;
import com.galmevex.ozo.ui.mine.activity.AppSettingActivity;
import com.galmevex.ozo.ui.mine.bean.MineBean;
import com.galmevex.ozo.ui.mine.contract.MineContract;
import com.galmevex.ozo.ui.mine.dialog.UserModifyInfoDialog;
import com.galmevex.ozo.ui.mine.model.MineModel;
import com.galmevex.ozo.ui.mine.presenter.MinePresenter;
import com.galmevex.ozo.util.GifSizeFilter;
import com.galmevex.ozo.util.Glide4Engine;
import com.galmevex.ozo.util.ImageLoaderUtils;
import com.galmevex.ozo.util.ImgHelper;
import com.galmevex.ozo.util.SPUtils;
import com.galmevex.ozo.util.StringUtils;
import com.galmevex.ozo.util.TimeUtil;
import com.galmevex.ozo.util.ToastUitl;
import com.galmevex.ozo.view.ChangeSexDialog;
import com.galmevex.ozo.view.DialogBirthday;
import com.galmevex.ozo.view.LoadingDialog;
import com.galmevex.ozo.view.TitleBar;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MineFragment extends BaseFragment<MinePresenter, MineModel> implements MineContract.View,
        View.OnClickListener, UserModifyInfoDialog.OnEditUserInfoListener, ChangeSexDialog.SelectSexListener {

    private TitleBar titleBar;
    private RelativeLayout layoutUserAvatar, layoutUserBirthday, layoutUserNickName, layoutUserHeight;
    private ImageView ivUserAvatar;
    private TextView tvUserNickName, tvUserPhone, tvUserSex, tvUserBirthday, tvUserHeight;
    /**
     * One dialog instance is shared by the nickname and height edits, and each opener sets its
     * title, text, hint, input type and tag again before showing it.
     */
    private UserModifyInfoDialog userModifyDialog;
    /**
     * Created on first use and reused afterwards, so its OK listener is attached only once.
     */
    private DialogBirthday selectDateDialog;
    private View view_sex;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_main_my;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView(View rootView) {
        titleBar = (TitleBar) rootView.findViewById(R.id.title_bar);
        layoutUserAvatar = (RelativeLayout) rootView.findViewById(R.id.layout_my_avatar);
        ivUserAvatar = (ImageView) rootView.findViewById(R.id.iv_user_avatar);
        tvUserNickName = (TextView) rootView.findViewById(R.id.tv_user_nickname);
        tvUserPhone = (TextView) rootView.findViewById(R.id.tv_user_phone);
        tvUserSex = (TextView) rootView.findViewById(R.id.tv_user_sex);
        tvUserBirthday = (TextView) rootView.findViewById(R.id.tv_user_birthday);
        tvUserHeight = (TextView) rootView.findViewById(R.id.tv_user_height);
        layoutUserBirthday = (RelativeLayout) rootView.findViewById(R.id.layout_user_birthday);
        layoutUserNickName = (RelativeLayout) rootView.findViewById(R.id.layout_user_nickname);
        layoutUserHeight = (RelativeLayout) rootView.findViewById(R.id.layout_user_height);
        view_sex = rootView.findViewById(R.id.view_sex);
        titleBar.setTitle("我");
        titleBar.hideBackIcon();
        // The phone number comes only from SharedPreferences; setUserInfo never changes it.
        tvUserPhone.setText((String) SPUtils.get(getActivity(), "user_phone", ""));

        mPresenter.getUserInfo();

    }


    @Override
    protected void initEvent() {
        layoutUserAvatar.setOnClickListener(this);
        layoutUserBirthday.setOnClickListener(this);
        layoutUserNickName.setOnClickListener(this);
        layoutUserHeight.setOnClickListener(this);
        view_sex.setOnClickListener(this);
        // This fragment is the click listener for the menu, and onClick handles it under
        // iv_right_menu by opening AppSettingActivity.
        titleBar.setRightImageMenu(R.mipmap.ic_my_setting, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_my_avatar:
                selectPicture();
                break;
            case R.id.layout_user_birthday:
                selectBirthday();
                break;
            case R.id.layout_user_nickname:
                editUserNickName();
                break;
            case R.id.view_sex:
                //编辑性别
                new ChangeSexDialog(getContext(), this).show();
                break;
            case R.id.layout_user_height:
                editUserHeight();
                break;
            case R.id.iv_right_menu:
                Intent intent = new Intent(getActivity(), AppSettingActivity.class);
                startActivity(intent);
                break;

        }
    }

    /**
     * RxPermissions emits one Boolean that is true only when all three permissions are granted; on
     * denial nothing happens. Matisse then picks a single image, or takes one with the camera
     * through the given FileProvider authority, and the result comes back with request code 1.
     */
    @SuppressLint("CheckResult")
    private void selectPicture() {
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            Matisse.from(MineFragment.this)
                                    .choose(MimeType.ofImage())
                                    .capture(true)
                                    .captureStrategy(new CaptureStrategy(true, "com.galmevex.ozo.fileProvider"))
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

    /**
     * On OK, the chosen date is converted by TimeUtil.timedate1 and sent with code 3;
     * setModifyInfo(type 3) then shows the value the presenter returns.
     */
    private void selectBirthday() {
        if (selectDateDialog == null) {
            String date = tvUserBirthday.getText().toString();
            if (TextUtils.isEmpty(date)) {
            }
            selectDateDialog = new DialogBirthday(getActivity(), null);
            selectDateDialog.setBirthDayClick();
            selectDateDialog.setOnOkClickListener(new DialogBirthday.OnOKClickListener() {
                @Override
                public void onOKClick() {
                    String date = TimeUtil.timedate1(selectDateDialog.getStrBirthday());
                    mPresenter.modifyUserInfo(date, 3);
                }
            });
        }
        selectDateDialog.show();
    }

    private void editUserNickName() {
        if (userModifyDialog == null) {
            userModifyDialog = new UserModifyInfoDialog(getActivity(), this);
        }
        // Tag 1 is mapped to modify code 2 in editUserInfo.
        userModifyDialog.setTitle("修改昵称")
                .setEditText(tvUserNickName.getText().toString())
                .setHintText("请输入昵称")
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .setType(1);
        userModifyDialog.show();
    }

    private void editUserHeight() {
        if (userModifyDialog == null) {
            userModifyDialog = new UserModifyInfoDialog(getActivity(), this);
        }

        //去掉下面的单位，再展示到编辑框里
        String height = tvUserHeight.getText().toString();
        if (!TextUtils.isEmpty(height)) {
            // setUserInfo writes the height as "<value> cm", so "170 cm" becomes "170 " here, and
            // the space stays.
            height = height.replace("cm", "");
        }

        userModifyDialog.setTitle("修改身高")
                .setEditText(height)
                .setHintText("请输入身高(cm)")
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .setType(2);
        userModifyDialog.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the avatar stays as it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                List<String> imgPaths = Matisse.obtainPathResult(data);
                if (imgPaths == null || imgPaths.isEmpty()) {
                    ToastUitl.showShort("选取图片失败");
                    return;
                }
                String imgPath = imgPaths.get(0);
                File file = new File(imgPath);

                Log.e("0x0001", imgPath);

                // The avatar is shown from the local file right away, and the path is saved so
                // that later setUserInfo calls keep showing this local image over the server
                // avatar.
                ImageLoaderUtils.displayCircle(getActivity(), ivUserAvatar, imgPath);
                SPUtils.put(getContext(), "user_avatar_TEMP", imgPath);

                String picturePath = "";
                // If encoding throws, picturePath stays empty and the upload below is still sent
                // with only the data-URI prefix.
                try {
                    picturePath = ImgHelper.encodeImage(file.getAbsolutePath());
                    Log.e("0x0001encode", picturePath);
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("0x0001encode", e.getMessage());
                }
                // The character class removes every whitespace character and each '*', including
                // line breaks inside the Base64 text, before the data URI is sent as the avatar
                // (code 1).
                String mBase64Path = ("data:image/jpeg;base64," + picturePath).replaceAll("[\\s*\t\n\r]", "");
                Log.e("64---    ", mBase64Path);
                mPresenter.modifyUserInfo(mBase64Path, 1);

                // 通知媒体库扫描该文件
                Uri localUri = Uri.fromFile(file);
                // The broadcast asks the media scanner to index the picked or captured file so it
                // shows up in the gallery.
                Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
                getActivity().sendBroadcast(localIntent);
            } else if (requestCode == 2) {
                //修改头像
                ImageLoaderUtils.displayCircleFile(getActivity(), ivUserAvatar, mModel.getCropPictureFile());
                String picturePath = "";
                File file = mModel.getCropPictureFile();
                Log.e("file---    ", file.getAbsolutePath());
                try {
                    picturePath = ImgHelper.encodeImage(file.getAbsolutePath());
                    Log.e("0x0002", picturePath);
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("0x0002eee", e.getMessage());
                }
                Log.e("picturePath---    ", file.getAbsolutePath());
                String mBase64Path = ("data:image/jpeg;base64," + picturePath).replaceAll("[\\s*\t\n\r]", "");
                Log.e("64---    ", mBase64Path);
                mPresenter.modifyUserInfo(mBase64Path, 1);
            }
        }


    }

    @Override
    public void showLoading(String title) {
        LoadingDialog.showDialogForLoading(getActivity(), title, true);
    }

    @Override
    public void stopLoading() {
        // Dismissal is delayed by 500 ms on rootView, so the loading dialog stays visible for at
        // least that long after the request finishes.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                LoadingDialog.cancelDialogForLoading();
            }
        }, 500);
    }

    @Override
    public void showErrorTip(String msg) {
    }

    /**
     * Maps the dialog tag to the presenter's modify code: tag 1 (nickname) to 2 and tag 2 (height)
     * to 4, while any other tag keeps the default 2. The text is trimmed first, so "  Tom " is
     * sent as "Tom".
     */
    @Override
    public void editUserInfo(String text, int type) {
        int modifyType = 2;
        if (type == 1) {
            modifyType = 2;

        } else if (type == 2) {
            modifyType = 4;
        }
        mPresenter.modifyUserInfo(text.toString().trim(), modifyType);
    }

    @Override
    public void setUserInfo(MineBean info) {
        if (info != null) {
            tvUserNickName.setText(info.getNickName());
            // The " cm" suffix added here is stripped again in editUserHeight before editing.
            tvUserHeight.setText(info.getHeight() + " cm");
            tvUserBirthday.setText(info.getBirthday());
            // Only "0" shows as male; any other value, null included, shows as female.
            tvUserSex.setText("0".equals(info.getSex()) ? "男" : "女");

            // In both branches a non-empty user_avatar_TEMP path wins; otherwise the server avatar
            // is used if present, and the default image if not.
            if (!StringUtils.isEmpty(info.getAvatar())) {
                String headTemp = (String) SPUtils.get(getActivity(), "user_avatar_TEMP", "");
                if (!StringUtils.isEmpty(headTemp)) {
                    ImageLoaderUtils.displayCircle(getActivity(), ivUserAvatar, headTemp);
                } else {
                    ImageLoaderUtils.displayCircle(getActivity(), ivUserAvatar, info.getAvatar());
                }
            } else {
                String headTemp = (String) SPUtils.get(getActivity(), "user_avatar_TEMP", "");
                if (!StringUtils.isEmpty(headTemp)) {
                    ImageLoaderUtils.displayCircle(getActivity(), ivUserAvatar, headTemp);
                } else {
                    ivUserAvatar.setImageResource(R.mipmap.ic_default_avatar);
                }
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so edits made on other screens are shown when the user
        // returns.
        mPresenter.getUserInfo();
    }

    @Override
    public void setModifyInfo(String param, int type) {
        // For the avatar, the new image is already on screen from onActivityResult, so param is
        // not displayed here.
        if (type == 1) {
            if (mModel.getCropPictureFile() != null && StringUtils.isEmpty(mModel.getCropPictureFile().getAbsolutePath())) {
                ivUserAvatar.setImageResource(R.mipmap.ic_default_avatar);
            }
            //修改头像成功  发送订阅
            Message message = new Message();
            // Subscribers registered with EventBus get a Message with what 1006 once the avatar
            // change succeeds.
            message.what = 1006;
            EventBus.getDefault().post(message);

        } else if (type == 2) {
            tvUserNickName.setText(param);
        } else if (type == 3) {
            tvUserBirthday.setText(param);
        } else if (type == 4) {
            // The height is stored without its unit, so the suffix is added back to match
            // setUserInfo.
            tvUserHeight.setText(param + " cm");
        } else if (type == 5) {
            tvUserSex.setText("0".equals(param) ? "男" : "女");

        }
    }

    @Override
    public void onSelectSex(int sex) {

        int modifyType = 5;
        mPresenter.modifyUserInfo("" + sex, modifyType);
    }
}
