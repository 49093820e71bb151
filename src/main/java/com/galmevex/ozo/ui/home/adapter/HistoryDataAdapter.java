/*
 * Feeds a two-level history list. Groups are HistoryDataBean entries titled by their head date,
 * and a group's children are the entries of its HistoryDetailDtoList, shown with time, weight,
 * body fat and tag images. A child row pairs a front view, handed to FrontViewToMove with the
 * ListView given to the constructor, with a delete button. The button posts an EventBus Message
 * carrying the detail id, and tapping the front view opens WeighingResultActivity for that id.
 * Group indicator images sit in a SparseArray keyed by group position, which getGroupView fills
 * and setIndicatorState reads, and expansion is passed on to an optional OnGroupExpandedListener.
 */
package com.galmevex.ozo.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmevex.ozo.R;
import com.galmevex.ozo.ui.home.activity.WeighingResultActivity;
import com.galmevex.ozo.ui.home.bean.HistoryDataBean;
import com.galmevex.ozo.ui.home.listener.OnGroupExpandedListener;
import com.galmevex.ozo.util.StringUtils;
import com.galmevex.ozo.util.Utils;
import com.galmevex.ozo.view.FrontViewToMove;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：历史数据一级列表adapter
 */

public class HistoryDataAdapter extends BaseExpandableListAdapter {

    private static final String TAG = "IndicatorExpandableList";

    private Context mContext;
    private List<HistoryDataBean> groupData = new ArrayList<>();
    /**
     * Indicator ImageView per group position; an entry is overwritten on every group bind, so it
     * holds the view last bound for that position.
     */
    private SparseArray<ImageView> mIndicators;

    /**
     * Handed to every FrontViewToMove created for a child row.
     */
    private ListView listView;
    private List<HistoryDataBean.HistoryDetailDtoListBean> childData = new ArrayList<>();

    public HistoryDataAdapter(Context context, ListView listview) {
        mContext = context;
        listView = listview;
        mIndicators = new SparseArray<>();
    }

    public void setGroupData(List<HistoryDataBean> groupData) {
        this.groupData = groupData;
        notifyDataSetChanged();
    }

    public HistoryDataBean.HistoryDetailDtoListBean getChildItemData(int gropId, int childId) {
        // Guards only against a null groupData; a bad position or a null detail list still throws.
        return groupData == null ? null : groupData.get(gropId).getHistoryDetailDtoList().get(childId);
    }

    public HistoryDataBean getChildData(int gropId) {
        return groupData == null ? null : groupData.get(gropId);
    }

    public void setChildData(List<HistoryDataBean.HistoryDetailDtoListBean> childData) {
        this.childData = childData;
    }

    private OnGroupExpandedListener mOnGroupExpandedListener;

    public void setOnGroupExpandedListener(OnGroupExpandedListener listener) {
        mOnGroupExpandedListener = listener;
    }

    @Override
    public int getGroupCount() {
        return groupData == null ? 0 : groupData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts the group's detail entries; a null groupData gives 0.
        return groupData == null ? 0 : groupData.get(groupPosition).getHistoryDetailDtoList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupData == null ? null : groupData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupData == null ? 0 : groupData.get(groupPosition).getHistoryDetailDtoList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_history_adapter, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.tvTitle = convertView
                    .findViewById(R.id.label_group_indicator);
            groupViewHolder.ivIndicator = convertView.findViewById(R.id.iv_indicator);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        // A null group leaves a recycled title showing its earlier text.
        if (groupData.get(groupPosition) != null) {
            groupViewHolder.tvTitle.setText(groupData.get(groupPosition).getHeadDate() + "");
        }
        //Preserve the reference to make subsequent changes
        mIndicators.put(groupPosition, groupViewHolder.ivIndicator);
        // Setting the icon on every bind keeps a recycled row's indicator in step with isExpanded.
        setIndicatorState(groupPosition, isExpanded);
        return convertView;
    }

    /**
     * Callers must pass a position that getGroupView has bound at least once, or the lookup
     * returns null and setImageResource throws. An expanded group gets the expand_less image and a
     * collapsed group the expand_more image.
     */
    public void setIndicatorState(int groupPosition, boolean isExpanded) {
        if (isExpanded) {
            mIndicators.get(groupPosition).setImageResource(R.mipmap.heathy_home_expand_less);
        } else {
            mIndicators.get(groupPosition).setImageResource(R.mipmap.heathy_home_expand_more);
        }
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View itemView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (itemView == null) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_child, parent, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.tvTime = itemView.findViewById(R.id.tv_weight_time);
            childViewHolder.tvWeight = itemView.findViewById(R.id.tv_weight_txt);
            childViewHolder.tvWeightDw = itemView.findViewById(R.id.tv_weight_dw);
            childViewHolder.weightTag = itemView.findViewById(R.id.iv_weight_tag);
            childViewHolder.tvTizhi = itemView.findViewById(R.id.tv_tz_txt);
            childViewHolder.tvTizhiDw = itemView.findViewById(R.id.tv_tz_dw);
            childViewHolder.tizhiTag = itemView.findViewById(R.id.iv_tz_tag);

            childViewHolder.frontView = itemView.findViewById(R.id.id_front);
            childViewHolder.mButton = itemView.findViewById(R.id.btn_delete);
            itemView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) itemView.getTag();
        }

        // A FrontViewToMove is built for the front view and the list on every bind, whether the
        // row is new or recycled.
        new FrontViewToMove(childViewHolder.frontView, listView, 210);

        // Listeners are reassigned on every bind, so a recycled row always acts on the positions
        // captured in this call.
        childViewHolder.mButton.setOnClickListener(v -> {
            Message message = new Message();
            // The delete request leaves the adapter as an EventBus Message with what 1004. obj
            // carries the detail id, or stays null when the group, its list or the item is null,
            // and the message is posted either way.
            message.what = 1004;
            if (groupData.get(groupPosition) != null && groupData.get(groupPosition).getHistoryDetailDtoList() != null
                    && groupData.get(groupPosition).getHistoryDetailDtoList().get(childPosition) != null) {
                message.obj = groupData.get(groupPosition).getHistoryDetailDtoList().get(childPosition).getId();
            }
            EventBus.getDefault().post(message);
            // A new FrontViewToMove then runs generateRevealAnimate on the same front view with
            // 0.0F.
            new FrontViewToMove(childViewHolder.frontView, listView, 210).generateRevealAnimate(childViewHolder.frontView, 0.0F);
        });

        childViewHolder.frontView.setOnClickListener(v -> {
            // Opens the report only for a non-null entry with a non-empty id, passed as the
            // bodyDetailId extra that WeighingResultActivity reads.
            if (groupData.get(groupPosition) != null && groupData.get(groupPosition).getHistoryDetailDtoList() != null
                    && groupData.get(groupPosition).getHistoryDetailDtoList().get(childPosition) != null && !StringUtils.isEmpty(groupData.get(groupPosition).getHistoryDetailDtoList().get(childPosition).getId())) {
                Intent mIntent1 = new Intent(mContext, WeighingResultActivity.class);
                mIntent1.putExtra("bodyDetailId", groupData.get(groupPosition).getHistoryDetailDtoList().get(childPosition).getId());
                mContext.startActivity(mIntent1);
            }
        });

        // A null detail entry skips all text, leaving a recycled row with its previous values.
        if (groupData.get(groupPosition).getHistoryDetailDtoList().get(childPosition) != null) {
            String mTimeStr = groupData.get(groupPosition).getHistoryDetailDtoList().get(childPosition).getMeasurementDate();
            if (!StringUtils.isEmpty(mTimeStr)) {
                // The date is split at the first 日. For "5月3日 08:30" (10 characters) indexOf gives
                // 3, so day is characters 0 to 3, "5月3日". Time starts at 3+2=5, skipping the one
                // character after 日, and gives "08:30" on the second line.
                if (mTimeStr.contains("日")) {
                    String day = mTimeStr.substring(0, mTimeStr.indexOf("日") + 1);
                    // When 日 ends the string, there is no time and the second line stays empty.
                    String time = mTimeStr.substring(Math.min(mTimeStr.indexOf("日") + 2, mTimeStr.length()), mTimeStr.length());
                    childViewHolder.tvTime.setText(day + "\n" + time);
                } else {
                    childViewHolder.tvTime.setText(mTimeStr);
                }
            } else {
                // A null or empty date clears the time text so a recycled row shows no stale time.
                childViewHolder.tvTime.setText("");
            }
            childViewHolder.tvWeight.setText(groupData.get(groupPosition).getHistoryDetailDtoList().get(childPosition).getWeight() + "kg");
            childViewHolder.tvTizhi.setText(groupData.get(groupPosition).getHistoryDetailDtoList().get(childPosition).getRatioOfFat() + "%");
            Utils.setTagImage(childViewHolder.weightTag, groupData.get(groupPosition).getHistoryDetailDtoList().get(childPosition).getWeightDesc());
            Utils.setTagImage(childViewHolder.tizhiTag, groupData.get(groupPosition).getHistoryDetailDtoList().get(childPosition).getRatioOfFatDesc());
        }
        return itemView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows take selection and click events.
        return true;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        // Expansion is forwarded to the registered listener, if one is set; collapsing triggers no
        // callback.
        if (mOnGroupExpandedListener != null) {
            mOnGroupExpandedListener.onGroupExpanded(groupPosition);
        }
    }

    private static class GroupViewHolder {
        TextView tvTitle;
        ImageView ivIndicator;
    }

    private static class ChildViewHolder {
        TextView tvTime;
        TextView tvWeight;
        TextView tvWeightDw;
        ImageView weightTag;
        TextView tvTizhi;
        TextView tvTizhiDw;
        ImageView tizhiTag;
        View frontView;
        Button mButton;
    }

}
