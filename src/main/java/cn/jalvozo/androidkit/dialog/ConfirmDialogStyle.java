package cn.jalvozo.androidkit.dialog;

/**
 * 确认对话框的样式
 */
public enum ConfirmDialogStyle {
    /**
     * 消息加取消、确定两个按钮（{@link com.belraria.library.ZJConfirmDialog} 的布局）
     */
    Style2
}
