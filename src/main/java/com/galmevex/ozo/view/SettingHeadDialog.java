/*
 * Builds a full-width dialog anchored to the bottom of the screen from set_head_dialog, holding
 * three text views (photo, album, cancel) whose texts setTv1 to setTv3 replace. Neither the back
 * key nor an outside touch closes it, and no click listeners are set here, so handling is left to
 * whoever holds the public fields and calls dismiss.
 */
package com.galmevex.ozo.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galmevex.ozo.R;

/**
 * 功能：修改头像弹框
 */

public class SettingHeadDialog {

    public Dialog mDialog;
    public TextView tvPhoto;
    public TextView tvAlbum;
    public TextView tvCancel;

    //设置弹框文字内容
    public void setTv1(String str) {
        tvPhoto.setText(str);
    }
    public void setTv2(String str) {
        tvAlbum.setText(str);
    }
    public void setTv3(String str) {
        tvCancel.setText(str);
    }

    public SettingHeadDialog(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.set_head_dialog, null);
        mDialog=new Dialog(context, R.style.custom_dialog_theme);
        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        Window dialogWindow = mDialog.getWindow();
        // The width, height and gravity must be set on the window's attributes and written back
        // for the bottom-sheet placement to take effect.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width =ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        tvPhoto = (TextView) root.findViewById(R.id.tv_photo);
        tvAlbum = (TextView) root.findViewById(R.id.tv_album);
        tvCancel = (TextView) root.findViewById(R.id.tv_cancel);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
