package cn.jx.core.ui.widget.page_container;

/**
 * 页面状态
 */
public enum  PageStatusEnum {
    CONTENT,//默认状态，显示内容
    LOADING,//加载状态
    EMPTY,//空数据状态
    FAIL,//加载失败状态
    ERROR//点了内容但是跳转发生错误
}
