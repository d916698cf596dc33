/*
 * Lombok-generated holder with builder, getters, setters, equals and toString for a confirm
 * dialog's texts, callbacks and dismissal flags. Fields marked @Builder.Default keep their
 * defaults only when built through builder().
 */
package cn.jx.core.dialog.builder;

import cn.jx.core.dialog.callback.OnCancelCallback;
import cn.jx.core.dialog.callback.OnConfirmCallback;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
@EqualsAndHashCode
@Builder
public class ConfirmDialogBuilder {

    private String title;
    private String content;

    @Builder.Default
    private String cancelText = "取消";

    @Builder.Default
    private String confirmText = "确定";

    @Builder.Default
    private boolean dismissWhenConfirm = true;

    private OnConfirmCallback confirmCallback;
    private OnCancelCallback cancelCallback;

    /**
     * Boxed type, so a setter can store null here.
     */
    @Builder.Default
    private Boolean dismissOnTouchOutside = true;
}
