/*
 * Inflates the title layout into itself and keeps its back area, title text and right icon, which
 * callers then label, hide or wire up. setRightImageMenu makes the right icon visible as it sets
 * its image and listener.
 */
package com.galmevex.ozo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmevex.ozo.R;

/**
 * A screen's title with a back button (layout_back) and an optional right icon (iv_right_menu);
 * listeners get those views, so they can tell them apart by id.
 */
public class TitleBar extends RelativeLayout {
    private final View layoutBack;
    private final TextView tvTitle;
    private final ImageView ivRightMenu;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true puts the layout's views under this RelativeLayout, so the findViewById
        // calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_title_bar, this, true);
        layoutBack = findViewById(R.id.layout_back);
        tvTitle = findViewById(R.id.tv_title);
        ivRightMenu = findViewById(R.id.iv_right_menu);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void hideBackIcon() {
        layoutBack.setVisibility(View.GONE);
    }

    public void setRightImageMenu(int resId, OnClickListener listener) {
        ivRightMenu.setImageResource(resId);
        ivRightMenu.setVisibility(View.VISIBLE);
        ivRightMenu.setOnClickListener(listener);
    }

    public void setOnClickBackListener(OnClickListener listener) {
        layoutBack.setOnClickListener(listener);
    }
}
