/*
 * Shows the home dashboard for the selected member: latest weight, BMI and fat ratio, a seven-day
 * weight strip, a comparison card and the member's avatar and name. initView binds widgets and
 * highlights today's cell; initEvent reads the token and member id from SPUtils, asks
 * HomePresenter for data and wires navigation to member management, weighing and history. Results
 * arrive in setHomeWeightData, which fills every widget and writes profile fields back to SPUtils
 * under member_* keys. onResume repeats the request, as does a 1006 event when the stored user and
 * member ids match.
 */
package com.galmevex.ozo.ui.home.fragment;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmevex.ozo.R;
import com.galmevex.ozo.base.BaseFragment;
import com.galmevex.ozo.ui.home.activity.HistoryDataActivity;
import com.galmevex.ozo.ui.home.activity.MemberManagerActivity;
import com.galmevex.ozo.ui.home.activity.WeighingActivity;
import com.galmevex.ozo.ui.home.bean.HomeWeightBean;
import com.galmevex.ozo.ui.home.contract.HomeContract;
import com.galmevex.ozo.ui.home.model.HomeModel;
import com.galmevex.ozo.ui.home.presenter.HomePresenter;
import com.galmevex.ozo.util.ImageLoaderUtils;
import com.galmevex.ozo.util.SPUtils;
import com.galmevex.ozo.util.StringUtils;
import com.galmevex.ozo.util.TimeUtil;

import java.util.List;

public class HomeFragment extends BaseFragment<HomePresenter, HomeModel> implements HomeContract, HomeContract.View {
    private CardView cardview_last_measure;
    /**
     * mTvOne to mTvSeven are the strip's number cells, running Monday to Sunday given how initView
     * highlights them; the mTvVs* views belong to the comparison card.
     */
    private TextView tv_tizhi, tv_bmi, tv_weight, tvMeasureData, mTvVsLastTime, mTvVsWeightNum, mTvVsWeightTxt, mTvVsIBMNum,
            mTvVsIBMTxt, mTvMeasureData, mTvOne, mTvTwo, mTvThree, mTvFour, mTvFive, mTvSix, mTvSeven;
    private TextView userNameTv;
    private LinearLayout ll_home_member;//用户头像切换成员
    private RelativeLayout rl_history;
    private TextView tv_home_weight_btn;
    private ImageView headImg;
    /**
     * Holds the measurement day count from the latest response, the same number written into
     * mTvMeasureData.
     */
    private int isMeasurementCount;
    /**
     * token and memberId stay null until initEvent has read them, and onResume and onEvent reuse
     * these captured values.
     */
    private String token;
    private String memberId;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_home;
    }

    @Override
    public void initPresenter() {
        // Passes this fragment as the view and mModel as the model, so presenter results come back
        // through setHomeWeightData.
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView(android.view.View rootView) {
        ll_home_member = rootView.findViewById(R.id.ll_home_member);
        tv_home_weight_btn = rootView.findViewById(R.id.tv_home_weight_btn);
        rl_history = rootView.findViewById(R.id.rl_history);
        tv_weight = rootView.findViewById(R.id.tv_weight);
        tv_bmi = rootView.findViewById(R.id.tv_bmi);
        tv_tizhi = rootView.findViewById(R.id.tv_tizhi);
        cardview_last_measure = rootView.findViewById(R.id.cardview_last_measure);
        headImg = rootView.findViewById(R.id.iv_home_head);
        userNameTv = rootView.findViewById(R.id.tv_user_name);
        tvMeasureData = rootView.findViewById(R.id.tv_measure_data_txt);
        mTvVsLastTime = rootView.findViewById(R.id.tv_vs_last_time);
        mTvVsWeightNum = rootView.findViewById(R.id.tv_vs_weight_num);
        mTvVsWeightTxt = rootView.findViewById(R.id.tv_vs_weight_txt);
        mTvVsIBMNum = rootView.findViewById(R.id.tv_vs_ibm_num);
        mTvVsIBMTxt = rootView.findViewById(R.id.tv_vs_ibm_txt);
        mTvMeasureData = rootView.findViewById(R.id.tv_home_measure_data);
        mTvOne = rootView.findViewById(R.id.tv_one_measure_num);
        mTvTwo = rootView.findViewById(R.id.tv_two_measure_num);
        mTvThree = rootView.findViewById(R.id.tv_three_measure_num);
        mTvFour = rootView.findViewById(R.id.tv_four_measure_num);
        mTvFive = rootView.findViewById(R.id.tv_five_measure_num);
        mTvSix = rootView.findViewById(R.id.tv_six_measure_num);
        mTvSeven = rootView.findViewById(R.id.tv_seven_measure_num);
        // The label under each day cell is needed only for colouring in the weekday block below,
        // so these stay local.
        TextView mTvOneTx = rootView.findViewById(R.id.tv_one_measure_tx);
        TextView mTvTwoTx = rootView.findViewById(R.id.tv_two_measure_tx);
        TextView mTvThreeTx = rootView.findViewById(R.id.tv_three_measure_tx);
        TextView mTvFourTx = rootView.findViewById(R.id.tv_four_measure_tx);
        TextView mTvFiveTx = rootView.findViewById(R.id.tv_five_measure_tx);
        TextView mTvSixTx = rootView.findViewById(R.id.tv_six_measure_tx);
        TextView mTvSevenTx = rootView.findViewById(R.id.tv_seven_measure_tx);


        // Highlights today's cell. TimeUtil.dayForWeek() must return a Chinese weekday name:
        // Sunday (星期日) maps to mTvSeven and Monday to Saturday map to mTvOne through mTvSix. Each
        // branch resets the other six cells and paints today's blue; for example, on Wednesday
        // (星期三) only mTvThree turns blue. An empty or unmatched value leaves the layout's own
        // styling.
        if(!StringUtils.isEmpty(TimeUtil.dayForWeek())){
            if (TimeUtil.dayForWeek().equals("星期日")){
                setTvWhiteBg(mTvOne, mTvOneTx);
                setTvWhiteBg(mTvTwo, mTvTwoTx);
                setTvWhiteBg(mTvThree, mTvThreeTx);
                setTvWhiteBg(mTvFour, mTvFourTx);
                setTvWhiteBg(mTvFive, mTvFiveTx);
                setTvWhiteBg(mTvSix, mTvSixTx);
                setTvBlueBg(mTvSeven, mTvSevenTx);
            }else if (TimeUtil.dayForWeek().equals("星期一")){
                setTvWhiteBg(mTvSeven, mTvSevenTx);
                setTvWhiteBg(mTvTwo, mTvTwoTx);
                setTvWhiteBg(mTvThree, mTvThreeTx);
                setTvWhiteBg(mTvFour, mTvFourTx);
                setTvWhiteBg(mTvFive, mTvFiveTx);
                setTvWhiteBg(mTvSix, mTvSixTx);
                setTvBlueBg(mTvOne, mTvOneTx);
            }else if (TimeUtil.dayForWeek().equals("星期二") ){
                setTvWhiteBg(mTvSeven, mTvSevenTx);
                setTvWhiteBg(mTvOne, mTvOneTx);
                setTvWhiteBg(mTvThree, mTvThreeTx);
                setTvWhiteBg(mTvFour, mTvFourTx);
                setTvWhiteBg(mTvFive, mTvFiveTx);
                setTvWhiteBg(mTvSix, mTvSixTx);
                setTvBlueBg(mTvTwo, mTvTwoTx);
            }else if (TimeUtil.dayForWeek().equals("星期三")) {
                setTvWhiteBg(mTvSeven, mTvSevenTx);
                setTvWhiteBg(mTvTwo, mTvTwoTx);
                setTvWhiteBg(mTvOne, mTvOneTx);
                setTvWhiteBg(mTvFour, mTvFourTx);
                setTvWhiteBg(mTvFive, mTvFiveTx);
                setTvWhiteBg(mTvSix, mTvSixTx);
                setTvBlueBg(mTvThree, mTvThreeTx);
            }else if (TimeUtil.dayForWeek().equals("星期四")) {
                setTvWhiteBg(mTvSeven, mTvSevenTx);
                setTvWhiteBg(mTvTwo, mTvTwoTx);
                setTvWhiteBg(mTvThree, mTvThreeTx);
                setTvWhiteBg(mTvOne, mTvOneTx);
                setTvWhiteBg(mTvFive, mTvFiveTx);
                setTvWhiteBg(mTvSix, mTvSixTx);
                setTvBlueBg(mTvFour, mTvFourTx);
            }else if (TimeUtil.dayForWeek().equals("星期五")) {
                setTvWhiteBg(mTvSeven, mTvSevenTx);
                setTvWhiteBg(mTvTwo, mTvTwoTx);
                setTvWhiteBg(mTvThree, mTvThreeTx);
                setTvWhiteBg(mTvFour, mTvFourTx);
                setTvWhiteBg(mTvOne, mTvOneTx);
                setTvWhiteBg(mTvSix, mTvSixTx);
                setTvBlueBg(mTvFive, mTvFiveTx);
            }else if (TimeUtil.dayForWeek().equals("星期六")) {
                setTvWhiteBg(mTvSeven, mTvSevenTx);
                setTvWhiteBg(mTvTwo, mTvTwoTx);
                setTvWhiteBg(mTvThree, mTvThreeTx);
                setTvWhiteBg(mTvFour, mTvFourTx);
                setTvWhiteBg(mTvFive, mTvFiveTx);
                setTvWhiteBg(mTvOne, mTvOneTx);
                setTvBlueBg(mTvSix, mTvSixTx);
            }
        }

    }

    @Override
    protected void initEvent() {
        // Empty strings are passed as the defaults, so without stored values the request is sent
        // with an empty token and member id.
        memberId = (String) SPUtils.get(getActivity(), "member_id", "");
        token = (String) SPUtils.get(getActivity(), "token", "");
        // First load of the dashboard; onResume asks again with these same values.
        mPresenter.getweightData(token, memberId);

        // Each entry point only starts an activity, and the dashboard reloads on return through
        // onResume.
        ll_home_member.setOnClickListener(view -> {
            startActivity(new Intent(getActivity(), MemberManagerActivity.class));
        });
        tv_home_weight_btn.setOnClickListener(view -> {
            startActivity(new Intent(getActivity(), WeighingActivity.class));
        });
        rl_history.setOnClickListener(view -> {
            startActivity(new Intent(getActivity(), HistoryDataActivity.class));
        });
    }

    /**
     * Fills the dashboard from one response, and s is dereferenced at once, so it must not be
     * null. Weight shows "- -" for anything not above 0, while BMI and fat ratio show "-" only for
     * exactly 0, so a negative BMI is printed as a number.
     */
    @Override
    public void setHomeWeightData(HomeWeightBean s) {
        Log.e("LJ", "s=====" + s.getWeight());
        float weight = s.getWeight();
        if (weight > 0) {
            // Concatenation prints Java's float text, e.g. 62.5f becomes "62.5" and 70f becomes
            // "70.0".
            tv_weight.setText("" + weight);
        } else {
            tv_weight.setText("- -");
        }

        float bmi = s.getBmi();
        if (s.getBmi() == 0) {
            tv_bmi.setText("-");
        } else {
            tv_bmi.setText("" + bmi);
        }
        float ratioOfFat = s.getRatioOfFat();
        if (s.getRatioOfFat() == 0) {
            tv_tizhi.setText("-");
        } else {
            tv_tizhi.setText("" + ratioOfFat);
        }

        // A null nickname prints as "null" because of the string concatenation.
        userNameTv.setText("" + s.getNickName());
        // Without a measurement date the line shows the home_user_no_weight_remind string instead.
        if (!StringUtils.isEmpty(s.getMeasurementDate())){
            tvMeasureData.setText("" + s.getMeasurementDate());
        } else {
            tvMeasureData.setText(R.string.home_user_no_weight_remind);
        }

        // A non-empty avatar is loaded as a circle; otherwise the default avatar resource is set.
        if (!StringUtils.isEmpty(s.getAvatar())) {
            ImageLoaderUtils.displayCircle(getContext(), headImg, s.getAvatar());
        } else {
            headImg.setImageResource(R.mipmap.ic_default_avatar);
        }
        // Profile fields are stored on every response, including an empty avatar, so these keys
        // always reflect the member last loaded here.
        SPUtils.put(getContext(), "member_avatar", s.getAvatar());
        SPUtils.put(getContext(), "member_nickname", s.getNickName());
        SPUtils.put(getContext(), "member_age", s.getAge());
        SPUtils.put(getContext(), "member_sex", s.getSex());
        SPUtils.put(getContext(), "member_height", s.getHeight());

        isMeasurementCount = s.getMeasurementCount();
        // The count is rendered inside a Chinese sentence, e.g. a count of 12 gives 您已累计测量12天.
        mTvMeasureData.setText("您已累计测量"
                + s.getMeasurementCount()
                + "天");

        // The strip is filled only from a non-null list of exactly seven entries, index 0 into
        // mTvOne through index 6 into mTvSeven; any other size leaves the cells with their
        // previous text.
        if (s.getIndexDetailDtoList() != null){
            List<HomeWeightBean.IndexDetailDtoListBean> beanList = s.getIndexDetailDtoList();
            if (beanList.size() == 7){
                setWeightTxt(beanList.get(0).getWeight(), mTvOne);
                setWeightTxt(beanList.get(1).getWeight(), mTvTwo);
                setWeightTxt(beanList.get(2).getWeight(), mTvThree);
                setWeightTxt(beanList.get(3).getWeight(), mTvFour);
                setWeightTxt(beanList.get(4).getWeight(), mTvFive);
                setWeightTxt(beanList.get(5).getWeight(), mTvSix);
                setWeightTxt(beanList.get(6).getWeight(), mTvSeven);
            }
        }

        // The comparison card is shown only when a contrast date exists, and its texts are written
        // by concatenation without further checks.
        if (!StringUtils.isEmpty(s.getContrastDate())) {
            cardview_last_measure.setVisibility(android.view.View.VISIBLE);
            mTvVsLastTime.setText(""
                    + s.getContrastDate());
            mTvVsWeightNum.setText(""
                    + s.getContrastWeight());
            mTvVsIBMNum.setText(""
                    + s.getContrastRatioOfFat());
            mTvVsWeightTxt.setText(""
                    + s.getContrastWeightDec());
            mTvVsIBMTxt.setText(""
                    + s.getContrastRatioOfFatDesc());
        } else {
            cardview_last_measure.setVisibility(android.view.View.GONE);
        }
    }


    /**
     * Reloads on every resume with the token and memberId captured in initEvent, not fresh SPUtils
     * values. A non-empty user_avatar_TEMP entry sets the head image at once; if the reload's
     * response is delivered afterwards, setHomeWeightData sets the image again from the response's
     * avatar.
     */
    @Override
    public void onResume() {
        super.onResume();
        mPresenter.getweightData(token,memberId);
        String headTemp = (String) SPUtils.get(getActivity(), "user_avatar_TEMP", "");
        if (!StringUtils.isEmpty(headTemp)){
            ImageLoaderUtils.displayCircle(getActivity(), headImg,headTemp);
        }
    }

    /**
     * The BaseView loading and error hooks show nothing on this screen.
     */
    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {

    }

    /**
     * Shows one day's weight, or 未测 for 0 or negative values, e.g. 0f gives 未测 and 61.2f gives
     * "61.2".
     */
    private void setWeightTxt(float weight,TextView textView){
        if (weight > 0 ) {
            textView.setText(""+ weight);
        }else{
            textView.setText("未测");
        }
    }

    /**
     * Today's style: t1, the number cell, gets the blue shape with white text, and t2, its label,
     * turns blue_text.
     */
    private void setTvBlueBg(TextView t1,TextView t2){
        t1.setBackground(getResources().getDrawable(R.drawable.heathy_home_blue_shape));
        t1.setTextColor(getResources().getColor(R.color.white));
        t2.setTextColor(getResources().getColor(R.color.blue_text));
    }

    /**
     * Resets a cell to the date selector drawable with color_333333 on both number and label,
     * undoing any earlier blue highlight.
     */
    private void setTvWhiteBg(TextView t1, TextView t2){
        t1.setBackground(getResources().getDrawable(R.drawable.heathy_home_date_selector));
        t1.setTextColor(getResources().getColor(R.color.color_333333));
        t2.setTextColor(getResources().getColor(R.color.color_333333));
    }

    /**
     * data is cast to Message without a check, so any other payload type throws
     * ClassCastException. Only what == 1006 is handled, and it reloads only when the stored
     * user_id equals the stored member_id. The local memberId read here shadows the field and is
     * the one sent, paired with the token field from initEvent; the field itself is not updated.
     */
    @Override
    public void onEvent(Object data) {
        super.onEvent(data);
        Message message = (Message) data;
        if (message.what == 1006){
            String userId = (String) SPUtils.get(getContext(), "user_id","");
            String memberId = (String) SPUtils.get(getContext(), "member_id","");
            if (userId.equals(memberId)){
                mPresenter.getweightData(token,memberId);
            }
        }
    }
}
