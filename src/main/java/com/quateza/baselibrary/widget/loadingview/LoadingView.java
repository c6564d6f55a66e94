/*
 * Switches a page between three states: its content, a centred spinner and a full-size error panel
 * with a message and a retry button. The spinner and the error panel are created and added as
 * children here. setContentView only records the content view and does not add it, so that view
 * must already be a child of this layout. Each show call makes the chosen view visible and sets
 * the others to GONE.
 */
package com.quateza.baselibrary.widget.loadingview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ydzl.woostalk.R;

/**
 * Holds a page's content and switches between it, a loading spinner and an error message with a
 * retry button (id xloading_retry).
 */
public class LoadingView extends FrameLayout {
    private View content;
    private final ProgressBar loading;
    private final LinearLayout error;
    private final Button retry;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Hidden from the start, like the error panel, so only the content is visible until a show
        // call.
        loading = new ProgressBar(context);
        loading.setVisibility(GONE);
        addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        error = new LinearLayout(context);
        error.setOrientation(LinearLayout.VERTICAL);
        error.setGravity(Gravity.CENTER);
        error.setVisibility(GONE);
        TextView message = new TextView(context);
        message.setText(R.string.load_error);
        error.addView(message);
        retry = new Button(context);
        retry.setId(R.id.xloading_retry);
        retry.setText(R.string.retry);
        error.addView(retry);
        addView(error, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Gives a content view inflated without a parent the full size of the page.
     */
    public static void prepareContentView(View contentView) {
        // Uses FrameLayout's LayoutParams, which match this class's parent type, so the view fits
        // when it is added to a LoadingView.
        contentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setContentView(View contentView) {
        // Only the reference is stored, with no addView call, so switching states has no effect on
        // a view that is not in the layout.
        content = contentView;
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        retry.setOnClickListener(listener);
    }

    /**
     * Before setContentView, content is null, so this hides the spinner and the error panel and
     * leaves nothing visible.
     */
    public void showContent() {
        show(content);
    }

    public void showLoading() {
        show(loading);
    }

    public void showError() {
        show(error);
    }

    private void show(View shown) {
        // Null entries are skipped, so the content may still be unset when the spinner or the
        // error is shown.
        for (View v : new View[]{content, loading, error}) {
            if (v != null) {
                v.setVisibility(v == shown ? VISIBLE : GONE);
            }
        }
    }
}
