/*
 * Lists household members in a swipeable list: a tap selects a member, a right swipe offers edit
 * and delete, and a button adds a member. The presenter fetches the list in initView and again on
 * every resume, and returnMemberList hands it to the adapter. The selection is shared with other
 * screens through the member_id preference, which is written on a tap and again after a delete.
 * Before a delete, the id of the first row is saved in memberIdSel, and deleteMemberSuccess stores
 * it as the selection and reloads the list when the response state is 200.
 */
package com.galmevex.ozo.ui.home.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;
import com.galmevex.ozo.R;
import com.galmevex.ozo.base.BaseActivity;
import com.galmevex.ozo.net.basebean.BaseResponse;
import com.galmevex.ozo.ui.home.adapter.MemberManagerAdapter;
import com.galmevex.ozo.ui.home.bean.MemberManagerBean;
import com.galmevex.ozo.ui.home.contract.MemberManagerContract;
import com.galmevex.ozo.ui.home.model.MemberManagerModel;
import com.galmevex.ozo.ui.home.presenter.MemberManagerPresenter;
import com.galmevex.ozo.ui.login.activity.LoginSetMsgActivity;
import com.galmevex.ozo.util.SPUtils;

import java.util.List;

/**
 * 家庭成员管理页面
 */
public class MemberManagerActivity extends BaseActivity<MemberManagerPresenter, MemberManagerModel> implements MemberManagerContract.View, SwipeItemClickListener {
    private ImageView iv_member_manager_back;
    private LinearLayout ll_home_manager_btn;
    private SwipeMenuRecyclerView recycler_manager_view;
    private MemberManagerAdapter adapter;
    /**
     * Id to write as the selected member after a delete succeeds; it stays empty until a delete is
     * started and then holds the id of the row at position 0.
     */
    private String memberIdSel = "";

    @Override
    public int getLayoutId() {
        // Sets pan mode as a side effect of supplying the layout, so the soft keyboard shifts the
        // window instead of resizing it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_member_manager;
    }

    @Override
    public void initPresenter() {
        // Connects this view and the model to the presenter, whose answers come back through
        // returnMemberList and deleteMemberSuccess.
        mPresenter.setVM(this, mModel);

    }

    @Override
    public void initView() {
        iv_member_manager_back = findViewById(R.id.iv_member_manager_back);
        iv_member_manager_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ll_home_manager_btn = findViewById(R.id.ll_home_manager_btn);

        //添加滑动分类
        recycler_manager_view = findViewById(R.id.recycler_manager_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_manager_view.setLayoutManager(linearLayoutManager);// 布局管理器。
        recycler_manager_view.setSwipeMenuCreator(swipeMenuCreator);// 菜单创建器。
        recycler_manager_view.setSwipeMenuItemClickListener(mMenuItemClickListener);// 菜单点击监听。
        recycler_manager_view.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(this, R.color.role_right_gray)));  //分隔线
        recycler_manager_view.setSwipeItemClickListener(this); //列表点击
        adapter = new MemberManagerAdapter(this);
        recycler_manager_view.setAdapter(adapter);
        mPresenter.getMemberList();
    }

    @Override
    public void initEvent() {
        ll_home_manager_btn.setOnClickListener(view ->{
            Intent intent = new Intent(this, LoginSetMsgActivity.class);
            // Starts LoginSetMsgActivity with ISFROM set to -1; no result is expected back, since
            // onResume reloads the list on return.
            intent.putExtra(LoginSetMsgActivity.ISFROM, -1);
            startActivity(intent);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so members added or edited on the screens started from here
        // appear on return; on first show this runs after the request already made in initView.
        mPresenter.getMemberList();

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
    public void onItemClick(View itemView, int position) {
        // A position without data writes nothing, but the screen still closes, so the member id
        // already in preferences stays in effect.
        if(adapter.getItemData(position)!=null){
            SPUtils.put(this,"member_id",adapter.getItemData(position).getId());
        }
        finish();
    }

    /**
     * 返回成员列表
     * @param memberManagerBeans
     */
    @Override
    public void returnMemberList(List<MemberManagerBean> memberManagerBeans) {
        // A null list leaves the adapter's current rows in place rather than clearing them.
        if(memberManagerBeans!=null){
            adapter.setmDataList(memberManagerBeans);
        }
    }

    @Override
    public void deleteMemberSuccess(BaseResponse baseResponse) {
        // Only state 200 counts as success: the saved first-row id becomes the selected member and
        // the list is fetched again. Any other state leaves both untouched.
        if(baseResponse.getState()==200){
            SPUtils.put(this,"member_id",memberIdSel);
            mPresenter.getMemberList();
        }
    }

    /**
     * 编辑删除滑动控件
     */
    private SwipeMenuCreator swipeMenuCreator = (swipeLeftMenu, swipeRightMenu, viewType) -> {
        int width = getResources().getDimensionPixelSize(R.dimen.px_100);
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Rows whose view type is 0 get no swipe menu. The order of addMenuItem sets the menu
        // positions: edit is 0 and delete is 1, and mMenuItemClickListener relies on that order.
        if (viewType != 0) {
            {
                SwipeMenuItem note = new SwipeMenuItem(MemberManagerActivity.this)
                        .setBackground(R.drawable.heathy_home_blue_selector)
                        .setText("编辑")
                        .setTextColor(Color.WHITE)
                        .setWidth(width)
                        .setHeight(height);
                swipeRightMenu.addMenuItem(note);

                SwipeMenuItem report = new SwipeMenuItem(MemberManagerActivity.this)
                        .setBackground(R.drawable.heathy_home_yellow_selector)
                        .setText("删除")
                        .setTextColor(Color.WHITE)
                        .setWidth(width)
                        .setHeight(height);
                swipeRightMenu.addMenuItem(report);

            }
        }
    };
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            int position = menuBridge.getAdapterPosition();
            // The menu is closed before acting, so the row is back in place when the edit screen
            // opens or the list reloads.
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
            // Only right-side items are handled; the creator adds nothing to the left menu.
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                if (menuPosition == 0) {
                    if (adapter.getItemData(position)!=null) {
                        Intent intent = new Intent(MemberManagerActivity.this, EditMemberMsgActivity.class);
                        intent.putExtra("memberId", adapter.getItemData(position).getId());
                       startActivity(intent);

                    }
                } else if( menuPosition==1){
                    if(adapter.getItemData(position)!=null){
                        //记录第一个成员ID，删除成功后选中该成员
                        if(adapter.getItemData(0)!=null){
                            memberIdSel= adapter.getItemData(0).getId();
                        }
                        // The delete goes through the presenter; the list changes only when
                        // deleteMemberSuccess reloads it.
                        mPresenter.deleteMember(adapter.getItemData(position).getId());
                    }
                }
            }
        }
    };
}
