/*
 * Builds the network calls that fetch and delete history records through Api.getDefault(),
 * returning the Observables for a presenter to subscribe to. Both calls read the token saved under
 * "token" in SPUtils.
 */
package com.galmevex.ozo.ui.home.model;

import com.galmevex.ozo.baseapp.BaseApplication;
import com.galmevex.ozo.net.api.Api;
import com.galmevex.ozo.net.basebean.BaseResponse;
import com.galmevex.ozo.ui.home.bean.HistoryDataBean;
import com.galmevex.ozo.ui.home.contract.HistoryDataContract;
import com.galmevex.ozo.util.SPUtils;

import io.reactivex.Observable;

import java.util.List;

public class HistoryDataModel implements HistoryDataContract.Model {


    @Override
    public Observable<BaseResponse<List<HistoryDataBean>>> getHistory(String Token, String memberId) {
        // The token and member id come from SPUtils keys "token" and "member_id", each falling
        // back to an empty string when nothing is stored.
        String token1 = (String) SPUtils.get(BaseApplication.getAppContext(),
                "token", "");
        String userId = (String) SPUtils.get(BaseApplication.getAppContext(),
                "member_id", "");
        return Api.getDefault().getHistoryList(token1,userId);
    }

    @Override
    public Observable<BaseResponse> deleteHistory(String deleteId) {
        String token1 = (String) SPUtils.get(BaseApplication.getAppContext(),
                "token", "");
        return Api.getDefault().deleteHistoryData(token1,deleteId);
    }
}
