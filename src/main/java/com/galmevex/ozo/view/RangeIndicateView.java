/*
 * Draws a horizontal bar split into equal-width coloured segments, one per RangeItem, with a round
 * marker placed at rangeValue inside the segment that contains it. setRangeItemList stores the
 * items and the value and requests a redraw. onMeasure fixes the bar width from the available
 * width and makes the height at least two text lines, two gaps and the bar. onDraw hands off to
 * drawRangeBar only when items exist. That method draws each segment, the start value of every
 * segment after the first above the gap before it, each segment's label below it, and the marker
 * last. RangeItem keeps start and end as strings, which are parsed to floats at draw time.
 */
package com.galmevex.ozo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 区间指示图
 */
public class RangeIndicateView extends View {

    /**
     * 区间条的宽度
     */
    private int rangeBarWidth;
    /**
     * 区间条的高度
     */
    private int rangeBarHeight;

    /**
     * 区间条之间的间隔
     */
    private float rangeSpace;

    /**
     * 垂直间距
     */
    private float vGap;
    /**
     * Base text size in pixels, from 14sp; setFontSize shrinks textPaint starting from this value.
     */
    private float textSize;
    /**
     * Radius of the value marker, and also the smallest distance the marker centre may sit from
     * either edge of its segment.
     */
    private float rangeCircle;
    private int textColor = 0xff333333;

    private Paint paint;
    private Paint textPaint;
    /**
     * Parsed with Float.parseFloat on every draw; if it is not numeric, each parse throws and is
     * caught, so the marker stays at the left edge of the first segment.
     */
    private String rangeValue = "0.0";

    /**
     * The view's own list; setRangeItemList clears it and copies the caller's items into it.
     */
    private List<RangeIndicateView.RangeItem> rangeItemList = new ArrayList<>();

    public RangeIndicateView(Context context) {
        super(context);
        initView(context, null);
    }

    public RangeIndicateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public RangeIndicateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RangeIndicateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    /**
     * All sizes are converted from dp or sp using the screen density; the software layer is needed
     * because shadow layers on shapes, used for the marker, are not drawn by hardware rendering on
     * many platform levels.
     */
    private void initView(Context context, @Nullable AttributeSet attrs) {

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        rangeBarHeight = dip2px(12);
        rangeSpace = dip2px(6);
        vGap = dip2px(12);
        textSize = sp2px(14);
        rangeCircle = dip2px(12);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    private float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative, so descent minus ascent gives the full line height.
        return (float)(fm.descent - fm.ascent);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // The bar fills the width inside the padding, e.g. a width of 1080 with 30 padding on each
        // side gives 1020.
        rangeBarWidth = widthSize - getPaddingLeft() - getPaddingRight();
        // At density 3 the bar and vGap are both 36px, so with no padding the minimum height is 2
        // * fontHeight + 108.
        int minHeight = (int) (getPaddingTop() + getPaddingBottom() + 2 * getFontHeight(textPaint) + 2 * vGap + rangeBarHeight);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // wrap_content and unspecified heights get exactly the minimum, and an exact height
        // smaller than the minimum is raised to it.
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(minHeight, MeasureSpec.EXACTLY);
        } else {
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            if (heightSize < minHeight) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(minHeight, MeasureSpec.EXACTLY);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Skipping an empty list also keeps drawRangeBar from dividing by a count of zero.
        if (rangeItemList.isEmpty()) {
            return;
        }
        drawRangeBar(canvas);
    }


    /**
     * 根据区间宽度控制文字大小，较窄的区间需要减小文字大小
     */
    private void setFontSize(float itemWidth) {
        // The loop steps down by 2px until the longest label fits one segment width; the smaller
        // size stays on textPaint and is used for all text drawn afterwards, including start
        // values.
        float newTextSize = textSize;
        // The longest label is picked by character count, not by measured width. Items without a
        // label are passed over.
        String maxText = "";
        try {
            for (RangeIndicateView.RangeItem item: rangeItemList) {
                if (item.getValue() != null && maxText.length() < item.getValue().length()) {
                    maxText = item.getValue();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When no item has a label, maxText is empty, its width is 0, and the size is left
        // unchanged.
        while (textPaint.measureText(maxText) > itemWidth) {
            textPaint.setTextSize(newTextSize -= 2);
        }
    }

    /**
     * 绘制条形区间，指示区间范围和指示点
     */
    private void drawRangeBar(Canvas canvas) {
        int rangeCount = rangeItemList.size();
        float centerY = getHeight() / 2.0f;
        // Example: bar width 1020, three items and a gap of 18 give (1020 - 2 * 18) / 3 = 328 per
        // segment.
        float itemWidth = (rangeBarWidth - (rangeCount - 1) * rangeSpace) / rangeCount;
        int valPos = 0;
        // Called after onDraw's empty check, so there is at least one item.
        setFontSize(itemWidth);
        for (int i = 0; i < rangeCount; i++) {
            RangeIndicateView.RangeItem item = rangeItemList.get(i);
            System.out.println("start:" + item.getStart() + "--end:" + item.getEnd());
            paint.setColor(item.getColor());
            // The first and last segments get a circle of half the bar height at their outer ends,
            // which forms rounded caps.
            if (i == 0) {
                canvas.drawCircle(getPaddingLeft() + rangeBarHeight / 2, centerY, rangeBarHeight / 2, paint);
            } else if (i == rangeCount - 1) {
                canvas.drawCircle(getWidth() - getPaddingRight() - rangeBarHeight / 2, centerY, rangeBarHeight / 2, paint);
            }
            float left, right;
            if (i == 0) {
                // The first rectangle starts at the cap centre, and its right edge works out to
                // paddingLeft + itemWidth, the same as an unshifted segment.
                left = getPaddingLeft() + rangeBarHeight / 2;
                right = left + itemWidth - rangeBarHeight / 2;
            } else if (i == rangeCount - 1) {
                left = getPaddingLeft() + i * (rangeSpace + itemWidth);
                // The right edge lands at width - paddingRight - rangeBarHeight / 2, the centre of
                // the end cap, because the segments and gaps add up to rangeBarWidth.
                right = left + itemWidth - rangeBarHeight / 2;
            } else {
                left = getPaddingLeft() + i * (rangeSpace + itemWidth);
                right = left + itemWidth;
            }
            RectF rectF = new RectF(left, centerY - rangeBarHeight / 2, right, centerY + rangeBarHeight / 2);
            canvas.drawRect(rectF, paint);

            // The baseline sits vGap above the bar, raised by another quarter of the font height.
            float y = centerY - rangeBarHeight / 2 - vGap - getFontHeight(textPaint) / 4;
            String val = String.valueOf(item.getStart());
            float x;
            if (i == 0) {
                x = getPaddingLeft();
            } else if (i == rangeCount - 1) {
                val = String.valueOf(item.getStart());
                // This is the midpoint of the gap before segment i, paddingLeft + i * (itemWidth +
                // rangeSpace) - rangeSpace / 2; with i = 1, a width of 328 and a gap of 18 it is
                // paddingLeft + 337.
                x = (getPaddingLeft() + i * itemWidth + (i - 1) * rangeSpace + rangeSpace / 2) - textPaint.measureText(val) / 2;
                canvas.drawText(val, x, y, textPaint);
                x = getWidth() - getPaddingRight() - textPaint.measureText(val);
            } else {
                x = (getPaddingLeft() + i * itemWidth + (i - 1) * rangeSpace + rangeSpace / 2) - textPaint.measureText(val) / 2;
            }
            if (i != 0 && i != rangeCount -1) {
                canvas.drawText(val, x, y, textPaint);
            }

            // Each label is centred under its own segment, with its baseline a quarter of the font
            // height above the bottom padding; null or empty labels are skipped.
            val = item.getValue();
            if (!TextUtils.isEmpty(val)) {
                y = getHeight() - getPaddingBottom() - getFontHeight(textPaint) / 4;
                x = (getPaddingLeft() + i * (rangeSpace + itemWidth) + itemWidth / 2) - textPaint.measureText(val) / 2;
                canvas.drawText(val, x, y, textPaint);
            }

            // A value in [start, end) selects segment i, and a later match overwrites an earlier
            // one. A value at or past the last item's end selects the last segment. A value below
            // every start leaves valPos at 0, and items whose numbers do not parse are skipped.
            try {
                float _rangeValue = Float.parseFloat(rangeValue);
                float _start = Float.parseFloat(item.getStart());
                float _end = Float.parseFloat(item.getEnd());
                if (_rangeValue >= _start && _rangeValue < _end) {
                    System.out.println("i=" + i + "-rangeValue:" + rangeValue + "-start:" + item.getStart() + "-end:" + item.getEnd());
                    valPos = i;
                } else if (i == rangeCount - 1 && _rangeValue >= _end){
                    valPos = i;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        RangeIndicateView.RangeItem valueItem = rangeItemList.get(valPos);
        System.out.println("valPos:" + valPos);
        // The marker starts at the left edge of the chosen segment and is then moved in proportion
        // to the value.
        float x = getPaddingLeft() + valPos * (rangeSpace + itemWidth);

        // Items with an empty start or end (the default "") leave the marker at the segment's left
        // edge.
        if (!TextUtils.isEmpty(valueItem.getStart()) && !TextUtils.isEmpty(valueItem.getEnd())) {
            try {
                // Example: start 0, end 10, width 328 and value 2.5 give a ratio of 32.8 and dx
                // 82; dx is then clamped to [rangeCircle, itemWidth - rangeCircle] so the marker
                // stays within its segment.
                float ratio = itemWidth / (Float.parseFloat(valueItem.getEnd()) - Float.parseFloat(valueItem.getStart()));
                float dx = ratio * (Float.parseFloat(rangeValue) - Float.parseFloat(valueItem.getStart()));
                if (dx < rangeCircle) {
                    dx = rangeCircle;
                } else if (dx > itemWidth - rangeCircle) {
                    dx = itemWidth - rangeCircle;
                }
                x += dx;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A white shadowed circle is drawn first; then the shadow is cleared (radius 0) and an
        // inner dot 5sp smaller is drawn in the segment colour, which leaves a white ring.
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(5.0f, 1.0f, 1.0f, 0x80000000);
        canvas.drawCircle(x, centerY, rangeCircle, paint);
        paint.setColor(valueItem.getColor());
        paint.setShadowLayer(0f, 1.0f, 1.0f, 0xff000000);
        canvas.drawCircle(x, centerY, rangeCircle - sp2px(5), paint);
    }


    public void setRangeItemList(List<RangeIndicateView.RangeItem> rangeItemList, String rangeValue) {
        // A null or empty list is ignored, which keeps the previous items and rangeValue.
        if (rangeItemList == null || rangeItemList.isEmpty()) return;
        if (!this.rangeItemList.isEmpty()) {
            this.rangeItemList.clear();
        }
        this.rangeItemList.addAll(rangeItemList);
        this.rangeValue = rangeValue;
        invalidate();
    }


    /**
     * 根据手机分辨率从DP转成PX
     */
    public int dip2px(float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 6dp at density 2.625
        // gives 15.75 + 0.5, which becomes 16.
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机分辨率从SP转成PX
     */
    public int sp2px(float spValue) {
        final float fontScale = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * start and end default to empty strings, value may be null (no label drawn), and color
     * defaults to a green.
     */
    public static final class RangeItem {
        private String start = "";
        private String end = "";
        private String value;
        private int color = 0xff00fe90;

        public RangeItem() {
        }

        public RangeItem(String start, String end, String value, int color) {
            this.start = start;
            this.end = end;
            this.value = value;
            this.color = color;
        }

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }
    }
}
