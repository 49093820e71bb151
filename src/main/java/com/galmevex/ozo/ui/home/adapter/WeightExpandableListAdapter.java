/*
 * Feeds an ExpandableListView with measurement report items. Each item is one group row showing
 * title, value with unit and a status tag, plus exactly one child row that draws the item's ranges
 * as a segmented bar. A filter type of -1 shows everything. Any other value keeps only items whose
 * valueStatus matches, both when the list is refilled and again when each row is shown. Indicator
 * arrows are kept in a map keyed by target id as group rows are bound, so setIndicatorState can
 * swap their icons later. Expansion events are passed on to an optional listener.
 */
package com.galmevex.ozo.ui.home.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmevex.ozo.R;
import com.galmevex.ozo.ui.home.bean.MeasureDataBean;
import com.galmevex.ozo.ui.home.listener.OnGroupExpandedListener;
import com.galmevex.ozo.util.Utils;
import com.galmevex.ozo.view.RangeIndicateView;

import java.util.ArrayList;
import java.util.List;

public class WeightExpandableListAdapter extends BaseExpandableListAdapter {
  private static final String TAG = "IndicatorExpandableList";
  private HistoryChildAdapter adapter;//子列表的数据适配器
  /**
   * -1 means no filter. Any other value is compared with each item's valueStatus.
   */
  private int filterType = -1;
  /**
   * The adapter's own copy of the items. setDataList and setFilterType refill it rather than
   * replacing the reference.
   */
  private List<MeasureDataBean.ReportDetailDtoListBean> dataList = new ArrayList<>(10);
  /**
   * Indicator arrows keyed by target id, filled while group views are bound and read by
   * setIndicatorState.
   */
  private SparseArray<ImageView> mIndicators = new SparseArray<>();

  /**
   * Null or empty input is ignored and the previous rows stay. The current filterType is not
   * applied when copying. Rows whose status differs are hidden later in getGroupView.
   */
  public void setDataList(List<MeasureDataBean.ReportDetailDtoListBean> dataList) {
    if (dataList != null && !dataList.isEmpty()) {
      if (!this.dataList.isEmpty()) {
        this.dataList.clear();
      }
      this.dataList.addAll(dataList);
      notifyDataSetChanged();
    }
  }

  /**
   * Acts only on a non-empty list and a changed type, so calling again with the same type leaves
   * the rows as they are, even with new data. Example: type 2 over items with statuses 1, 2 and 2
   * keeps the last two, giving two groups.
   */
  public void setFilterType(int filterType, List<MeasureDataBean.ReportDetailDtoListBean> dataList) {
    if (dataList != null && !dataList.isEmpty() && this.filterType != filterType) {
      this.filterType = filterType;

      if (!this.dataList.isEmpty()) {
        this.dataList.clear();
      }
      if (filterType == -1) {
        this.dataList.addAll(dataList);
      } else {
        for (MeasureDataBean.ReportDetailDtoListBean item : dataList) {
          if (item.getValueStatus() == filterType) {
            this.dataList.add(item);
          }
        }
      }
      notifyDataSetChanged();
    }
  }

  private OnGroupExpandedListener mOnGroupExpandedListener;

  public void setOnGroupExpandedListener(OnGroupExpandedListener onGroupExpandedListener) {
    mOnGroupExpandedListener = onGroupExpandedListener;
  }

  /**
   * Must only be called for a target id whose group view has already been bound, since
   * getGroupView is what fills the map. For an unknown id the map returns null.
   */
  public void setIndicatorState(int targetDictDtoId, boolean isExpanded) {
    if(isExpanded) {
      mIndicators.get(targetDictDtoId).setImageResource(R.mipmap.heathy_home_expand_less);
    } else {
      mIndicators.get(targetDictDtoId).setImageResource(R.mipmap.heathy_home_expand_more);
    }
  }

  @Override
  public int getGroupCount() {
    if (dataList == null) {
      return 0;
    }
    return dataList.size();
  }

  @Override
  public int getChildrenCount(int groupPosition) {
    // Each group has exactly one child: the range bar for the same item.
    return 1;
  }

  @Override
  public Object getGroup(int groupPosition) {
    return dataList.get(groupPosition);
  }

  @Override
  public Object getChild(int groupPosition, int childPosition) {
    // The child's data is the group's own item.
    return dataList.get(groupPosition);
  }

  @Override
  public long getGroupId(int groupPosition) {
    // Uses the target's id so a group keeps its id across refreshes, as hasStableIds promises. An
    // item without a target, or an empty list, gives 0.
    if (!dataList.isEmpty()) {
      MeasureDataBean.ReportDetailDtoListBean item = dataList.get(groupPosition);
      if (item.getTargetDictDto() != null) {
        return item.getTargetDictDto().getId();
      }
    }
    return 0;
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
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    GroupViewHolder groupViewHolder = null;
    if (convertView == null) {
      // Inflates and looks up views only for a new row. A recycled row brings its holder back
      // through the view tag.
      convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_weight_expand_group_indicator, parent, false);
      groupViewHolder = new GroupViewHolder();
      groupViewHolder.tv_title_header = convertView.findViewById(R.id.tv_title_header);
      groupViewHolder.tv_weight_data = convertView.findViewById(R.id.tv_weight_data);
      groupViewHolder.imageview_biaozhun = convertView.findViewById(R.id.imageview_biaozhun);
      groupViewHolder.ivIndicator = convertView.findViewById(R.id.imageview_less);
      convertView.setTag(groupViewHolder);
    } else {
      groupViewHolder = (GroupViewHolder) convertView.getTag();
    }
    //标题
    MeasureDataBean.ReportDetailDtoListBean info = dataList.get(groupPosition);
    MeasureDataBean.ReportDetailDtoListBean.TargetDictDtoBean target = info.getTargetDictDto();
    if (target != null) {
      groupViewHolder.tv_title_header.setText(target.getDescription());
      groupViewHolder.tv_weight_data.setText(info.getValue()+target.getUnit());
      Utils.setTagImage(groupViewHolder.imageview_biaozhun,info.getValueLabel());
      // Registers the indicator on every bind, because recycled rows change targets and the map
      // must point at the view now showing this one.
      mIndicators.put(target.getId(), groupViewHolder.ivIndicator);
      setIndicatorState(target.getId(),isExpanded);
    }
    // Repeats the filter per row. With -1 every row shows; otherwise a row whose status differs is
    // set to GONE. This matters after setDataList has loaded items without filtering.
    if (filterType == -1) {
      convertView.setVisibility(View.VISIBLE);
    } else {
      if (filterType == info.getValueStatus()) {
        convertView.setVisibility(View.VISIBLE);
      } else {
        convertView.setVisibility(View.GONE);
      }
    }
    return convertView;
  }

  @Override
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                           ViewGroup parent) {
    ChildViewHolder childViewHolder = null;
    if (convertView == null) {
      convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_weight_child_expand_child, parent, false);
      childViewHolder = new ChildViewHolder(convertView);
      convertView.setTag(childViewHolder);
    } else {
      childViewHolder = (ChildViewHolder) convertView.getTag();
    }

    //设置数据并更新UI
    MeasureDataBean.ReportDetailDtoListBean info = dataList.get(groupPosition);
    // Hides the description line when it is null or empty, so no blank line is left.
    if (TextUtils.isEmpty(info.getLabelDesc())) {
      childViewHolder.tvLabelDesc.setVisibility(View.GONE);
    } else {
      childViewHolder.tvLabelDesc.setVisibility(View.VISIBLE);
      childViewHolder.tvLabelDesc.setText(info.getLabelDesc());
    }
    List<String> valueDesc = info.getValueDesc();
    List<String> valueRange = info.getValueRange();
    List<String> colorRange = info.getRangeColor();
    // Builds one segment per description. Segment i runs from valueRange[i] to valueRange[i+1] and
    // takes rangeColor[i]. Example: low, normal and high with bounds 0, 18.5, 24 and 28 give
    // 0–18.5, 18.5–24 and 24–28. With only three bounds, the last segment gets a start but no end.
    if (valueDesc != null && !valueDesc.isEmpty()) {
      List<RangeIndicateView.RangeItem> itemList = new ArrayList<>(valueDesc.size());
      for (int i = 0, length = valueDesc.size(); i < length; i++) {
        RangeIndicateView.RangeItem item = new RangeIndicateView.RangeItem();
        item.setValue(valueDesc.get(i));
        if (valueRange != null && !valueRange.isEmpty()) {
          if (i < valueRange.size()) {
            item.setStart(valueRange.get(i));
          }
          if (i + 1 < valueRange.size()) {
            item.setEnd(valueRange.get(i + 1));
          }
        }

        if (colorRange != null && !colorRange.isEmpty() && i < colorRange.size()) {
          // A colour string that Color.parseColor rejects is skipped, leaving that segment with
          // RangeItem's own colour.
          try {
            item.setColor(Color.parseColor(colorRange.get(i)));
          } catch (Exception e) {
          }
        }
        itemList.add(item);
      }
      // The item's measured value is passed along with the segments.
      childViewHolder.rangeView.setRangeItemList(itemList, info.getValue());
    }
    return convertView;
  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    return true;
  }

  @Override
  public void onGroupExpanded(int groupPosition) {
    Log.d(TAG, "onGroupExpanded() called with: groupPosition = [" + groupPosition + "]");
    if(mOnGroupExpandedListener != null) {
      mOnGroupExpandedListener.onGroupExpanded(groupPosition);
    }
  }

  @Override
  public void onGroupCollapsed(int groupPosition) {
    Log.d(TAG, "onGroupCollapsed() called with: groupPosition = [" + groupPosition + "]");
  }

  /**
   * Views of one group row, cached in the row's tag.
   */
  private static class GroupViewHolder {
    TextView tv_title_header;
    TextView tv_weight_data;
    ImageView imageview_biaozhun; //指标
    ImageView ivIndicator;
  }

  /**
   * Views of the single child row, looked up once when it is inflated.
   */
  private static class ChildViewHolder {
    RangeIndicateView rangeView;
    TextView tvLabelDesc;

    public ChildViewHolder(View view) {
      rangeView = view.findViewById(R.id.range_indicate);
      tvLabelDesc = view.findViewById(R.id.tv_label_desc);
    }
  }

}
