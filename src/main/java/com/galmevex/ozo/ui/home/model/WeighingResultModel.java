/*
 * Builds the request for one measurement's details.
 */
package com.galmevex.ozo.ui.home.model;

import com.galmevex.ozo.net.api.Api;
import com.galmevex.ozo.net.basebean.BaseResponse;
import com.galmevex.ozo.ui.home.bean.MeasureDataBean;
import com.galmevex.ozo.ui.home.contract.WeighingResultContract;

import io.reactivex.Observable;

public class WeighingResultModel implements WeighingResultContract.Model {


  /**
   * Unlike the other home models, this reads nothing from SPUtils: token, memberId and
   * bodyDetailId go to the Api call exactly as given.
   */
  @Override
  public Observable<BaseResponse<MeasureDataBean>> getMeasureData(String token, String memberId,String bodyDetailId) {
    return Api.getDefault().getMeasurementData(token,memberId,bodyDetailId);
    }

}
