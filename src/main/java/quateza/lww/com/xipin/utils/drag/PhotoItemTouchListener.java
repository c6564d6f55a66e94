/*
 * Feeds every touch event the RecyclerView offers into one GestureDetector, without ever taking
 * the events over. onSingleTapUp and onLongPress find the child under the touch point with
 * holderAt. A tap on a child goes to onItemClick, and a tap on empty space goes to the abstract
 * onTouchEvent(MotionEvent). A long press on a child goes to onItemLongClick.
 */
package quateza.lww.com.xipin.utils.drag;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns taps and long presses on a RecyclerView's cells into onItemClick / onItemLongClick; a tap
 * that hits no cell goes to onTouchEvent.
 */
public abstract class PhotoItemTouchListener implements RecyclerView.OnItemTouchListener {
    private final RecyclerView recyclerView;
    private final GestureDetector detector;

    public PhotoItemTouchListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        detector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                RecyclerView.ViewHolder holder = holderAt(e);
                if (holder != null) onItemClick(holder);
                else onTouchEvent(e);
                // Returning true tells the detector the tap was handled, whichever branch ran.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                RecyclerView.ViewHolder holder = holderAt(e);
                // A long press on empty space is ignored; unlike a tap, it has no fallback.
                if (holder != null) onItemLongClick(holder);
            }
        });
    }

    private RecyclerView.ViewHolder holderAt(MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // findChildViewUnder returns null between or outside cells, and that null is what sends a
        // tap to the fallback.
        return child == null ? null : recyclerView.getChildViewHolder(child);
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        detector.onTouchEvent(e);
        // The detector only observes here. Returning false leaves the events to the RecyclerView
        // and its cells, so scrolling and the cells' own touch handling still work.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        detector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallow) {
    }

    public abstract void onItemClick(RecyclerView.ViewHolder holder);

    public abstract void onItemLongClick(RecyclerView.ViewHolder holder);

    /**
     * This overload takes only the event, unlike the RecyclerView.OnItemTouchListener method that
     * also takes the RecyclerView, so the two don't clash.
     */
    public abstract void onTouchEvent(MotionEvent e);
}
