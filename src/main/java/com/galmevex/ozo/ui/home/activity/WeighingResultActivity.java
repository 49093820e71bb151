/*
 * Displays one measurement report. initData reads the stored member id and token plus the
 * bodyDetailId intent extra and asks the presenter for the report. The answer comes back through
 * returnMeasureData, which fills the profile header, the comparison card, the three count labels
 * and the expandable detail list, and keeps the detail rows in dataList. Four clickable rows
 * behave like tabs: a click shows its own marker view, hides the other three, and calls the
 * adapter's setFilterType with a code and the shared dataList. Group clicks on the list pass the
 * pre-click expanded state to the adapter so it can update its indicator.
 */
package com.galmevex.ozo.ui.home.activity;

import android.annotation.SuppressLint;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmevex.ozo.R;
import com.galmevex.ozo.base.BaseActivity;
import com.galmevex.ozo.ui.home.adapter.WeightExpandableListAdapter;
import com.galmevex.ozo.ui.home.bean.MeasureDataBean;
import com.galmevex.ozo.ui.home.contract.WeighingResultContract;
import com.galmevex.ozo.ui.home.model.WeighingResultModel;
import com.galmevex.ozo.ui.home.presenter.WeighingResultPresenter;
import com.galmevex.ozo.util.ImageLoaderUtils;
import com.galmevex.ozo.util.SPUtils;
import com.galmevex.ozo.util.ToastUitl;
import com.galmevex.ozo.util.StringUtils;
import com.galmevex.ozo.util.Utils;

import java.util.List;

public class WeighingResultActivity extends BaseActivity<WeighingResultPresenter, WeighingResultModel> implements WeighingResultContract, WeighingResultContract.View {

    private ImageView image_header;
    private TextView tv_name;
    private TextView tv_age;
    private TextView tv_sex;
    private TextView tv_height;
    private TextView tv_date;
    private TextView tv_fenshu;
    private TextView tv_ti_xing;
    private TextView tv_last_date;
    private TextView tv_height_data;
    private TextView tv_height_text;
    private TextView tv_heathy_data;
    private TextView tv_heathy_text;

    // android.view.View is written out because WeighingResultContract.View shadows it here
    private android.view.View mView_pian_gao;
    private android.view.View mView_pian_di;
    private android.view.View mView_da_biao;
    private android.view.View mView_all;
    private TextView tvReachCount;
    private TextView tvLowCount;
    private TextView tvHigherCount;
    private CardView layoutVS;

    private TextView tv_actionbar;
    private ImageView iv_member_manager_back;
    private ExpandableListView expandable_listview_result;
    private WeightExpandableListAdapter adapter;

    private int isFrom;
    /**
     * Detail rows of the last report received. It stays null until returnMeasureData runs, and
     * every filter row passes it to setFilterType as it is.
     */
    private List<MeasureDataBean.ReportDetailDtoListBean> dataList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_weighing_result;
    }

    @Override
    public void initPresenter() {
        // Links the presenter to this activity as its view and to mModel as its model.
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        ToastUitl.showShort(msg);
    }

    @Override
    public void initView() {
        initTitle();
        image_header = (ImageView) findViewById(R.id.image_header);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_height = (TextView) findViewById(R.id.tv_height);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_fenshu = (TextView) findViewById(R.id.tv_fenshu);
        tv_ti_xing = (TextView) findViewById(R.id.tv_ti_xing);
        tv_last_date = (TextView) findViewById(R.id.tv_last_date);
        tv_height_data = (TextView) findViewById(R.id.tv_height_data);
        tv_height_text = (TextView) findViewById(R.id.tv_height_text);
        tv_heathy_data = (TextView) findViewById(R.id.tv_heathy_data);
        tv_heathy_text = (TextView) findViewById(R.id.tv_heathy_text);
        mView_pian_gao = findViewById(R.id.view_pian_gao);
        mView_pian_di = findViewById(R.id.view_pian_di);
        mView_da_biao = findViewById(R.id.view_da_biao);
        mView_all = findViewById(R.id.view_all);
        tvReachCount = findViewById(R.id.tv_reach_count);
        tvLowCount = findViewById(R.id.tv_low_count);
        tvHigherCount = findViewById(R.id.tv_higher_count);
        layoutVS = findViewById(R.id.layout_vs);

        isFrom = getIntent().getIntExtra("isFrom", 0);

        expandable_listview_result = (ExpandableListView) findViewById(R.id.expandable_listview_result);
        // Passing null removes the built-in group arrow, so the only indicator is the one the
        // adapter draws and updates from the group click handler below.
        expandable_listview_result.setGroupIndicator(null);
        adapter = new WeightExpandableListAdapter();
        expandable_listview_result.setAdapter(adapter);

        expandable_listview_result.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, android.view.View v, int groupPosition, long id) {
                // The listener runs before the list toggles the group, so isGroupExpanded still
                // gives the state before this click. Returning false lets the default expand or
                // collapse go ahead. The row id is cast to int and used as the adapter's indicator
                // key.
                Log.d("LJ", "onGroupClick: groupPosition:" + groupPosition + ", id:" + id);
                boolean groupExapnd = parent.isGroupExpanded(groupPosition);
                adapter.setIndicatorState((int) id, groupExapnd);
                return false;
            }
        });
    }

    private void initTitle() {
        iv_member_manager_back = (ImageView) findViewById(R.id.iv_member_manager_back);
        tv_actionbar = (TextView) findViewById(R.id.tv_actionbar);
        tv_actionbar.setText("测量报告");
        iv_member_manager_back.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                finish();
            }
        });
    }

    @Override
    public void initEvent() {
        // initData only starts the request, and the result arrives later in returnMeasureData.
        // Until then the filter handlers below pass a null dataList.
        initData();
        // Filter codes: ll_piandi passes 2, ll_dabiao 0, ll_all -1 and ll_piangao 1. The handlers
        // differ only in which marker they show and which code they pass.
        findViewById(R.id.ll_piandi).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                mView_pian_di.setVisibility(android.view.View.VISIBLE);
                mView_all.setVisibility(android.view.View.GONE);
                mView_da_biao.setVisibility(android.view.View.GONE);
                mView_pian_gao.setVisibility(android.view.View.GONE);
                if (adapter != null)
                    adapter.setFilterType(2, dataList);
            }
        });
        findViewById(R.id.ll_dabiao).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                mView_pian_di.setVisibility(android.view.View.GONE);
                mView_all.setVisibility(android.view.View.GONE);
                mView_da_biao.setVisibility(android.view.View.VISIBLE);
                mView_pian_gao.setVisibility(android.view.View.GONE);
                if (adapter != null)
                    adapter.setFilterType(0, dataList);
            }
        });
        findViewById(R.id.ll_all).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                mView_pian_di.setVisibility(android.view.View.GONE);
                mView_all.setVisibility(android.view.View.VISIBLE);
                mView_da_biao.setVisibility(android.view.View.GONE);
                mView_pian_gao.setVisibility(android.view.View.GONE);
                if (adapter != null)
                    adapter.setFilterType(-1, dataList);
            }
        });
        findViewById(R.id.ll_piangao).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                mView_pian_di.setVisibility(android.view.View.GONE);
                mView_all.setVisibility(android.view.View.GONE);
                mView_da_biao.setVisibility(android.view.View.GONE);
                mView_pian_gao.setVisibility(android.view.View.VISIBLE);
                if (adapter != null)
                    adapter.setFilterType(1, dataList);
            }
        });
    }

    private void initData() {
        // Member id and token come from SPUtils with an empty-string default and are cast to
        // String. The detail id comes from the bodyDetailId extra, which HistoryDataAdapter sets
        // when a history row is tapped.
        String userId = (String) SPUtils.get(this, "member_id", "");
        String token = (String) SPUtils.get(this, "token", "");
        String date = getIntent().getStringExtra("bodyDetailId");
        Log.e("LJ", "userID=" + userId + ",bodyDetailId==" + date);
        mPresenter.getMeasureData(token, userId, date);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void returnMeasureData(MeasureDataBean s) {
        // A null bean leaves every view as the layout set it.
        if (s != null) {
            if (!StringUtils.isEmpty(s.getAvatar())) {
                ImageLoaderUtils.displayCircle(this, image_header, s.getAvatar());
            } else {
                image_header.setImageResource(R.mipmap.ic_default_avatar);
            }
            tv_name.setText(s.getNickName());
            tv_age.setText(String.valueOf(s.getAge()));
            // "1".equals is null-safe: "1" shows the first label, and any other value, null
            // included, shows the second.
            tv_sex.setText("1".equals(s.getSex()) ? "女" : "男");
            tv_date.setText(s.getMeasurementDate());
            tv_height.setText(s.getHeight() + "cm");
            tv_ti_xing.setText(Utils.getBodyShapeText(s.getBodyShape()));
            // The score becomes text by concatenation with an empty string.
            tv_fenshu.setText("" + s.getScore());

            // A null or empty contrast date hides the comparison card. Otherwise the card keeps
            // its layout visibility and is filled with the contrast date, fat values and weight
            // values.
            if (TextUtils.isEmpty(s.getContrastDate())) {
                layoutVS.setVisibility(android.view.View.GONE);
            } else {
                tv_last_date.setText(s.getContrastDate());
                tv_heathy_text.setText(s.getContrastRatioOfFatDesc());
                tv_heathy_data.setText(s.getContrastRatioOfFat());

                // The tv_height_text and tv_height_data views receive the contrast weight
                // description and value.
                tv_height_text.setText(s.getContrastWeightDec());
                tv_height_data.setText(s.getContrastWeight());

            }

            // Each count gets its label suffix appended directly, so a count of 3 standard items
            // shows as "3项达标".
            tvReachCount.setText(s.getStandardCount() + "项达标");
            tvLowCount.setText(s.getLowCount() + "项偏低");
            tvHigherCount.setText(s.getHighCount() + "项偏高");

            // dataList is replaced even by a null or empty list, but the adapter only receives
            // non-empty lists. In that case the adapter keeps showing its previous rows while the
            // filter rows pass the new value.
            dataList = s.getReportDetailDtoList();
            if (dataList != null && !dataList.isEmpty()) {
                adapter.setDataList(dataList);
            }
        }
    }
}
