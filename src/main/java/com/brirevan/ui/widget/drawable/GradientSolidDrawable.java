/*
 * Builds and tunes a single GradientDrawable. It starts as a rounded rectangle with a two-color
 * gradient running top to bottom at a fixed dp size, and callers can then change its orientation,
 * corner radii, colors, size, shape and stroke. Every add method changes the same drawable held by
 * the instance and returns it, so changes add up across calls instead of producing new drawables.
 * Dimensions are converted from dp to pixels through UiCommonUtil unless an isDp flag is false,
 * and color-id methods resolve resource ids through the stored Context.
 */
package com.brirevan.ui.widget.drawable;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.brirevan.ui.widget.R;
import com.brirevan.ui.widget.util.UiCommonUtil;

public class GradientSolidDrawable {

    private Context mContext;
    private GradientDrawable mGradientDrawable;
    /**
     * Defaults are a 20dp corner radius, a 150x40 dp size and two resource colors from top to
     * bottom; a later add call overrides only the matching part.
     */
    public GradientSolidDrawable(Context context) {
        mContext = context;
        mGradientDrawable = new GradientDrawable();
        //设置渐变颜色的方向
        mGradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);

        int radius = UiCommonUtil.dp2Px(context, 20.0F);
        int startColor = UiCommonUtil.getColor(context, R.color.color_55dd7b);
        int endColor = UiCommonUtil.getColor(context, R.color.color_0ab158);
        int width = UiCommonUtil.dp2Px(context, 150.0F);
        int height = UiCommonUtil.dp2Px(context, 40.0F);
        mGradientDrawable.setColors(new int[]{startColor, endColor});
        //设置画笔的样式
        mGradientDrawable.setShape(GradientDrawable.RECTANGLE);
        //设置圆角
        mGradientDrawable.setCornerRadius(radius);
        //设置颜色的宽度和高度
        mGradientDrawable.setSize(width, height);
    }

    public GradientDrawable getGradientDrawable() {
        return mGradientDrawable;
    }

    /**
     * 添加背景的方向.
     *
     * @param orientation
     */
    public GradientDrawable addOrientation(GradientDrawable.Orientation orientation) {
        // Orientation only affects the result while gradient colors are set; after addColor(int)
        // the fill is solid and direction has no visible effect.
        mGradientDrawable.setOrientation(orientation);
        return mGradientDrawable;
    }

    /**
     * 添加所有圆角半径
     *
     * @param radius
     */
    public GradientDrawable addRadii(float radius) {
        return addRadii(radius, true);
    }

    /**
     * 添加所有圆角半径
     *
     * @param radius
     * @param isDp
     */
    public GradientDrawable addRadii(float radius, boolean isDp) {
        // With isDp true the radius is read as dp and converted to pixels; with false it is passed
        // on as pixels.
        float radii = isDp ? UiCommonUtil.dp2Px(mContext, radius) : radius;
        mGradientDrawable.setCornerRadius(radii);
        return mGradientDrawable;
    }

    /**
     * 添加所有圆角半径
     *
     * @param leftRadii
     * @param rightRadii
     */
    public GradientDrawable addRadii(float leftRadii, float rightRadii) {
        return addRadii(leftRadii, rightRadii, true);
    }

    /**
     * 添加所有圆角半径
     *
     * @param leftRadii
     * @param rightRadii
     * @param isDp
     */
    public GradientDrawable addRadii(float leftRadii, float rightRadii, boolean isDp) {
        if (isDp) {
            leftRadii = UiCommonUtil.dp2Px(mContext, leftRadii);
            rightRadii = UiCommonUtil.dp2Px(mContext, rightRadii);
        }

        // setCornerRadii reads x/y pairs per corner in the order top-left, top-right,
        // bottom-right, bottom-left, so leftRadii rounds both left corners and rightRadii both
        // right ones; for example (4, 8) becomes {4,4,8,8,8,8,4,4}.
        float[] radius = {leftRadii, leftRadii, rightRadii, rightRadii, rightRadii, rightRadii, leftRadii, leftRadii};
        mGradientDrawable.setCornerRadii(radius);
        return mGradientDrawable;
    }

    /**
     * 传入一个数组作为各个圆角半径，
     * 第一个值用在左上角，第二个值用在右上角，
     * 第三个值用在右下，第四个值用在左下角，
     *
     * @param radius
     */
    public GradientDrawable addRadius(float[] radius) {
        return addRadius(radius, true);
    }

    /**
     * 传入一个数组作为各个圆角半径，
     * 第一个值用在左上角，第二个值用在右上角，
     * 第三个值用在右下，第四个值用在左下角，
     *
     * @param radius
     * @param isDp
     */
    public GradientDrawable addRadius(float[] radius, boolean isDp) {
        // GradientDrawable reads this array as x/y pairs for the four corners, so the array that
        // reaches setCornerRadii needs eight entries.
        float[] radii = isDp ? UiCommonUtil.dp2Px(mContext, radius) : radius;
        mGradientDrawable.setCornerRadii(radii);
        return mGradientDrawable;
    }

    /**
     * 添加背景颜色
     *
     * @param startColorId
     * @param endColorId
     */
    public GradientDrawable addColorId(int startColorId, int endColorId) {

        int startColor = UiCommonUtil.getColor(mContext, startColorId);
        int endColor = UiCommonUtil.getColor(mContext, endColorId);
        return addColor(startColor, endColor);
    }

    public GradientDrawable addColor(int startColor, int endColor) {
        // The orientation set earlier decides which edge gets startColor; this replaces any solid
        // color set through addColor(int).
        mGradientDrawable.setColors(new int[]{startColor, endColor});
        return mGradientDrawable;
    }

    /**
     * 添加背景颜色
     *
     * @param colorId
     */
    public GradientDrawable addColorId(int colorId) {
        int color = UiCommonUtil.getColor(mContext, colorId);
        return addColor(color);
    }

    public GradientDrawable addColor(int color) {
        // setColor turns the fill solid, so gradient colors set before this no longer show.
        mGradientDrawable.setColor(color);
        return mGradientDrawable;
    }

    /**
     * 添加背景颜色
     *
     * @param colorId
     */
    public GradientDrawable addColorId(int[] colorId) {
        int[] color = UiCommonUtil.getColorArray(mContext, colorId);
        return addColor(color);
    }

    public GradientDrawable addColor(int[] color) {
        // An empty array throws at color[0]. A one-element array gives both ends the same color,
        // for example {c} becomes setColors({c, c}). Entries after the second are ignored.
        int startColor = color[0];
        int endColor = color.length >= 2 ? color[1] : color[0];
        return addColor(startColor, endColor);
    }

    /**
     * 设置宽度和高度
     *
     * @param width
     * @param height
     */
    public GradientDrawable addSize(int width, int height) {
        return addSize(width, height, true);
    }

    /**
     * 设置宽度和高度
     *
     * @param width
     * @param height
     */
    public GradientDrawable addSize(int width, int height, boolean isDp) {
        if (isDp) {
            width = UiCommonUtil.dp2Px(mContext, width);
            height = UiCommonUtil.dp2Px(mContext, height);
        }
        // setSize sets the drawable's intrinsic width and height in pixels, replacing the 150x40
        // dp default.
        mGradientDrawable.setSize(width, height);
        return mGradientDrawable;
    }

    /**
     * 设置形状
     */
    public GradientDrawable addShape(int shape) {
        // shape is one of GradientDrawable's shape constants such as RECTANGLE; corner radii only
        // take effect on rectangles.
        mGradientDrawable.setShape(shape);
        return mGradientDrawable;
    }

    /**
     * 添加一个轮廓
     * 描边的宽度 ，
     * 描边的颜色 ，
     */
    public GradientDrawable addStroke(int width, int colorId) {
        return addStroke(width, colorId, true);
    }

    /**
     * 添加一个轮廓
     * 描边的宽度 ，
     * 描边的颜色 ，
     */
    public GradientDrawable addStroke(int width, int colorId, boolean isDp) {
        // Only the width is converted from dp; colorId is always resolved as a color resource id,
        // so a raw ARGB value does not belong here.
        int newWidth = isDp ? UiCommonUtil.dp2Px(mContext, width) : width;
        int color = UiCommonUtil.getColor(mContext, colorId);
        mGradientDrawable.setStroke(newWidth, color);
        return mGradientDrawable;
    }

}
