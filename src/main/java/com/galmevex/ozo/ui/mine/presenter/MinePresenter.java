/*
 * Drives the profile screen: cropping a picked image, loading the signed-in member and saving one
 * profile field at a time. The crop path stores its output file in the model, then launches the
 * system crop activity from the view, which must be a Fragment or an Activity. Both network paths
 * read user_id from preferences and pass the model's observable through the response transformer
 * and scheduler provider. They update the view only when the returned state is 200.
 */
package com.galmevex.ozo.ui.mine.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.galmevex.ozo.baseapp.BaseApplication;
import com.galmevex.ozo.net.basebean.BaseResponse;
import com.galmevex.ozo.net.baserx.RxSubscriber;
import com.galmevex.ozo.net.response.ResponseTransformer;
import com.galmevex.ozo.ui.login.bean.RequestAddMemberBean;
import com.galmevex.ozo.ui.mine.bean.MineBean;
import com.galmevex.ozo.ui.mine.contract.MineContract;
import com.galmevex.ozo.util.SPUtils;
import com.galmevex.ozo.util.ToastUitl;

import io.reactivex.disposables.Disposable;

import java.io.File;

public class MinePresenter extends MineContract.Presenter{

    /**
     * Creates temp_img.jpg in the external cache directory as the crop output and records it in
     * the model. It then launches a square crop of src under the request code crop, so the view's
     * result handler can match it. Every call uses the same path, so each crop targets the file
     * the previous one used.
     */
    @Override
    public void startCropPicture(int crop,Uri src) {
        // A null source only shows a toast; nothing is launched.
        if (src == null){
            ToastUitl.showShort("选取的图片为空");
            return;
        }
        File tempFileDir = mContext.getExternalCacheDir();

        //创建用来保存照片的文件
        try {
            File tempFile = new File(
                    tempFileDir + File.separator + "temp_img" + ".jpg");
            mModel.setCropPictureFile(tempFile);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the model's file is cleared, so no earlier path is reused.
            mModel.setCropPictureFile(null);
            ToastUitl.showShort("创建临时图片文件失败");
            return;
        }
        if (mModel.getCropPictureFile() == null){
            ToastUitl.showShort("创建临时图片文件失败");
            return;
        }

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(src, "image/*");
        intent.putExtra("output", Uri.fromFile(mModel.getCropPictureFile()));
        intent.putExtra("crop", "true");
        // A 1:1 aspect with 200 by 200 output gives a square crop. return-data false, together
        // with the output extra, asks for the image in the file rather than in the returned
        // intent.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("scaleUpIfNeeded", true);
        // If the view is neither a Fragment nor an Activity, no crop is launched and no message is
        // shown.
        if (mView instanceof Fragment) {
            ((Fragment) mView).startActivityForResult(intent, crop);
        } else if (mView instanceof Activity) {
            ((Activity) mView).startActivityForResult(intent, crop);
        }
    }

    /**
     * Loads the member whose id is stored under user_id, defaulting to an empty string. Its data
     * reaches setUserInfo only for state 200. Other states and both error callbacks change nothing
     * on screen.
     */
    @Override
    public void getUserInfo() {
        String userId = (String) SPUtils.get(BaseApplication.getAppContext(),
                "user_id", "");
        Disposable disposable = mModel.getMember(userId)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(new RxSubscriber<BaseResponse<MineBean>>(mContext) {
                               @Override
                               protected void _onNext(BaseResponse<MineBean> s) {
                                    if (s.getState() == 200){
                                        mView.setUserInfo(s.getData());
                                    }
                               }

                               @Override
                               protected void _onError(String message) {
                               }
                           }
                        , new RxSubscriber<Throwable>(mContext) {
                    @Override
                    protected void _onNext(Throwable throwable) {

                    }

                    @Override
                    protected void _onError(String message) {

                    }
                });
        mRxManage.add(disposable);
    }

    /**
     * Saves one field: position picks the request slot that param is written to, and the member id
     * comes from preferences. A position outside 1 to 5 still sends a request carrying only the
     * member id.
     */
    @Override
    public void modifyUserInfo(String param, int position) {
        // Every callback below closes the dialog opened here, on success or failure.
        mView.showLoading("请稍等...");
        RequestAddMemberBean info = new RequestAddMemberBean();
        info.setMemberId((String)SPUtils.get(BaseApplication.getAppContext(),
                "user_id",""));
        // position: 1 avatar, 2 nickname, 3 birthday, 4 height, 5 sex
        if (position == 1){
            info.setAvatar(param);
        }else if (position == 2){
            info.setNickName(param);
        }else if (position == 3){
            info.setBirthday(param);
        }else if (position == 4){
            info.setHeight(param);
        }else if (position == 5){
            info.setSex(param);
        }
        Disposable disposable = mModel.modifyUserInfo(info)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(new RxSubscriber<BaseResponse>(mContext) {
                               @Override
                               protected void _onNext(BaseResponse s) {
                                   mView.stopLoading();
                                   // State 200 toasts success and passes the same param and
                                   // position back, so the view can update just that field. Any
                                   // other state toasts failure.
                                   if (s.getState() == 200){
                                       ToastUitl.showShort("修改成功");
                                       mView.setModifyInfo(param,position);
                                   }else {
                                       ToastUitl.showShort("修改失败");
                                   }
                               }

                               @Override
                               protected void _onError(String message) {
                                   mView.stopLoading();
                               }
                           }
                        , new RxSubscriber<Throwable>(mContext) {
                    // Errors on either path only close the dialog; no error text is shown.
                    @Override
                    protected void _onNext(Throwable throwable) {
                        mView.stopLoading();
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.stopLoading();
                    }
                });
        mRxManage.add(disposable);
    }
}
