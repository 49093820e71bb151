/*
 * Supplies the tendency screen's two network requests. Each call reads the saved token, plus the
 * saved member_id for chart data, from SPUtils and passes it to the Api service. The returned
 * Observables are not subscribed here, so nothing is sent until a caller subscribes.
 */
package com.galmevex.ozo.ui.tendency.model;

import com.galmevex.ozo.baseapp.BaseApplication;
import com.galmevex.ozo.net.api.Api;
import com.galmevex.ozo.net.basebean.BaseResponse;
import com.galmevex.ozo.ui.tendency.bean.TendencyDataBean;
import com.galmevex.ozo.ui.tendency.bean.TendencyTagBean;
import com.galmevex.ozo.ui.tendency.contract.TendencyContract;
import com.galmevex.ozo.util.SPUtils;

import io.reactivex.Observable;

import java.util.List;

public class TendencyModel implements TendencyContract.Model {

    @Override
    public Observable<BaseResponse<List<TendencyTagBean>>> getTendencyTags() {
        String token = (String) SPUtils.get(BaseApplication.getAppContext(), "token", "");
        return Api.getDefault().getTendencyTags(token);
    }

    @Override
    public Observable<BaseResponse<TendencyDataBean>> getTendencyData(String tag, String date) {
        String token = (String) SPUtils.get(BaseApplication.getAppContext(), "token", "");
        // A missing member_id falls back to an empty string, like the token, rather than failing.
        String member_id = (String) SPUtils.get(BaseApplication.getAppContext(), "member_id", "");
        return Api.getDefault().getTendencyData(token, member_id, tag, date);
    }
}
