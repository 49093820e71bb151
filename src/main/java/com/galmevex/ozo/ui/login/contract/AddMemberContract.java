/*
 * Wires the add-member screen: the presenter sends addMember and getUserInfo through the model's
 * Observables and reports to returnAddMemberResult and returnMemberInfo, and startCropPicture
 * leaves its crop target in the model via setCropPictureFile.
 */
package com.galmevex.ozo.ui.login.contract;

import android.net.Uri;

import com.galmevex.ozo.base.BaseModel;
import com.galmevex.ozo.base.BasePresenter;
import com.galmevex.ozo.base.BaseView;
import com.galmevex.ozo.net.basebean.BaseResponse;
import com.galmevex.ozo.ui.mine.bean.MineBean;

import io.reactivex.Observable;

import java.io.File;

public interface AddMemberContract {
    interface View extends BaseView {
        void returnAddMemberResult(BaseResponse s);

        void returnMemberInfo(MineBean userInfo);

    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void addMember(String userId, String img, String sex, String name, String birthday, String height);

        /**
         * Starts an image crop of data, answered under requestCodePhoto; a null data only shows a
         * toast.
         */
        public abstract void startCropPicture(int requestCodePhoto, Uri data);

        public abstract void getUserInfo(String user_id);
    }


    interface Model extends BaseModel {
        Observable<BaseResponse> addMember(String userId, String img, String sex, String name, String birthday, String height);

        /**
         * Returns the file set last, or null after a failed setup.
         */
        File getCropPictureFile();

        void setCropPictureFile(File cropPictureFile);
        Observable<BaseResponse<MineBean>> getUserInfo(String user_id);
    }
}
