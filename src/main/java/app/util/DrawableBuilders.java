/*
 * Builds state-dependent Android drawables and color lists in code through three fluent builders
 * obtained from the static factory methods. Each builder keeps one value per view state (disabled,
 * pressed, selected, focused) plus a default. A flag per state records whether that state was set
 * through its own setter. build turns the flagged states into entries of a StateListDrawable or
 * ColorStateList in the fixed order disabled, pressed, selected, focused, then default.
 * ShapeDrawableBuilder makes a fresh GradientDrawable per state, and every shape builder reads the
 * static useCornerRadius switch when drawing corners; each build call returns new objects.
 */
package app.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import androidx.core.content.ContextCompat;

/**
 * Drawable构建工具
 */

public class DrawableBuilders {

    /**
     * Static, so every ShapeDrawableBuilder in the process shares it; setCornerRadius sets it to
     * true, and buildDrawable reads it to choose between the single radius and the cornerRadii
     * array.
     */
    private static boolean useCornerRadius = true;

    /**
     * 生成ColorState构建器
     * @return
     */
    public static ColorStateBuilder colorStateBuilder() {
        return new ColorStateBuilder();
    }

    /**
     * 生成StateDrawable构建器
     * @return
     */
    public static StateDrawableBuilder stateDrawableBuilder() {
        return new StateDrawableBuilder();
    }

    /**
     * 生成ShapeDrawable构建器
     * @return
     */
    public static ShapeDrawableBuilder shapeDrawableBuilder() {
        return new ShapeDrawableBuilder();
    }

    /**
     * StateDrawableBuilder类
     */
    public static final class StateDrawableBuilder {

        /**
         * Each has-flag marks a state whose drawable was set through its own setter; build adds an
         * entry only for flagged states, and setDefaultDrawable leaves flagged slots untouched.
         */
        private boolean hasDisabledDrawable = false;
        private boolean hasPressedDrawable = false;
        private boolean hasSelectedDrawable = false;
        private boolean hasFocusedDrawable = false;

        private Drawable disabledDrawable;
        private Drawable pressedDrawable;
        private Drawable selectedDrawable;
        private Drawable focusedDrawable;
        /**
         * The fallback entry used when no flagged state matches; it is transparent until
         * setDefaultDrawable replaces it, so a bare build still gives a list with one invisible
         * entry.
         */
        private Drawable normalDrawable = new ColorDrawable(Color.TRANSPARENT);


        /**
         * Private, so instances come only from DrawableBuilders.stateDrawableBuilder().
         */
        private StateDrawableBuilder() {

        }

        /**
         * 设置默认drawable
         * @param drawable
         * @return
         */
        public StateDrawableBuilder setDefaultDrawable(Drawable drawable) {
            // Call order with the state setters does not matter for set states: calling this after
            // setPressedDrawable keeps the pressed drawable, because only unflagged slots are
            // overwritten, and calling it before lets the setter replace the copied value.
            normalDrawable = drawable;
            if (!hasDisabledDrawable) {
                disabledDrawable = drawable;
            }
            if (!hasPressedDrawable) {
                pressedDrawable = drawable;
            }
            if (!hasSelectedDrawable) {
                selectedDrawable = drawable;
            }
            if (!hasFocusedDrawable) {
                focusedDrawable = drawable;
            }
            return this;
        }

        /**
         * 由资源设置点击背景
         * @param context
         * @param resId
         * @return
         */
        public StateDrawableBuilder setPressedDrawableRes(Context context, int resId) {
            // ContextCompat.getDrawable resolves the resource with the context's theme; the result
            // goes through setPressedDrawable, so it also flags the pressed state.
            Drawable drawable = ContextCompat.getDrawable(context, resId);
            setPressedDrawable(drawable);
            return this;
        }

        /**
         * 设置点击背景
         * @param drawable
         * @return
         */
        public StateDrawableBuilder setPressedDrawable(Drawable drawable) {
            // Setting the flag is what makes build add a pressed entry; storing the drawable alone
            // would not.
            pressedDrawable = drawable;
            hasPressedDrawable = true;
            return this;
        }

        /**
         * 创建StateListDrawable
         * @return
         */
        public StateListDrawable build() {
            // StateListDrawable picks the first entry whose state set matches, so the order below
            // is a priority: a view that is disabled and pressed shows the disabled drawable when
            // both are flagged.
            StateListDrawable stateDrawable = new StateListDrawable();
            if (hasDisabledDrawable) {
                stateDrawable.addState(new int[]{-android.R.attr.state_enabled}, disabledDrawable);
            }
            if (hasPressedDrawable) {
                stateDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
            }
            if (hasSelectedDrawable) {
                stateDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
            }
            if (hasFocusedDrawable) {
                stateDrawable.addState(new int[]{android.R.attr.state_focused}, focusedDrawable);
            }
            // The empty state set matches every state, so it must be added last; placed earlier it
            // would hide every entry after it.
            stateDrawable.addState(new int[0], normalDrawable);
            return stateDrawable;
        }

    }



    /**
     * ColorStateBuilder类
     */
    public static final class ColorStateBuilder {

        /**
         * The flags mark colors set through their own setters; build substitutes normalColor for
         * every unflagged state, whatever that state's own field holds, so the GRAY and BLACK
         * starting values do not decide the output.
         */
        private boolean hasDisabledColor = false;
        private boolean hasPressedColor = false;
        private boolean hasSelectedColor = false;
        private boolean hasFocusedColor = false;
        private int normalColor = Color.BLACK;
        private int disabledColor = Color.GRAY;
        private int pressedColor = Color.BLACK;
        private int selectedColor = Color.BLACK;
        private int focusedColor = Color.BLACK;

        /**
         * Private; instances come from DrawableBuilders.colorStateBuilder().
         */
        private ColorStateBuilder() {
        }

        /**
         * 设置默认颜色
         * @param color
         * @return
         */
        public ColorStateBuilder setDefaultColor(int color) {
            // Uses the same fill rule as setDefaultDrawable: flagged states keep their own color
            // whichever call comes first.
            normalColor = color;
            if (!hasDisabledColor) {
                disabledColor = color;
            }
            if (!hasPressedColor) {
                pressedColor = color;
            }
            if (!hasSelectedColor) {
                selectedColor = color;
            }
            if (!hasFocusedColor) {
                focusedColor = color;
            }
            return this;
        }

        /**
         * 设置无效状态颜色
         * @param color
         * @return
         */
        public ColorStateBuilder setDisabledColor(int color) {
            disabledColor = color;
            hasDisabledColor = true;
            return this;
        }

        /**
         * 设置点击状态颜色
         * @param color
         * @return
         */
        public ColorStateBuilder setPressedColor(int color) {
            pressedColor = color;
            hasPressedColor = true;
            return this;
        }

        /**
         * 设置选择颜色
         * @param color
         * @return
         */
        public ColorStateBuilder setSelectedColor(int color) {
            selectedColor = color;
            hasSelectedColor = true;
            return this;
        }

        /**
         * 设置获得焦点颜色
         * @param color
         * @return
         */
        public ColorStateBuilder setFocusedColor(int color) {
            focusedColor = color;
            hasFocusedColor = true;
            return this;
        }

        /**
         * 构建ColorStateList
         * @return
         */
        public ColorStateList build() {
            // colors and states are parallel arrays, where index i of one pairs with index i of
            // the other, so both must keep five entries in the same order. Example:
            // setDefaultColor(BLUE) then setPressedColor(RED) gives colors {BLUE, RED, BLUE, BLUE,
            // BLUE}, and a pressed, enabled view matches index 1 and gets RED.
            int[] colors = new int[]{hasDisabledColor ? disabledColor : normalColor, hasPressedColor ? pressedColor : normalColor,
                    hasSelectedColor ? selectedColor : normalColor, hasFocusedColor ? focusedColor : normalColor, normalColor};
            // ColorStateList returns the color of the first matching spec, so disabled wins over
            // pressed, and the empty spec at the end is the fallback for any other state.
            int[][] states = new int[][]{{-android.R.attr.state_enabled},
                    {android.R.attr.state_pressed}, {android.R.attr.state_selected},
                    {android.R.attr.state_focused}, {}};
            return new ColorStateList(states, colors);
        }

    }

    /**
     * ShapeDrawableBuilder类
     */
    public static final class ShapeDrawableBuilder {

        /**
         * Fill flags and stroke flags are tracked apart; build adds a state entry when either that
         * state's fill or its stroke color was set on its own.
         */
        private boolean hasDisabledColor = false;
        private boolean hasPressedColor = false;
        private boolean hasSelectedColor = false;
        private boolean hasFocusedColor = false;
        private boolean hasDisabledStroke = false;
        private boolean hasPressedStroke = false;
        private boolean hasSelectedStroke = false;
        private boolean hasFocusedStroke = false;
        /**
         * Shape, stroke width and corner radius are shared by every state's drawable; only the
         * fill and stroke colors vary per state.
         */
        private int shape = GradientDrawable.RECTANGLE;
        /**
         * Read by buildDrawable only when useCornerRadius is false.
         */
        private float[] cornerRadii;
        private int normalColor = Color.TRANSPARENT;
        private int disabledColor = Color.TRANSPARENT;
        private int pressedColor = Color.TRANSPARENT;
        private int selectedColor = Color.TRANSPARENT;
        private int focusedColor = Color.TRANSPARENT;
        private int strokeWidth = 0;
        private int strokeColor = Color.TRANSPARENT;
        private int disabledStrokeColor = Color.TRANSPARENT;
        private int pressedStrokeColor = Color.TRANSPARENT;
        private int selectedStrokeColor = Color.TRANSPARENT;
        private int focusedStrokeColor = Color.TRANSPARENT;
        /**
         * Passed to GradientDrawable.setCornerRadius, which works in pixels, as does the stroke
         * width.
         */
        private int cornerRadius = 0;


        private ShapeDrawableBuilder() {

        }

        /**
         *
         * 设置圆角半径
         * @param cornerRadius
         * @return
         */
        public ShapeDrawableBuilder setCornerRadius(int cornerRadius) {
            // Sets the shared static switch, so it affects every ShapeDrawableBuilder, not just
            // this one.
            useCornerRadius = true;
            this.cornerRadius = cornerRadius;
            return this;
        }

        /**
         *
         * @param normalColor 设置默认颜色
         * @return
         */
        public ShapeDrawableBuilder setNormalColor(int normalColor) {
            // Uses the same fill rule as setDefaultColor: state fills that were not set on their
            // own follow the latest normal color.
            this.normalColor = normalColor;
            if (!hasDisabledColor) {
                disabledColor = normalColor;
            }
            if (!hasPressedColor) {
                pressedColor = normalColor;
            }
            if (!hasSelectedColor) {
                selectedColor = normalColor;
            }
            if (!hasFocusedColor) {
                focusedColor = normalColor;
            }
            return this;
        }

        /**
         * 设置线宽
         * @param strokeWidth
         * @return
         */
        public ShapeDrawableBuilder setStrokeWidth(int strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        /**
         * 设置线颜色
         * @param strokeColor
         * @return
         */
        public ShapeDrawableBuilder setStrokeColor(int strokeColor) {
            // Copies the color into every state stroke not set on its own, as setNormalColor does
            // for fills, so a single call gives all states the same border.
            this.strokeColor = strokeColor;
            if (!hasDisabledStroke) {
                disabledStrokeColor = strokeColor;
            }
            if (!hasPressedStroke) {
                pressedStrokeColor = strokeColor;
            }
            if (!hasSelectedStroke) {
                selectedStrokeColor = strokeColor;
            }
            if (!hasFocusedStroke) {
                focusedStrokeColor = strokeColor;
            }
            return this;
        }

        /**
         * 设置禁用颜色
         * @param disabledColor
         * @return
         */
        public ShapeDrawableBuilder setDisabledColor(int disabledColor) {
            this.disabledColor = disabledColor;
            hasDisabledColor = true;
            return this;
        }

        /**
         * 设置获得焦点线颜色
         * @param focusedStrokeColor
         * @return
         */
        public ShapeDrawableBuilder setFocusedStrokeColor(int focusedStrokeColor) {
            // Flagging the focused stroke alone is enough for build to add a focused entry; that
            // entry's fill is then focusedColor as last copied by setNormalColor.
            this.focusedStrokeColor = focusedStrokeColor;
            hasFocusedStroke = true;
            return this;
        }

        /**
         * 设置点击颜色
         * @param pressedColor
         * @return
         */
        public ShapeDrawableBuilder setPressedColor(int pressedColor) {
            this.pressedColor = pressedColor;
            hasPressedColor = true;
            return this;
        }

        /**
         * 设置选择颜色
         * @param selectedColor
         * @return
         */
        public ShapeDrawableBuilder setSelectedColor(int selectedColor) {
            this.selectedColor = selectedColor;
            hasSelectedColor = true;
            return this;
        }

        /**
         * 创建StateListDrawable
         * @return
         */
        public StateListDrawable build() {
            // Entries follow the same priority as in the other builders. Example:
            // setNormalColor(WHITE), setStrokeWidth(2), setStrokeColor(BLACK),
            // setPressedColor(GRAY) yields two entries: a pressed one with a GRAY fill and a
            // default one with a WHITE fill, both with a 2 px BLACK border.
            StateListDrawable stateListDrawable = new StateListDrawable();
            if (hasDisabledColor || hasDisabledStroke) {
                GradientDrawable disabledDrawable = buildDrawable(shape, cornerRadius, disabledColor, strokeWidth, disabledStrokeColor);
                stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, disabledDrawable);
            }
            if (hasPressedColor || hasPressedStroke) {
                GradientDrawable pressedDrawable = buildDrawable(shape, cornerRadius, pressedColor, strokeWidth, pressedStrokeColor);
                stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
            }
            if (hasSelectedColor || hasSelectedStroke) {
                GradientDrawable selectedDrawable = buildDrawable(shape, cornerRadius, selectedColor, strokeWidth, selectedStrokeColor);
                stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
            }
            if (hasFocusedColor || hasFocusedStroke) {
                GradientDrawable focusedDrawable = buildDrawable(shape, cornerRadius, focusedColor, strokeWidth, focusedStrokeColor);
                stateListDrawable.addState(new int[]{android.R.attr.state_focused}, focusedDrawable);
            }
            // Built unconditionally, so the list always has a default entry; with nothing set it
            // is a transparent rectangle with a zero-width transparent stroke.
            GradientDrawable normalDrawable = buildDrawable(shape, cornerRadius, normalColor, strokeWidth, strokeColor);
            stateListDrawable.addState(new int[0], normalDrawable);
            return stateListDrawable;
        }

        /**
         * 创建GradientDrawable
         * @param shape
         * @param cornerRadius
         * @param color
         * @param strokeWidth
         * @param strokeColor
         * @return
         */
        private GradientDrawable buildDrawable(int shape, int cornerRadius, int color, int strokeWidth, int strokeColor) {
            // Each call makes a new GradientDrawable, so state entries never share one instance.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(shape);
            drawable.setStroke(strokeWidth, strokeColor);
            // The switch is read when build runs, not when setCornerRadius was called.
            if (useCornerRadius) {
                drawable.setCornerRadius(cornerRadius);
            } else {
                drawable.setCornerRadii(cornerRadii);
            }
            drawable.setColor(color);
            return drawable;
        }

    }

}
