/*
 * Shows the trend screen: a row of selectable measurement tags, a time-range radio group and a
 * line chart. initView wires the views and asks the presenter for the tags. setTendencyTags builds
 * the tag row, selects the first tag and requests its data. Every later tag click or range change
 * requests data again, using the shared tagId and period fields. The presenter answers through
 * setTendencyChartData, which rebuilds the chart from the returned points, or setTendencyNoData,
 * which swaps the chart for an empty-state image.
 */
package com.galmevex.ozo.ui.tendency.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.galmevex.ozo.R;
import com.galmevex.ozo.base.BaseFragment;
import com.galmevex.ozo.ui.tendency.bean.TendencyDataBean;
import com.galmevex.ozo.ui.tendency.bean.TendencyTagBean;
import com.galmevex.ozo.ui.tendency.contract.TendencyContract;
import com.galmevex.ozo.ui.tendency.model.TendencyModel;
import com.galmevex.ozo.ui.tendency.presenter.TendencyPresenter;
import com.galmevex.ozo.util.LogUtils;
import com.galmevex.ozo.view.LoadingDialog;
import com.galmevex.ozo.view.TitleBar;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class TendencyFragment extends BaseFragment<TendencyPresenter, TendencyModel>
        implements TendencyContract.View {
    private TitleBar titleBar;
    private TagFlowLayout tagFlowLayout;
    private RadioGroup rgTime;

    private TextView tvChartType;
    private ImageView ivNoData;
    private LineChart lineChart;

    /**
     * Code of the selected tag, sent with every data request. It stays "weight" until
     * setTendencyTags replaces it with the first returned tag's code.
     */
    private String tagId = "weight";
    /**
     * Range code sent with every data request: "0" day, "1" week, "2" month, "3" year. The radio
     * group sets it, and the initial "0" matches the day button.
     */
    private String period = "0";
    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_main_tendency;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    /**
     * Binds the views, configures the chart once, installs the range listener and starts loading
     * by requesting the tags. Chart data is requested only after the tags arrive or the user
     * changes a selection.
     */
    @Override
    protected void initView(View rootView) {
        titleBar = rootView.findViewById(R.id.title_bar);
        tagFlowLayout = rootView.findViewById(R.id.id_flow_layout);
        rgTime = rootView.findViewById(R.id.rg_time);
        tvChartType = rootView.findViewById(R.id.tv_chart_type);
        ivNoData = rootView.findViewById(R.id.iv_no_data);
        lineChart = rootView.findViewById(R.id.line_chart);
        titleBar.setTitle("趋势曲线");
        titleBar.hideBackIcon();
        initLineChart();
        // Maps the checked button to a period code, then reloads with the current tagId. An id not
        // listed leaves period unchanged but still reloads.
        rgTime.setOnCheckedChangeListener((radioGroup, i) -> {
            switch (i){
                case R.id.rb_year:
                    period = "3";
                    break;
                case R.id.rb_month:
                    period = "2";
                    break;
                case R.id.rb_week:
                    period = "1";
                    break;
                case R.id.rb_day:
                    period = "0";
                    break;
            }
            showLoading("请稍等...");
            mPresenter.getTendencyData(tagId,period);
        });
        // Tags are requested first because setTendencyTags chooses the tagId for the first data
        // request.
        mPresenter.getTendencyTags();
    }

    /**
     * Reloads chart data for the current tag and range, without showing the loading dialog.
     */
    public void onFreshData(){
        mPresenter.getTendencyData(tagId,period);
    }

    @Override
    protected void initEvent() {

    }


    /**
     * Sets the chart's fixed look once: no legend, no description and no zoom. Only the left y
     * axis is shown, with exactly six evenly spaced labels and dashed grid lines. The x axis sits
     * at the bottom, with its first and last labels kept inside the chart edges.
     */
    private void initLineChart(){
        //图例
        lineChart.getLegend().setEnabled(false);
        //数据描述
        lineChart.getDescription().setEnabled(false);
        //不可缩放
        lineChart.setScaleEnabled(false);
        // An empty no-data text keeps the chart blank before data arrives; ivNoData covers the
        // empty case instead.
        lineChart.setNoDataText("");
        lineChart.setExtraBottomOffset(5);
        //添加动画效果
        lineChart.animateX(1000);

        //右侧Y轴不显示
        lineChart.getAxisRight().setEnabled(false);
        //左侧Y轴
        YAxis yAxis = lineChart.getAxisLeft();
        //不显示Y轴轴线
        yAxis.setDrawAxisLine(false);
        //显示虚线网格
        yAxis.enableGridDashedLine(5,5,0);
        //设置Y轴刻度数目
        yAxis.setLabelCount(6,true);
        yAxis.setXOffset(10);

        //x轴不显示网格
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setDrawGridLines(false);
        //设置x轴在底部
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //设置X轴的左右间距
        xAxis.setSpaceMin(1);
        // x values are entry indices starting at 0, so the axis starts there.
        xAxis.setAxisMinimum(0f);
        xAxis.setYOffset(8);
        xAxis.setAvoidFirstLastClipping(true);
    }

    /**
     * Builds a fixed four-point data set with its own date labels, styled like
     * setTendencyChartData, and sets it on the chart.
     */
    private void loadLineChartData(){
        float[] YData = {52,51.5f,50f,48};
        String[] xData = { "01/05", "01/07", "01/08", "01/10"};

        List<Entry> entryList = new ArrayList<>(4);
        for (int i = 0; i < 4; i++) {
            // Each entry's x is its index, which the label formatter below maps back to a date
            // string.
            entryList.add(new Entry(i,YData[i]));
        }
        LineDataSet lineDataSet = new LineDataSet(entryList,"");
        //在数据点显示一个圆圈
        lineDataSet.setDrawCircles(true);
        //设置数据点的大小
        lineDataSet.setCircleRadius(6);
        //设置数据点内圆的大小
        lineDataSet.setCircleHoleRadius(3);
        //填充显示颜色
        lineDataSet.setDrawFilled(true);
        // Three stops of one colour with falling alpha fade the area under the line from top to
        // bottom.
        lineDataSet.setFillDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{Color.parseColor("#5585E3F7"),Color.parseColor("#3385E3F7"),
                        Color.parseColor("#0085E3F7")}));
        //不显示文字
        lineDataSet.setDrawValues(false);
        lineDataSet.setLineWidth(3);
        // The fill reaches down only to the set's lowest y value, so the shaded area ends at the
        // lowest point.
        lineDataSet.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                return dataSet.getYMin();
            }
        });
        lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        lineChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Only indices inside the array get a label. For example, 2.0 gives "01/08", while
                // 4.0 or -1.0 gives an empty string.
                if (value >= 0 && value < xData.length) {
                    return xData[(int) value];
                }
                return "";
            }
        });
        LineData lineData = new LineData(lineDataSet);
        lineData.setHighlightEnabled(false);
        lineChart.setData(lineData);
    }

    @Override
    public void showLoading(String title) {
        LoadingDialog.showDialogForLoading(getActivity(), title, true);
    }

    /**
     * Closing is posted 500 ms later on the root view, so the dialog stays up for that half second
     * after a request ends.
     */
    @Override
    public void stopLoading() {
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                LoadingDialog.cancelDialogForLoading();
            }
        }, 500);
    }

    @Override
    public void showErrorTip(String msg) {

    }

    /**
     * A null or empty list returns early, leaving the previous tag row and tagId in place.
     * Otherwise the tags become inflated text chips, and clicking a chip selects that tag and
     * reloads. The first tag is preselected and loaded at once, without the loading dialog.
     */
    @Override
    public void setTendencyTags(List<TendencyTagBean> tags) {
        if (tags == null || tags.isEmpty())return;

        tagFlowLayout.setAdapter(new TagAdapter<TendencyTagBean>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, TendencyTagBean o) {
                TextView textView = (TextView) View.inflate(parent.getContext(),
                        R.layout.layout_tendency_tag_item, null);
                // Chips are 30 dp high, with 8 dp margins left and right and 5 dp top and bottom,
                // converted to pixels for the current screen.
                textView.setHeight(TagFlowLayout.dip2px(getActivity(),30));
                textView.setText(o.getDescription());
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                        ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                        ViewGroup.MarginLayoutParams.WRAP_CONTENT
                );
                lp.setMargins(TagFlowLayout.dip2px(getContext(), 8),
                        TagFlowLayout.dip2px(getContext(), 5),
                        TagFlowLayout.dip2px(getContext(), 8),
                        TagFlowLayout.dip2px(getContext(), 5)
                );
                textView.setLayoutParams(lp);
                return textView;
            }
        });
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            @SuppressLint("SetTextI18n")
            public boolean onTagClick(View view, int i, FlowLayout flowLayout) {
                // The clicked tag is read back from the adapter by its position.
                TendencyTagBean tag = (TendencyTagBean) tagFlowLayout.getAdapter().getItem(i);
                LogUtils.logd("tag:" + tag);
                tvChartType.setText(tag.getDescription() + tag.getUnit());
                tagId = tag.getCode();
                showLoading("请稍等...");
                mPresenter.getTendencyData(tagId,period);
                // Returning true marks the click as handled.
                return true;
            }
        });
        // Marks chip 0 as selected, so the highlighted chip matches the tagId set on the next
        // line.
        tagFlowLayout.getAdapter().setSelectedList(0);
        tagId = tags.get(0).getCode();
        mPresenter.getTendencyData(tagId,period);
    }

    /**
     * Turns the response into chart entries, one per item, with the item's index as x and its
     * value as y. A null response changes nothing. A non-null response with a null or empty list
     * shows the chart view again but keeps the data it already held.
     */
    @Override
    public void setTendencyChartData(TendencyDataBean data) {
        if (data != null){
            lineChart.setVisibility(View.VISIBLE);
            ivNoData.setVisibility(View.GONE);
            List<TendencyDataBean.DataItemBean> dataList = data.getChartData();
            if (dataList != null && !dataList.isEmpty()){
                int size = dataList.size();
                List<Entry> entryList;
                entryList = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    entryList.add(new Entry(i, (float) dataList.get(i).getValue()));
                }
                YAxis yAxis = lineChart.getAxisLeft();
                yAxis.setAxisMaximum(data.getMaxValue());
                // When every value is equal the axis would have no height, so its bottom drops to
                // 0. For example, min and max both 50 give an axis from 0 to 50.
                if (data.getMinValue() == data.getMaxValue()){
                    yAxis.setAxisMinimum(0);
                }else {
                    yAxis.setAxisMinimum(data.getMinValue());
                }
                XAxis xAxis = lineChart.getXAxis();
                // Forces exactly one label per point; with 7 items the labels fall on x 0 to 6.
                xAxis.setLabelCount(size,true);
                // The formatter captures this response's list and size, and returns an empty label
                // for any position outside them.
                xAxis.setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        if (value >= 0 && value < size) {
                            return dataList.get((int) value).getItemName();
                        }
                        return "";
                    }
                });
                LineDataSet lineDataSet = new LineDataSet(entryList, "");
                //在数据点显示一个圆圈
                lineDataSet.setDrawCircles(true);
                //设置数据点的大小
                lineDataSet.setCircleRadius(6);
                //设置数据点内圆的大小
                lineDataSet.setCircleHoleRadius(3);
                //填充显示颜色
                lineDataSet.setDrawFilled(true);
                lineDataSet.setFillDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[]{Color.parseColor("#5585E3F7"), Color.parseColor("#3385E3F7"),
                                Color.parseColor("#0085E3F7")}));
                //不显示文字
                lineDataSet.setDrawValues(false);
                lineDataSet.setLineWidth(3);
                lineDataSet.setFillFormatter(new IFillFormatter() {
                    @Override
                    public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                        return dataSet.getYMin();
                    }
                });
                lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
                LineData lineData = new LineData(lineDataSet);
                lineData.setHighlightEnabled(false);
                lineChart.setData(lineData);
                lineChart.animate();
                // Requests a redraw so the new data and axis limits appear.
                lineChart.invalidate();
            }
        }
    }

    /**
     * INVISIBLE keeps the chart's layout space while the image shows; setTendencyChartData
     * switches both views back.
     */
    @Override
    public void setTendencyNoData() {
        lineChart.setVisibility(View.INVISIBLE);
        ivNoData.setVisibility(View.VISIBLE);
    }
}
