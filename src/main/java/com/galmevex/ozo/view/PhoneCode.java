/*
 * Shows a four-digit code in four boxes covered by a transparent, cursorless number field of the
 * same height, so taps and typing reach the field while the boxes display its text. A text watcher
 * copies each digit into its box and tells the listener either that the code is complete or that
 * it changed without being complete.
 */
package com.galmevex.ozo.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmevex.ozo.R;

/**
 * Entry of a 4-digit code: the digits show in four boxes over which an invisible field takes the
 * typing.
 */
public class PhoneCode extends FrameLayout {
    private static final int LENGTH = 4;
    private final TextView[] boxes = new TextView[LENGTH];
    private final EditText editText;
    private OnInputListener onInputListener;

    public PhoneCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        // 48 dp is the height of both the boxes and the field, so the field covers the boxes
        // exactly; the quarter-box margin on each side leaves 24 dp between neighboring boxes.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < LENGTH; i++) {
            boxes[i] = new TextView(context);
            boxes[i].setGravity(Gravity.CENTER);
            boxes[i].setTextSize(22);
            boxes[i].setTextColor(getResources().getColor(R.color.color_333333));
            boxes[i].setBackgroundResource(R.drawable.tv_cricle_corners_85e3f7_bk);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, size, 1);
            params.setMargins(size / 4, 0, size / 4, 0);
            row.addView(boxes[i], params);
        }
        addView(row);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter stops input at four characters, pasted text included, so the watcher
        // never sees more than the boxes can show.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, size));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < LENGTH; i++) {
                    boxes[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
                // Fires on every change, deletions included: reaching four digits calls onSucess
                // with the code, and anything shorter, such as deleting back from four to three,
                // calls onInput.
                if (onInputListener != null) {
                    if (s.length() == LENGTH) {
                        onInputListener.onSucess(s.toString());
                    } else {
                        onInputListener.onInput();
                    }
                }
            }
        });
    }

    public String getPhoneCode() {
        return editText.getText().toString();
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    public interface OnInputListener {
        void onSucess(String code);

        void onInput();
    }
}
