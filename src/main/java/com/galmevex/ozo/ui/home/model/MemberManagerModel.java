/*
 * Builds the member-list and member-delete requests through Api.getDefault(). Each request carries
 * the token saved in SPUtils under "token", or an empty string if none is saved.
 */
package com.galmevex.ozo.ui.home.model;

import com.galmevex.ozo.baseapp.BaseApplication;
import com.galmevex.ozo.net.api.Api;
import com.galmevex.ozo.net.basebean.BaseResponse;
import com.galmevex.ozo.ui.home.bean.MemberManagerBean;
import com.galmevex.ozo.ui.home.contract.MemberManagerContract;
import com.galmevex.ozo.util.SPUtils;

import io.reactivex.Observable;

import java.util.List;

public class MemberManagerModel implements MemberManagerContract.Model {

  @Override
  public Observable<BaseResponse<List<MemberManagerBean>>> getMemberList() {
        String token = (String) SPUtils.get(BaseApplication.getAppContext(),
                "token", "");
        return Api.getDefault().getMemberList(token);

    }

    /**
     * The memberId argument names the member to remove, and the token is read from storage.
     */
    @Override
    public Observable<BaseResponse> deleteMember(String memberId) {
        String token = (String) SPUtils.get(BaseApplication.getAppContext(),
                "token", "");
        return Api.getDefault().deleteMember(token,memberId);
    }
}
