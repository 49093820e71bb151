/*
 * Bottom-anchored dialog for picking a birthday on a year-month-day wheel. The constructor
 * inflates the layout at full display width, stores the current birthday as a Unix-seconds string
 * where "0" means unset, and preselects that date or today. Confirming only works after
 * setOnOkClickListener: it stores the selection as a seconds string in strBirthday, calls the
 * listener only when the value changed, then dismisses.
 */
package com.galmevex.ozo.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.airsaid.pickerviewlibrary.widget.WheelTime;
import com.galmevex.ozo.R;
import com.galmevex.ozo.util.ToastUitl;

import java.util.Date;

public class DialogBirthday extends Dialog implements View.OnClickListener {


    private TextView cancel;
    private TextView ok;
    private MyTimePickerView myTimePicker;
    Date date;
    String strBirthday;
    private Display display;
    private Activity activity;
    private String birthdayCurrent;

    public DialogBirthday(Activity activity , String birthdayCurrent) {
        super(activity, R.style.CustomProgressDialog);
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        getWindow().setGravity(Gravity.BOTTOM);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_birthday, null);
        // The minimum width is the display width in pixels, so the sheet spans the screen.
        view.setMinimumWidth(display.getWidth());
        setContentView(view);
        setCanceledOnTouchOutside(false);
        this.birthdayCurrent = birthdayCurrent;
        this.activity = activity;

        initView();
    }

    public void setYearSelect(){
        myTimePicker.initSelectTime2(WheelTime.Type.YEAR);
    }

    private void setParams(WindowManager.LayoutParams mParams) {

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Rect frame = new Rect();
        View v = getWindow().getDecorView();
        v.getWindowVisibleDisplayFrame(frame);

        // Height is the display height minus the top of the window's visible frame, for example
        // 1920 - 72 = 1848 pixels.
        mParams.height = dm.heightPixels - frame.top;
        mParams.width = dm.widthPixels;
    }

    private void initView() {
        cancel = findViewById(R.id.birthday_cancel);
        ok = findViewById(R.id.birthday_ok);
        myTimePicker = findViewById(R.id.birthday_select_date);
        myTimePicker.initSelectTime(WheelTime.Type.YEAR_MONTH_DAY);


        cancel.setOnClickListener(this);
        // Both null and "0" fall back to today. Any other value must be whole seconds that fit in
        // an int, or parseInt throws.
        if (birthdayCurrent != null && !birthdayCurrent.equals("0")) {
            int i = Integer.parseInt(birthdayCurrent);
            // 1000L makes the multiplication long, so the millisecond value does not overflow int.
            myTimePicker.setTime(new Date(i * 1000L));
        }else {
            myTimePicker.setTime(new Date());
        }
    }

    private OnOKClickListener onOkClickListener;

    public void setOnOkClickListener(final OnOKClickListener onOkClickListener) {
        // The ok button has no click listener until this method runs.
        this.ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                date = myTimePicker.getSelectTime();
                try {
                    long time = date.getTime() / 1000;
                    strBirthday = "" + time;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // An unchanged selection only shows a toast and skips the listener, so callers are
                // not asked to save the same value.
                if(strBirthday.equals(birthdayCurrent)){
                    ToastUitl.showShort("保存成功");
                }else {
                    if (onOkClickListener != null) {
                        onOkClickListener.onOKClick();
                    }
                }
                dismiss();
            }
        });
    }

    /**
     * Installs a listener that does nothing, so confirming still records strBirthday and
     * dismisses.
     */
    public void setBirthDayClick(){
        setOnOkClickListener(new OnOKClickListener() {
            @Override
            public void onOKClick() {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.birthday_cancel:
                dismiss();
                break;
        }
    }

    public interface OnOKClickListener {
        void onOKClick();
    }

    public String getStrBirthday() {
        return strBirthday;
    }

    public Date getSelectDate(){
        return date;
    }

    public void setStrBirthday(String str){
        strBirthday = str;
    }

    /**
     * Moves the wheel without changing birthdayCurrent, so the ok handler still compares against
     * the constructor value.
     */
    public void setCurrentTimeBirthday(String strBirthday){
        int i = Integer.parseInt(strBirthday);
        myTimePicker.setTime(new Date(i * 1000L));
    }

}
