/*
 * Collects a new member's details on one screen. initView finds the views and initEvent attaches
 * this activity as their click listener, so initEvent must run after initView. onClick routes each
 * tap by view id. The sex labels restyle each other as a pair. The birthday row opens a date
 * dialog that is built on first use and writes the formatted date into its label. The confirm
 * button opens the history screen. The loading and error callbacks do nothing.
 */
package com.galmevex.ozo.ui.home.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmevex.ozo.R;
import com.galmevex.ozo.base.BaseActivity;
import com.galmevex.ozo.ui.home.contract.AddMemberContract;
import com.galmevex.ozo.ui.home.model.AddMemberModel;
import com.galmevex.ozo.ui.home.presenter.AddMemberPresenter;
import com.galmevex.ozo.util.TimeUtil;
import com.galmevex.ozo.view.DialogBirthday;

public class AddMemberActivity extends BaseActivity<AddMemberPresenter, AddMemberModel> implements AddMemberContract, AddMemberContract.View, android.view.View.OnClickListener {

    private TextView tv_sex_man, tv_sex_woman,tvUserBirthday;
    private ImageView title_bar_back;
    private Button btn_add_member_sure;
    private RelativeLayout layout_user_birthday;
    private DialogBirthday selectDateDialog;

    @Override
    public int getLayoutId() {
        // Sets the soft input mode before handing the layout id back. With adjust-pan, an open
        // keyboard pans the window instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_add_member;
    }

    @Override
    public void initPresenter() {
        // Gives the presenter this view and the model the base class supplies, so later presenter
        // calls can reach both.
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {

        tv_sex_man = (TextView) findViewById(R.id.tv_sex_man);
        tv_sex_woman = (TextView) findViewById(R.id.tv_sex_woman);
        title_bar_back = (ImageView) findViewById(R.id.title_bar_back);
        btn_add_member_sure = (Button) findViewById(R.id.btn_add_member_sure);
        layout_user_birthday = (RelativeLayout) findViewById(R.id.layout_user_birthday);
        tvUserBirthday = (TextView) findViewById(R.id.tv_user_birthday);

    }

    @Override
    public void initEvent() {
        title_bar_back.setOnClickListener(this);
        tv_sex_man.setOnClickListener(this);
        tv_sex_woman.setOnClickListener(this);
        btn_add_member_sure.setOnClickListener(this);
        layout_user_birthday.setOnClickListener(this);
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
    public void onClick(android.view.View v) {
        // Each case matches one of the views that initEvent registered. Any other id falls through
        // to the default and is ignored.
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.tv_sex_man:
                setSelectTv_sex_manBackground();
                break;
            case R.id.tv_sex_woman:
                setSelectTv_sex_womanBackground();
                break;
            case R.id.btn_add_member_sure:
                startActivity(new Intent(this, HistoryDataActivity.class));
                break;
            case R.id.layout_user_birthday:
                selectBirthday();
                break;
            default:
                break;
        }
    }


    private void selectBirthday() {

        // The dialog and its OK listener are created only on the first tap. Later taps reopen the
        // same instance, so it keeps whatever date was last picked.
        if (selectDateDialog == null) {

            String date = tvUserBirthday.getText().toString();
            if (TextUtils.isEmpty(date))
                date = null;

            selectDateDialog = new DialogBirthday(this, null);
            selectDateDialog.setBirthDayClick();

            selectDateDialog.setOnOkClickListener(new DialogBirthday.OnOKClickListener() {
                @Override
                public void onOKClick() {

                    // Converts the dialog's birthday string with TimeUtil.timedate1 and shows the
                    // result. The label is the only place this value is kept.
                    tvUserBirthday.setText(TimeUtil.timedate1(selectDateDialog.getStrBirthday()));

                }
            });
        }

        selectDateDialog.show();
    }

    /**
     * Runs only while the man label is not marked selected. It clears the woman label's selected
     * flag, gives the man label the filled blue shape with white text, and gives the woman label
     * the outline shape with blue text.
     */
    private void setSelectTv_sex_manBackground() {
        if (!tv_sex_man.isSelected()) {
            tv_sex_woman.setSelected(false);
            tv_sex_man.setBackground(getResources().getDrawable(R.drawable.heathy_home_blue_shape));
            tv_sex_man.setTextColor(getResources().getColor(R.color.white));
            tv_sex_woman.setTextColor(getResources().getColor(R.color.blue_text));
            tv_sex_woman.setBackground(getResources().getDrawable(R.drawable.heathy_home_blue_add_shape));

        }

    }

    /**
     * Mirrors the man toggle. The woman label gets the filled shape and white text, and the man
     * label gets the outline shape and blue text.
     */
    private void setSelectTv_sex_womanBackground() {
        if (!tv_sex_man.isSelected()) {
            tv_sex_man.setSelected(false);
            tv_sex_woman.setBackground(getResources().getDrawable(R.drawable.heathy_home_blue_shape));
            tv_sex_woman.setTextColor(getResources().getColor(R.color.white));
            tv_sex_man.setTextColor(getResources().getColor(R.color.blue_text));
            tv_sex_man.setBackground(getResources().getDrawable(R.drawable.heathy_home_blue_add_shape));
        }
    }
}
