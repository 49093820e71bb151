/*
 * Model for the add-member screen: both network calls read the stored token at call time and pass
 * it to the Api service, so a token saved after login is picked up, while the crop target file is
 * only held here between setCropPictureFile and getCropPictureFile.
 */
package com.galmevex.ozo.ui.login.model;

import com.galmevex.ozo.baseapp.BaseApplication;
import com.galmevex.ozo.net.api.Api;
import com.galmevex.ozo.net.basebean.BaseResponse;
import com.galmevex.ozo.ui.login.bean.RequestAddMemberBean;
import com.galmevex.ozo.ui.login.contract.AddMemberContract;
import com.galmevex.ozo.ui.mine.bean.MineBean;
import com.galmevex.ozo.util.SPUtils;

import io.reactivex.Observable;

import java.io.File;

public class AddMemberModel implements AddMemberContract.Model {

    /**
     * Null until the presenter sets it; reset to null when creating the temp file fails.
     */
    private File cropPictureFile;

    @Override
    public Observable<BaseResponse> addMember(String userId, String img, String sex, String name, String birthday, String height) {
        // All six fields go into one request body in the same order as the parameters.
        RequestAddMemberBean body = new RequestAddMemberBean(userId, img, sex, name, birthday, height);
        String token= (String) SPUtils.get(BaseApplication.getAppContext(),"token","");
        return Api.getDefault().addMember(token,body);
    }
    @Override
    public File getCropPictureFile() {
        return cropPictureFile;
    }

    @Override
    public void setCropPictureFile(File cropPictureFile) {
        this.cropPictureFile=cropPictureFile;
    }

    @Override
    public Observable<BaseResponse<MineBean>> getUserInfo(String user_id) {
        String token= (String) SPUtils.get(BaseApplication.getAppContext(),"token","");
        return Api.getDefault().getMember(token,user_id);
    }
}
