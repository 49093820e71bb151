/*
 * RecyclerView adapter for history detail rows, showing measurement time, weight with "kg", body
 * fat with "%" and a tag image for weight and for fat. It reads from a list that setmDataList
 * replaces as a whole before refreshing every row.
 */
package com.galmevex.ozo.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmevex.ozo.R;
import com.galmevex.ozo.ui.home.bean.HistoryDataBean;
import com.galmevex.ozo.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：历史数据二级列表
 */
public class HistoryChildAdapter extends BaseAdapter<HistoryChildAdapter.ViewHolder> {
    private List<HistoryDataBean.HistoryDetailDtoListBean> mDataList = new ArrayList<>();

    public HistoryChildAdapter(Context mContext) {
        super(mContext);
    }

    /**
     * The String-list refresh required by BaseAdapter does nothing here; data only arrives through
     * setmDataList.
     */
    @Override
    public void notifyDataSetChanged(List<String> dataList) {

    }

    public List<HistoryDataBean.HistoryDetailDtoListBean> getmDataList() {
        return mDataList;
    }

    public HistoryDataBean.HistoryDetailDtoListBean getItemData(int position){
        // Guards only against a null list; an out-of-range position still throws from List.get.
        return mDataList == null ? null : mDataList.get(position);
    }

    public void setmDataList(List<HistoryDataBean.HistoryDetailDtoListBean> mDataList) {
        // Keeps the caller's list reference, which may be null; getItemCount then reports 0, so
        // onBindViewHolder is not reached.
        this.mDataList = mDataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(getInflater().inflate(R.layout.item_history_child, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null entry is skipped, so a recycled holder keeps the text and images of the item it
        // showed before.
        if (mDataList.get(position) != null) {
            holder.tvTime.setText(mDataList.get(position).getMeasurementDate());
            holder.tvWeight.setText(mDataList.get(position).getWeight() + "kg");
            holder.tvTizhi.setText(mDataList.get(position).getRatioOfFat() + "%");
            Utils.setTagImage(holder.weightTag, mDataList.get(position).getWeightDesc());
            Utils.setTagImage(holder.tizhiTag, mDataList.get(position).getRatioOfFatDesc());
        }
    }

    /**
     * Looks up the row's views once for each inflated item_history_child so binding does no
     * further view searches.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        TextView tvWeight;
        TextView tvWeightDw;
        ImageView weightTag;
        TextView tvTizhi;
        TextView tvTizhiDw;
        ImageView tizhiTag;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_weight_time);
            tvWeight = itemView.findViewById(R.id.tv_weight_txt);
            tvWeightDw = itemView.findViewById(R.id.tv_weight_dw);
            weightTag = itemView.findViewById(R.id.iv_weight_tag);
            tvTizhi = itemView.findViewById(R.id.tv_tz_txt);
            tvTizhiDw = itemView.findViewById(R.id.tv_tz_dw);
            tizhiTag = itemView.findViewById(R.id.iv_tz_tag);
        }
    }
}
