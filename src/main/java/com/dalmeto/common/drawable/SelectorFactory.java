/*
 * Builds Android selectors from two (state set, value) pairs: a StateListDrawable for drawables
 * and a ColorStateList for colours. The general methods take the caller's state arrays. The
 * convenience methods fix the states to checked or pressed, and use the negated attribute for the
 * other branch. The class holds no state, and each call returns a new selector.
 */
package com.dalmeto.common.drawable;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class SelectorFactory {

    /**
     * 获取stateList选择器Drawable
     *
     * @param stateSelectArr   选中状态的状态的状态
     * @param selectDrawable   选中的drawable
     * @param stateUnSelectArr 没有选中的状态
     * @param unSelectDrawable 没选中的drawable
     * @return
     */
    public StateListDrawable getStateListSelector(int stateSelectArr[], Drawable selectDrawable, int stateUnSelectArr[], Drawable unSelectDrawable) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first entry whose state set matches the view's current state,
        // so the selected entry must be added first. An empty array in the second slot would match
        // any state and act as the fallback.
        stateListDrawable.addState(stateSelectArr, selectDrawable);
        stateListDrawable.addState(stateUnSelectArr, unSelectDrawable);
        return stateListDrawable;
    }

    /**
     * 获取是否选择的listSelect
     *
     * @param selectDrawable
     * @param unSelectDrawable
     * @return
     */
    public StateListDrawable geCheckSelector(Drawable selectDrawable, Drawable unSelectDrawable) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        int stateSelectArr[] = new int[]{android.R.attr.state_checked};
        // A negative attribute id means that state must be absent. {-state_checked} matches only
        // an unchecked view, so the two entries cover both cases.
        int stateUnSelectArr[] = new int[]{-android.R.attr.state_checked};
        stateListDrawable.addState(stateSelectArr, selectDrawable);
        stateListDrawable.addState(stateUnSelectArr, unSelectDrawable);
        return stateListDrawable;
    }

    /**
     * 是否是点击状态
     *
     * @param selectDrawable
     * @param unSelectDrawable
     * @return
     */
    public StateListDrawable getPressSelector(Drawable selectDrawable, Drawable unSelectDrawable) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        int stateSelectArr[] = new int[]{android.R.attr.state_pressed};
        // Same pattern for touch: the select drawable shows while pressed, and the other shows
        // otherwise.
        int stateUnSelectArr[] = new int[]{-android.R.attr.state_pressed};
        stateListDrawable.addState(stateSelectArr, selectDrawable);
        stateListDrawable.addState(stateUnSelectArr, unSelectDrawable);
        return stateListDrawable;
    }

    /**
     * 获取colorStateList选择器
     *
     * @param stateSelectArr   选中状态的状态的状态
     * @param selectColor      选中的颜色
     * @param stateUnSelectArr 没有选中的状态
     * @param unSelectColor    没选中的颜色
     * @return
     */
    public ColorStateList getColorStateListSelector(int stateSelectArr[], int selectColor, int stateUnSelectArr[], int unSelectColor) {
        // State rows pair with colours by index: row 0 gives selectColor and row 1 gives
        // unSelectColor. As with drawables, the first matching row wins, so the selected row comes
        // first.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{stateSelectArr, stateUnSelectArr},
                new int[]{
                        selectColor,
                        unSelectColor
                });
        return colorStateList;
    }

    /**
     * 获取是否选择颜色选择器
     *
     * @param selectColor   选中的颜色
     * @param unSelectColor 没选中的颜色
     * @return
     */
    public ColorStateList getColorStateCheckSelector(int selectColor, int unSelectColor) {
        ColorStateList colorStateList;
        // Fixed checked/unchecked pair, so a checked view gets selectColor and an unchecked one
        // gets unSelectColor.
        int stateSelectArr[] = new int[]{android.R.attr.state_checked};
        int stateUnSelectArr[] = new int[]{-android.R.attr.state_checked};
        colorStateList = new ColorStateList(
                new int[][]{stateSelectArr, stateUnSelectArr},
                new int[]{
                        selectColor,
                        unSelectColor
                });
        return colorStateList;
    }

}
