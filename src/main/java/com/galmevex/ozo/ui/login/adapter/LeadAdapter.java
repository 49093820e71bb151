/*
 * Builds each guide page in code: a full-size, centre-cropped image, plus a rounded button at the
 * bottom of the last page only. The ViewPager keeps the returned FrameLayout as the page's key.
 * isViewFromObject compares that key by identity, and destroyItem removes that same view. Pages
 * are built on demand, so the button exists only while the last page is instantiated.
 */
package com.galmevex.ozo.ui.login.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmevex.ozo.R;
import com.galmevex.ozo.ui.login.activity.LoginActivity;
import com.galmevex.ozo.util.SPUtils;

/**
 * The guide's pages, one image each. The last page's button ends the guide for good
 * (is_first_runload 1) and opens the login screen.
 */
public class LeadAdapter extends PagerAdapter {
    private final Context context;
    private final int[] images;

    public LeadAdapter(Context context, int[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FrameLayout page = new FrameLayout(context);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(images[position]);
        page.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // With one image, that only page gets the button. With an empty array, getCount is 0 and
        // no page is built.
        if (position == images.length - 1) {
            TextView start = new TextView(context);
            start.setId(R.id.lead_start);
            start.setText("立即体验");
            start.setTextSize(18);
            start.setTextColor(context.getResources().getColor(R.color.white));
            start.setBackgroundResource(R.drawable.heathy_home_blue_round_shape);
            // 12dp in pixels. At density 2.0 that gives 24px top and bottom padding, 72px at the
            // sides and a 144px bottom margin.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            start.setPadding(padding * 3, padding, padding * 3, padding);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            params.bottomMargin = padding * 6;
            page.addView(start, params);
            start.setOnClickListener(v -> {
                SPUtils.put(context, "is_first_runload", 1);
                context.startActivity(new Intent(context, LoginActivity.class));
                // The context may be any Context, so the finish is guarded; when it applies, back
                // from the login screen does not return to the guide.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            });
        }
        // The view added here must be the one returned, because isViewFromObject and destroyItem
        // both rely on it.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
