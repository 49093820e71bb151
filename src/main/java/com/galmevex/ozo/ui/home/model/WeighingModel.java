/*
 * Sends one weighing result to the server through Api.getDefault().postMeasurementData, with the
 * stored token and member id attached.
 */
package com.galmevex.ozo.ui.home.model;

import com.galmevex.ozo.baseapp.BaseApplication;
import com.galmevex.ozo.net.api.Api;
import com.galmevex.ozo.net.basebean.BaseResponse;
import com.galmevex.ozo.ui.home.bean.WeightResultBean;
import com.galmevex.ozo.ui.home.contract.WeighingContract;
import com.galmevex.ozo.util.SPUtils;

import io.reactivex.Observable;

public class WeighingModel implements WeighingContract.Model {


  /**
   * The member id and token sent come from SPUtils keys "member_id" and "token", defaulting to
   * empty strings.
   */
  @Override
  public Observable<BaseResponse> postMeasurementData(String Token, WeightResultBean weightResultBean, String memberId) {
    String userId = (String) SPUtils.get(BaseApplication.getAppContext(),
        "member_id", "");
    String token = (String) SPUtils.get(BaseApplication.getAppContext(),
        "token", "");
    return Api.getDefault().postMeasurementData(token,weightResultBean,userId);
    }
}
