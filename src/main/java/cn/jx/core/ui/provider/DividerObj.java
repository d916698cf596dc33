/*
 * Style settings for a divider row, read by DividerProvider on each bind. Height and margins are
 * in dp and are converted to pixels there. Colors are ARGB ints, and borderEnabled shows or hides
 * both border lines. Lombok generates the setters, getters, toString, equals and hashCode.
 */
package cn.jx.core.ui.provider;

import android.graphics.Color;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Setter
@ToString
@NoArgsConstructor
@EqualsAndHashCode
public class DividerObj {

    @Getter
    private Integer height = 1; // 单位dp
    @Getter
    private int color = Color.parseColor("#f2f2f2");

    @Getter
    private Boolean borderEnabled = false;
    @Getter
    private int borderColor = Color.parseColor("#ededed");

    @Getter
    private int marginLeft = 0; // 左边距
    @Getter
    private int marginRight = 0; // 右边距
    @Getter
    private int marginTop = 0; // 上边距
    @Getter
    private int marginBottom = 0; // 下边距

    /**
     * Changes only the color; every other field keeps its default.
     */
    public DividerObj(int color) {
        this.color = color;
    }

}
