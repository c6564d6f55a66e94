/*
 * Builds a title bar in code as one horizontal row, 48dp tall. The row holds a back text, a title
 * and a search field that share the middle through weight 1, and a right area with a text and an
 * image that both start hidden. setType shows only one of the title and the search field. Asking
 * for the right text or image makes it visible, so a screen only shows the actions it has fetched.
 * The back, right text and right image views get fixed ids, so they can also be looked up by id.
 */
package com.quateza.baselibrary.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ydzl.woostalk.R;

/**
 * The title bar of every screen: a back button on the left, the title (or a search field in the
 * SEARCH type) in the middle, and an optional text or image action on the right.
 */
public class SealTitleBar extends LinearLayout {
    public enum Type {
        NORMAL, SEARCH
    }

    private final TextView btnLeft;
    private final TextView tvTitle;
    private final EditText etSearch;
    private final LinearLayout rightArea;
    private final TextView tvRight;
    private final ImageView btnRight;

    public SealTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.title_bg));
        // 48dp converted to pixels: at density 3 this gives 144px, so the side padding is 144/3 =
        // 48px and the right icon is 144*2/3 = 96px square.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        setMinimumHeight(height);
        // The "<" character at 20sp acts as the back arrow; its clicks come from
        // setOnBtnLeftClickListener.
        btnLeft = text("<", 20);
        btnLeft.setId(R.id.btn_left);
        btnLeft.setPadding(height / 3, 0, height / 3, 0);
        addView(btnLeft, new LayoutParams(LayoutParams.WRAP_CONTENT, height));
        tvTitle = text("", 18);
        // Width 0 with weight 1 lets the title take all the space the side views leave. The search
        // field has the same weight, but only one of them is ever visible, and a GONE view takes
        // no space.
        addView(tvTitle, new LayoutParams(0, height, 1));
        etSearch = new EditText(context);
        etSearch.setHint(R.string.search);
        etSearch.setSingleLine();
        etSearch.setTextColor(Color.WHITE);
        etSearch.setHintTextColor(getResources().getColor(R.color.divider));
        etSearch.setVisibility(GONE);
        // Starts hidden, so a new bar shows the NORMAL layout until setType(SEARCH) is called.
        addView(etSearch, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightArea = new LinearLayout(context);
        rightArea.setGravity(Gravity.CENTER_VERTICAL);
        rightArea.setPadding(0, 0, height / 3, 0);
        tvRight = text("", 16);
        tvRight.setVisibility(GONE);
        tvRight.setId(R.id.tv_right);
        btnRight = new ImageView(context);
        btnRight.setVisibility(GONE);
        btnRight.setId(R.id.btn_right);
        rightArea.addView(tvRight);
        // The icon is square, two thirds of the bar's height, so it stays centred in the 48dp row.
        rightArea.addView(btnRight, new LayoutParams(height * 2 / 3, height * 2 / 3));
        addView(rightArea, new LayoutParams(LayoutParams.WRAP_CONTENT, height));
    }

    /**
     * Sizes are in sp, because setTextSize with one argument uses scaled pixels.
     */
    private TextView text(String value, int sp) {
        TextView view = new TextView(getContext());
        view.setText(value);
        view.setTextSize(sp);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER_VERTICAL);
        return view;
    }

    public void setTitle(int resId) {
        tvTitle.setText(resId);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * This getter has a side effect: it makes the text visible, so don't call it just to inspect
     * the view.
     */
    public TextView getTvRight() {
        tvRight.setVisibility(VISIBLE);
        return tvRight;
    }

    /**
     * Like getTvRight, this makes the image visible as soon as it is fetched.
     */
    public ImageView getBtnRight() {
        btnRight.setVisibility(VISIBLE);
        return btnRight;
    }

    /**
     * Returned without changing visibility, so a caller can hide or show both right actions at
     * once.
     */
    public View getRightArea() {
        return rightArea;
    }

    public void setOnBtnLeftClickListener(OnClickListener listener) {
        btnLeft.setOnClickListener(listener);
    }

    public void setType(Type type) {
        boolean search = type == Type.SEARCH;
        etSearch.setVisibility(search ? VISIBLE : GONE);
        tvTitle.setVisibility(search ? GONE : VISIBLE);
    }

    /**
     * The watcher is attached to the search field, so it only fires on edits there, which users
     * can make only in the SEARCH type.
     */
    public void addTextChangedListener(TextWatcher watcher) {
        etSearch.addTextChangedListener(watcher);
    }

    /**
     * Goes through getTvRight, so the text becomes visible; the right image is left untouched.
     */
    public void setRightAction(String text, OnClickListener listener) {
        getTvRight().setText(text);
        tvRight.setOnClickListener(listener);
    }
}
