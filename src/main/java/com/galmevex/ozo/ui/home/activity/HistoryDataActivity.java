/*
 * Shows the stored member's history records as an expandable list. initView reads "member_id" from
 * SPUtils, binds a HistoryDataAdapter and asks the presenter for the history. returnHistoryData
 * then passes the groups to the adapter. A delete arrives through onEvent as message 1004 carrying
 * an id, which goes to presenter.deleteHistory. returnDeleteSuccess then requests the list again.
 * Group taps are handled here instead of by the list, so that the adapter's indicator is told each
 * group's state.
 */
package com.galmevex.ozo.ui.home.activity;

import android.graphics.Color;
import android.os.Message;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.galmevex.ozo.R;
import com.galmevex.ozo.base.BaseActivity;
import com.galmevex.ozo.net.basebean.BaseResponse;
import com.galmevex.ozo.ui.home.adapter.HistoryDataAdapter;
import com.galmevex.ozo.ui.home.bean.HistoryDataBean;
import com.galmevex.ozo.ui.home.contract.HistoryDataContract;
import com.galmevex.ozo.ui.home.model.HistoryDataModel;
import com.galmevex.ozo.ui.home.presenter.HistoryDataPresenter;
import com.galmevex.ozo.util.LogUtils;
import com.galmevex.ozo.util.SPUtils;
import com.galmevex.ozo.util.StringUtils;

import java.util.List;

/**
 * 历史记录页面
 */
public class HistoryDataActivity extends BaseActivity<HistoryDataPresenter, HistoryDataModel> implements HistoryDataContract, HistoryDataContract.View, SwipeItemClickListener {


    private HistoryDataAdapter mAdapter;
    private ExpandableListView expandable_listview;
    private ImageView iv_member_manager_back;

    /**
     * Builds one right-side swipe item per row, labelled "删除". It is px_180 wide and as tall as
     * the row.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int position) {


            int width = getResources().getDimensionPixelSize(R.dimen.px_180);

            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            SwipeMenuItem addItem = new SwipeMenuItem(HistoryDataActivity.this)
                    .setBackground(R.drawable.heathy_home_yellow_selector)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height);


            swipeRightMenu.addMenuItem(addItem);// 添加一个按钮到右侧菜单


        }
    };


    @Override
    public int getLayoutId() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_history_data;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        initTitle();

        // Falls back to an empty string when no member id is stored.
        String userId = (String) SPUtils.get(HistoryDataActivity.this,"member_id", "");

        expandable_listview = (ExpandableListView) findViewById(R.id.expandable_listview);

        mAdapter = new HistoryDataAdapter(HistoryDataActivity.this, expandable_listview);


        expandable_listview.setAdapter(mAdapter);


        // Removes the default group arrow. The adapter draws its own indicator through
        // setIndicatorState.
        expandable_listview.setGroupIndicator(null);


        mPresenter.getHistory(this,"",userId);

        expandable_listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, android.view.View v, int groupPosition, long id) {

                // The state is read before toggling, so the adapter receives the pre-tap value. A
                // value of true means the group is about to collapse.
                boolean isExpanded = parent.isGroupExpanded(groupPosition);
                mAdapter.setIndicatorState(groupPosition, isExpanded);
                if (parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);
                } else {
                    parent.expandGroup(groupPosition, false);
                }
                // Returning true consumes the tap, so the list does not toggle the group a second
                // time after the manual toggle above.
                return true;
            }
        });
    }

    private void initTitle() {
        TextView textView = (TextView) findViewById(R.id.tv_actionbar);
        textView.setText("历史记录");
        iv_member_manager_back = (ImageView) findViewById(R.id.iv_member_manager_back);
        iv_member_manager_back.setOnClickListener(v -> finish());
    }


    @Override
    public void initEvent() {

        // A child tap shows Constant.FIGURES[groupPosition][childPosition] as a toast and consumes
        // the click.
        expandable_listview.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            Toast.makeText(HistoryDataActivity.this, Constant.FIGURES[groupPosition][childPosition], Toast.LENGTH_SHORT).show();
            return true;
        });
    }

    @Override
    public void onEvent(Object object) {
        super.onEvent(object);
        // Assumes every event object is a Message. Any other type throws a ClassCastException
        // here.
        Message msg = (Message) object;
        if (msg.what == 1004) {//删除单个条目
            String deleteId = (String) msg.obj;

            LogUtils.logd("onevent  deleteId "+deleteId);
            // Null or empty ids are skipped, so no delete request is sent.
            if(!StringUtils.isEmpty(deleteId))
                mPresenter.deleteHistory(deleteId);

        }else if (msg.what ==1005) {

            // Message 1005 only logs the id it carries.
            String WeighingResultId = (String) msg.obj;

              LogUtils.logd("onevent  WeighingResultId "+WeighingResultId);

        }
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {

    }

    @Override
    public void onItemClick(android.view.View itemView, int position) {
        // The position is shown unchanged, so the third item reads "第2个".
        Toast.makeText(HistoryDataActivity.this, "第" + position + "个", Toast.LENGTH_SHORT).show();
    }

    /**
     * 当一个列表组展开的时候折叠其他列表组
     *
     * @param groupPosition 组的位置
     * @return
     */
    private boolean expandOnlyOne(int groupPosition) {
        //是否可以折叠,默认可以折叠
        boolean result = true;
        //获取列表组的数量
        int groupLength = expandable_listview.getExpandableListAdapter().getGroupCount();
        //遍历每一个列表组
        for (int i = 0; i < groupLength; i++) {
            /**
             * 排除选中的这个，其他组如果是展开的则全部折叠，
             * 只要有一个不能折叠，最终结果为不能折叠
             */
            if (i != groupPosition && expandable_listview.isGroupExpanded(i)) {
                // collapseGroup returns false when it changes nothing. A single false makes the
                // combined result false, for example true, false, true gives false.
                result &= expandable_listview.collapseGroup(i);
            }
        }
        return result;
    }

    @Override
    public void returnHistoryData(List<HistoryDataBean> s) {

        // A null list leaves the adapter's current groups unchanged.
        if(s!=null){
            mAdapter.setGroupData(s);
        }


    }

    @Override
    public void returnDeleteSuccess(BaseResponse s) {
        // Any non-null delete response triggers a fresh history request with empty string
        // arguments.
        if(s!=null){
            mPresenter.getHistory(HistoryDataActivity.this,"","");
        }
    }
}
