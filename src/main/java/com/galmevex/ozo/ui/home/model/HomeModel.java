/*
 * Builds the request for the home screen's weight data from the stored token and member id, and
 * returns the Api.getDefault() Observable.
 */
package com.galmevex.ozo.ui.home.model;

import com.galmevex.ozo.baseapp.BaseApplication;
import com.galmevex.ozo.net.api.Api;
import com.galmevex.ozo.net.basebean.BaseResponse;
import com.galmevex.ozo.ui.home.bean.HomeWeightBean;
import com.galmevex.ozo.ui.home.contract.HomeContract;
import com.galmevex.ozo.util.LogUtils;
import com.galmevex.ozo.util.SPUtils;

import io.reactivex.Observable;

public class HomeModel implements HomeContract.Model {


    @Override
    public Observable<BaseResponse<HomeWeightBean>> getweightData(String token, String memberId) {
        // The member id and token sent are the ones saved in SPUtils, with an empty string when a
        // key is absent.
        String memberId1 = (String) SPUtils.get(BaseApplication.getAppContext(),
                "member_id", "");
        String token1 = (String) SPUtils.get(BaseApplication.getAppContext(),
                "token", "");
        LogUtils.loge("aaaa  memberId" + memberId1);
        return Api.getDefault().getHomeList(token1,memberId1);
    }

}
