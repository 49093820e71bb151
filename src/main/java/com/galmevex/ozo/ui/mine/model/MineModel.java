/*
 * Backs the profile presenter. It holds the file that the crop result is written to, and builds
 * the member lookup and the profile update requests. Each request carries the token read from
 * preferences, or an empty string when none is stored.
 */
package com.galmevex.ozo.ui.mine.model;

import com.galmevex.ozo.baseapp.BaseApplication;
import com.galmevex.ozo.net.api.Api;
import com.galmevex.ozo.net.basebean.BaseResponse;
import com.galmevex.ozo.ui.login.bean.RequestAddMemberBean;
import com.galmevex.ozo.ui.mine.bean.MineBean;
import com.galmevex.ozo.ui.mine.contract.MineContract;
import com.galmevex.ozo.util.SPUtils;

import io.reactivex.Observable;

import java.io.File;

public class MineModel implements MineContract.Model {

    /**
     * MinePresenter sets this before launching a crop and reads it back for the output Uri. It
     * stays null until set, and is reset to null when creating the file fails.
     */
    private File cropPictureFile;

    @Override
    public File getCropPictureFile() {
        return cropPictureFile;
    }

    @Override
    public void setCropPictureFile(File cropPictureFile) {
        this.cropPictureFile = cropPictureFile;
    }

    @Override
    public Observable<BaseResponse<MineBean>> getMember(String memberId) {
        String token = (String) SPUtils.get(BaseApplication.getAppContext(),
                "token",
                "");
        return Api.getDefault().getMember(token, memberId);
    }

    @Override
    public Observable<BaseResponse> modifyUserInfo(RequestAddMemberBean info) {
        String token = (String) SPUtils.get(BaseApplication.getAppContext(),
                "token",
                "");
        // Profile edits use the API's addMember call; the presenter has already put the member id
        // on the request.
        return Api.getDefault().addMember(token, info);
    }
}
