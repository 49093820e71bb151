/*
 * Drives the add-member screen from model to view. addMember and getUserInfo take Observables from
 * the model, check them with ResponseTransformer, move them onto the scheduler provider's threads
 * and hand the subscription to mRxManage. startCropPicture instead records a crop target file in
 * the model and launches a crop activity from the view, which must be a support Fragment or an
 * Activity for the crop to start at all.
 */
package com.galmevex.ozo.ui.login.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.galmevex.ozo.net.basebean.BaseResponse;
import com.galmevex.ozo.net.baserx.RxSubscriber;
import com.galmevex.ozo.net.response.ResponseTransformer;
import com.galmevex.ozo.ui.login.contract.AddMemberContract;
import com.galmevex.ozo.ui.mine.bean.MineBean;
import com.galmevex.ozo.util.ToastUitl;

import io.reactivex.disposables.Disposable;

import java.io.File;

public class AddMemberPresenter extends AddMemberContract.Presenter {
    @Override
    public void addMember(String userId, String img, String sex, String name, String birthday, String height) {
        // handleResult runs before applySchedulers. Errors reach the second RxSubscriber, which
        // hands their message to the view.
        Disposable subscribe = mModel.addMember(userId, img, sex, name, birthday, height)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(new RxSubscriber<BaseResponse>(mContext) {
                    @Override
                    protected void _onNext(BaseResponse s) {
                        // The response reaches the view whole, without the state check that
                        // getUserInfo makes.
                        mView.returnAddMemberResult(s);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.showErrorTip(message);
                    }
                }, new RxSubscriber<Throwable>(mContext) {
                    @Override
                    protected void _onNext(Throwable throwable) {
                        mView.showErrorTip(throwable.getMessage());
                    }

                    @Override
                    protected void _onError(String message) {

                    }
                });
        mRxManage.add(subscribe);


    }

    @Override
    public void startCropPicture(int requestCodePhoto, Uri data) {
        // A null Uri stops here with a toast, before any file is recorded.
        if (data == null) {
            ToastUitl.showShort("选取的图片为空");
            return;
        }
        // 创建File对象用于存储裁剪后的图片，避免更改原图
        File tempDir = mContext.getExternalCacheDir();
        try {
            // The same name every time, so each crop replaces the previous result in the cache
            // dir.
            File file = new File(tempDir + File.separator + "temp_img.jpg");
            mModel.setCropPictureFile(file);
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the file makes the check below and any later getCropPictureFile see no
            // target.
            mModel.setCropPictureFile(null);
            ToastUitl.showShort("创建临时图片文件失败");
            return;
        }
        if(mModel.getCropPictureFile()==null){
            ToastUitl.showShort("创建临时图片文件失败");
            return;
        }
        // The crop is requested by intent action rather than by component, so whichever installed
        // app handles that action does the cropping.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        // The crop writes into the recorded file rather than into the result intent, which
        // return-data false also asks for.
        intent.putExtra("output", Uri.fromFile(mModel.getCropPictureFile()));
        intent.putExtra("crop", "true");
        // 裁剪框的比例，1：1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 裁剪后输出图片的尺寸大小
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        // With scale and scaleUpIfNeeded, a selected region smaller than the output, say 100 by
        // 100, is enlarged to fill 200 by 200.
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("scaleUpIfNeeded", true);
        //返回裁剪后图片
        if(mView instanceof Fragment) {
            ((Fragment) mView).startActivityForResult(intent, requestCodePhoto);
        }else if(mView instanceof  Activity){
            ((Activity) mView).startActivityForResult(intent, requestCodePhoto);
        }
    }
    @Override
    public void getUserInfo(String user_id) {
        // Only a state of 200 reaches returnMemberInfo; other states and errors leave the view
        // untouched, with no tip shown.
        Disposable subscribe = mModel.getUserInfo(user_id)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(new RxSubscriber<BaseResponse<MineBean>>(mContext) {
                    @Override
                    protected void _onNext(BaseResponse<MineBean> s) {
                        if(s.getState()==200){
                            mView.returnMemberInfo(s.getData());
                        }
                    }
                    @Override
                    protected void _onError(String message) {
                    }
                }, new RxSubscriber<Throwable>(mContext) {
                    @Override
                    protected void _onNext(Throwable throwable) {

                    }

                    @Override
                    protected void _onError(String throwable) {

                    }
                });
        mRxManage.add(subscribe);

    }
}
