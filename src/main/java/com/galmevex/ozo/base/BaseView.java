/*
 * Callbacks a presenter uses to show loading and errors.
 */
package com.galmevex.ozo.base;

public interface BaseView {
    void showLoading(String title);

    void stopLoading();

    void showErrorTip(String msg);
}
