package quateza.lww.com.xipin.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A list row whose last child (the surface) slides left to uncover the first child (the hidden
 * action, laid out at the end). Past half the hidden width on release it opens, otherwise it closes.
 */
public class SwipeListLayout extends FrameLayout {

    public enum SwipeStatus { Open, Close }

    public interface OnSwipeStatusListener {
        void onStatusChanged(SwipeStatus status);

        void onSwipeStarted();

        void onSwipeFinished();
    }

    private OnSwipeStatusListener listener;
    private SwipeStatus status = SwipeStatus.Close;
    private final int touchSlop;
    private float downX, downY, startTranslation;
    private boolean dragging;

    public SwipeListLayout(Context context) {
        this(context, null);
    }

    public SwipeListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSwipeStatusListener(OnSwipeStatusListener listener) {
        this.listener = listener;
    }

    public SwipeStatus getStatus() {
        return status;
    }

    public void setStatus(SwipeStatus newStatus, boolean smooth) {
        View surface = surface();
        if (surface != null) {
            float target = newStatus == SwipeStatus.Open ? -hiddenWidth() : 0;
            surface.animate().cancel();
            if (smooth) {
                surface.animate().translationX(target).setDuration(200).start();
            } else {
                surface.setTranslationX(target);
            }
        }
        if (newStatus != status) {
            status = newStatus;
            if (listener != null) {
                listener.onStatusChanged(newStatus);
            }
        }
    }

    private View surface() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private int hiddenWidth() {
        return getChildCount() < 2 ? 0 : getChildAt(0).getWidth();
    }

    /** Follows one gesture; true while it is a horizontal drag of the surface. */
    private boolean track(MotionEvent ev) {
        View surface = surface();
        if (surface == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startTranslation = surface.getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (listener != null) {
                        listener.onSwipeStarted();
                    }
                }
                if (dragging) {
                    surface.setTranslationX(Math.max(-hiddenWidth(), Math.min(0, startTranslation + dx)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    setStatus(surface.getTranslationX() < -hiddenWidth() / 2f ? SwipeStatus.Open : SwipeStatus.Close, true);
                    if (listener != null) {
                        listener.onSwipeFinished();
                    }
                    return true;
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean wasDragging = dragging;
        if (track(ev) || wasDragging) {
            return true;
        }
        return super.onTouchEvent(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
    }
}
