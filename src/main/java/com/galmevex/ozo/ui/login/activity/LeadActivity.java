/*
 * Shows the guide screen. A ViewPager pages through the three images in imageBg via LeadAdapter,
 * and a user agreement dialog is shown over it as soon as the view is built. Agreeing requests the
 * phone state permission through Utils. Tapping a linked phrase in the dialog opens
 * WebViewActivity with a Bundle carrying "url" and "title".
 */
package com.galmevex.ozo.ui.login.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.galmevex.ozo.R;
import com.galmevex.ozo.base.BaseActivity;
import com.galmevex.ozo.ui.login.adapter.LeadAdapter;
import com.galmevex.ozo.util.Utils;
import com.galmevex.ozo.view.UserAgreementDialog;

/**
 * @Description: 引导界面
 */
public class LeadActivity extends BaseActivity {

    /**
     * Image resources for the guide pages, in display order, handed as one array to LeadAdapter in
     * initView.
     */
    private int[] imageBg = {R.mipmap.one, R.mipmap.two, R.mipmap.three};
    private ViewPager leadViewPager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_lead;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        leadViewPager = (ViewPager) findViewById(R.id.lead_viewPager);
        leadViewPager.setAdapter(new LeadAdapter(LeadActivity.this, imageBg));

        leadViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {


            }


            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {


            }
        });

        // The dialog is built and shown from initView, so it appears every time this screen's view
        // is set up; declining runs no code here.
        new UserAgreementDialog(this, new UserAgreementDialog.UserAgreementListener() {
            @Override
            public void onAgree() {
                Utils.ReadPhoneStatePermissions(LeadActivity.this);
            }


            @Override
            public void onDisAgree() {

            }

            @Override
            public void onClickSpan(int type) {
                Bundle data = new Bundle();

                // Type 1 selects the privacy policy page and its title; any other value, for
                // example 2 or 0, falls through to the user agreement page.
                if(type == 1){
                    data.putString("url","http://terms.example/privacy.html");
                    data.putString("title","隐私政策");
                }else {
                    data.putString("url","http://terms.example/terms.html");
                    data.putString("title","用户协议");
                }

                startActivity(WebViewActivity.class, data);
            }
        }).build().show();

    }

    @Override
    public void initEvent() {
    }


}
