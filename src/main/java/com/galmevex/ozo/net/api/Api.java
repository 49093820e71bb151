/*
 * Declares the server's endpoints as Retrofit methods, each returning an RxJava Observable of a
 * BaseResponse. Every call except getCode and userLogin sends the login token as a "token" header.
 * Most also name the member concerned as a memberId query. getDefault hands out one client, built
 * in Holder on its first use: OkHttp with 15-second connect and read timeouts, Gson for bodies and
 * answers, and the RxJava2 adapter that turns calls into Observables.
 */
package com.galmevex.ozo.net.api;

import com.galmevex.ozo.R;
import com.galmevex.ozo.baseapp.BaseApplication;
import com.galmevex.ozo.net.basebean.BaseResponse;
import com.galmevex.ozo.ui.home.bean.HistoryDataBean;
import com.galmevex.ozo.ui.home.bean.HomeWeightBean;
import com.galmevex.ozo.ui.home.bean.MeasureDataBean;
import com.galmevex.ozo.ui.home.bean.MemberManagerBean;
import com.galmevex.ozo.ui.home.bean.WeightResultBean;
import com.galmevex.ozo.ui.login.bean.LoginBean;
import com.galmevex.ozo.ui.login.bean.RequestAddMemberBean;
import com.galmevex.ozo.ui.login.bean.SendCodeBean;
import com.galmevex.ozo.ui.mine.bean.MineBean;
import com.galmevex.ozo.ui.tendency.bean.TendencyDataBean;
import com.galmevex.ozo.ui.tendency.bean.TendencyTagBean;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The app's server. Its address is the setting api_base_url (res/values/config.xml).
 */
public interface Api {

    /**
     * Requesting a code and logging in send the same SendCodeBean body.
     */
    @POST("user/code")
    Observable<BaseResponse> getCode(@Body SendCodeBean body);

    @POST("user/login")
    Observable<BaseResponse<LoginBean>> userLogin(@Body SendCodeBean body);

    @POST("user/logout")
    Observable<BaseResponse> loginOut(@Header("token") String token);

    /**
     * member/save is used both to add and to edit a member, depending on the body's memberId.
     */
    @POST("member/save")
    Observable<BaseResponse> addMember(@Header("token") String token, @Body RequestAddMemberBean body);

    @GET("member/get")
    Observable<BaseResponse<MineBean>> getMember(@Header("token") String token, @Query("memberId") String memberId);

    @GET("member/list")
    Observable<BaseResponse<List<MemberManagerBean>>> getMemberList(@Header("token") String token);

    @POST("member/delete")
    Observable<BaseResponse> deleteMember(@Header("token") String token, @Query("memberId") String memberId);

    @GET("home")
    Observable<BaseResponse<HomeWeightBean>> getHomeList(@Header("token") String token, @Query("memberId") String memberId);

    /**
     * The weighing result goes in the body, and the member it belongs to goes in the query.
     */
    @POST("measurement/save")
    Observable<BaseResponse> postMeasurementData(@Header("token") String token, @Body WeightResultBean body,
                                                 @Query("memberId") String memberId);

    /**
     * The Java parameter bodyDetailId goes out under the query name "id", the same key that
     * measurement/delete uses.
     */
    @GET("measurement/get")
    Observable<BaseResponse<MeasureDataBean>> getMeasurementData(@Header("token") String token, @Query("memberId") String memberId,
                                                                 @Query("id") String bodyDetailId);

    @GET("measurement/history")
    Observable<BaseResponse<List<HistoryDataBean>>> getHistoryList(@Header("token") String token, @Query("memberId") String memberId);

    @POST("measurement/delete")
    Observable<BaseResponse> deleteHistoryData(@Header("token") String token, @Query("id") String id);

    @GET("tendency/tags")
    Observable<BaseResponse<List<TendencyTagBean>>> getTendencyTags(@Header("token") String token);

    /**
     * tag and period are passed through unchanged as query strings.
     */
    @GET("tendency/data")
    Observable<BaseResponse<TendencyDataBean>> getTendencyData(@Header("token") String token, @Query("memberId") String memberId,
                                                               @Query("tag") String tag, @Query("period") String period);

    /**
     * Holder is initialised on the first call, and the JVM guarantees that happens once. It reads
     * the app context, so the first call must come after BaseApplication.onCreate.
     */
    static Api getDefault() {
        return Holder.API;
    }

    class Holder {
        /**
         * Retrofit rejects a base URL whose path does not end in "/". The relative paths above are
         * resolved against it.
         */
        static final Api API = new Retrofit.Builder()
                .baseUrl(BaseApplication.getAppContext().getString(R.string.api_base_url))
                .client(new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(Api.class);
    }
}
