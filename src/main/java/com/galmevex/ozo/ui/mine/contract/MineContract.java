/*
 * Declares the profile screen's contract: the presenter loads the member profile and applies
 * single-field edits through the model's observables, and it reports back to the view through
 * setUserInfo and setModifyInfo. The model also holds the cropped avatar file, so the view can
 * read that file back once the crop result arrives.
 */
package com.galmevex.ozo.ui.mine.contract;

import android.net.Uri;

import com.galmevex.ozo.base.BaseModel;
import com.galmevex.ozo.base.BasePresenter;
import com.galmevex.ozo.net.basebean.BaseResponse;
import com.galmevex.ozo.ui.login.bean.RequestAddMemberBean;
import com.galmevex.ozo.ui.mine.bean.MineBean;

import io.reactivex.Observable;

import java.io.File;

public interface MineContract {

    interface View extends com.galmevex.ozo.base.BaseView {


        /**
         * 更新单个字段
         */
        void setModifyInfo(String param, int type);

        /**
         * 设置用户信息
         */
        void setUserInfo(MineBean result);

    }

    interface Model extends BaseModel {

        /**
         * Sends one profile change packed into a RequestAddMemberBean; the response carries no
         * typed payload.
         */
        Observable<BaseResponse> modifyUserInfo(RequestAddMemberBean requestAddMemberBean);

        /**
         * Takes a time string and yields the member profile wrapped in a BaseResponse.
         */
        Observable<BaseResponse<MineBean>> getMember(String time);

        /**
         * MineFragment reads this file when the request code 2 result arrives, so it must be set
         * before that result comes back.
         */
        File getCropPictureFile();

        void setCropPictureFile(File cropPictureFile);
    }

    abstract class Presenter extends BasePresenter<View, Model> {

        /**
         * 更新单个字段
         */
        public abstract void modifyUserInfo(String param, int type);

        /**
         * 裁剪照片
         */
        public abstract void startCropPicture(int ratio, Uri uri);

        /**
         * 获取用户信息
         */
        public abstract void getUserInfo();

    }

}
