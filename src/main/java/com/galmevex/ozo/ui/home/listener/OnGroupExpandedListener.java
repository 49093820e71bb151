package com.galmevex.ozo.ui.home.listener;

/**
 * 展开事件
 */
public interface OnGroupExpandedListener {

    /**
     * 展开
     *
     * @param groupPosition 当前展开的位置
     */
    void onGroupExpanded(int groupPosition);
}
