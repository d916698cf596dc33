/*
 * Names which side of DrawableButton's text holds its drawable.
 */
package cn.jalvozo.yhandroid.widget.button;

/**
 * DrawableButton的图标位置enum
 */
public enum DrawablePositionEnum {

    Left, Right, Top, Bottom
}
