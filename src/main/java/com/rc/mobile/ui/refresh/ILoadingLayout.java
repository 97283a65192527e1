/*
 * Contract for a pull-to-refresh header or footer view: it reports its content height, takes and
 * reports a State, and receives pull progress as a scale through onPull.
 */
package com.rc.mobile.ui.refresh;

public interface ILoadingLayout {

    enum State {
        /**
         * 初始态
         */
        NONE,
        /**
         * 恢复至初始态
         */
        RESET,
        PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING,
        @Deprecated
        LOADING,
        NO_MORE_DATA,
    }

    /** 获取内容高度 */
    public int getContentSize();

    /** 设置状态 */
    public void setState(State state);

    /** 获取状态 */
    public State getState();

    /** 下拉 */
    public void onPull(float scale);
}
