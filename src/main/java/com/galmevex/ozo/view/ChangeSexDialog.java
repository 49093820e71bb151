/*
 * Reuses the three-row bottom sheet of SettingHeadDialog for choosing a sex, relabeling its photo,
 * album and cancel rows and closing the sheet before reporting the choice.
 */
package com.galmevex.ozo.view;

import android.content.Context;

/**
 * Chooses the sex on the bottom sheet of SettingHeadDialog: 0 a man, 1 a woman.
 */
public class ChangeSexDialog {
    private final SettingHeadDialog dialog;

    public ChangeSexDialog(Context context, SelectSexListener listener) {
        dialog = new SettingHeadDialog(context);
        dialog.setTv1("男");
        dialog.setTv2("女");
        dialog.setTv3("取消");
        dialog.tvPhoto.setOnClickListener(v -> {
            // Dismissing before the callback means the listener runs with the sheet already
            // closed, so it can open another dialog.
            dialog.dismiss();
            listener.onSelectSex(0);
        });
        dialog.tvAlbum.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onSelectSex(1);
        });
        dialog.tvCancel.setOnClickListener(v -> dialog.dismiss());
    }

    public void show() {
        dialog.show();
    }

    public interface SelectSexListener {
        void onSelectSex(int sex);
    }
}
