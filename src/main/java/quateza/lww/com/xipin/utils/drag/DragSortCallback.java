/*
 * An ItemTouchHelper.Callback for a photo grid whose first data.size() positions are photos and
 * whose later positions are extra tiles. Drags swap entries in the shared data list in place and
 * report the moves to the adapter. Swiping and long-press starting are both off. During a drag,
 * onChildDraw keeps overDeleteArea current and tells the listener when it flips. clearView runs
 * when the item is released: if the flag is set, the photo is removed from data; then the delete
 * area is hidden. The listener calls come in this order: onDragStart and
 * setDeleteAreaVisible(true), then updateDeleteHint changes, then setDeleteAreaVisible(false) and
 * onDragEnd.
 */
package quateza.lww.com.xipin.utils.drag;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import quateza.lww.com.xipin.adapter.PublishedImgsAdapter;

/**
 * Drag to reorder the picked photos; dropping one on the bottom band of the scroll view (where the
 * screen shows its "drag here to delete" area) removes it. The trailing add tile never moves.
 */
public class DragSortCallback extends ItemTouchHelper.Callback {
    private final PublishedImgsAdapter adapter;
    private final ArrayList<String> data;
    private final NestedScrollView scrollView;
    private DragSortListener listener;
    /**
     * Set on each drag frame by onChildDraw and read once in clearView to decide whether the
     * released photo is removed.
     */
    private boolean overDeleteArea;

    public DragSortCallback(PublishedImgsAdapter adapter, ArrayList<String> data, NestedScrollView scrollView) {
        this.adapter = adapter;
        this.data = data;
        this.scrollView = scrollView;
    }

    public void setDragSortListener(DragSortListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder holder) {
        // Positions past the photo list, such as the trailing add tile, get no movement flags and
        // so can never be picked up.
        if (holder.getAdapterPosition() >= data.size()) return 0;
        int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(drag, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder from, @NonNull RecyclerView.ViewHolder to) {
        int a = from.getAdapterPosition(), b = to.getAdapterPosition();
        // A move onto a non-photo position, or with a stale -1 position, is refused, so the add
        // tile stays last.
        if (a < 0 || b < 0 || a >= data.size() || b >= data.size()) return false;
        // ItemTouchHelper calls onMove each time the dragged item passes a neighbour, so swapping
        // the two positions moves the photo one step at a time.
        Collections.swap(data, a, b);
        adapter.notifyItemMoved(a, b);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder holder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // With long-press dragging off, a drag begins only when the owner calls
        // ItemTouchHelper.startDrag itself.
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder holder, int actionState) {
        super.onSelectedChanged(holder, actionState);
        // Fires once when an item is picked up for dragging, before any onChildDraw frame of that
        // drag.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && listener != null) {
            listener.onDragStart();
            listener.setDeleteAreaVisible(true);
        }
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder holder,
                            float dX, float dY, int actionState, boolean active) {
        super.onChildDraw(c, recyclerView, holder, dX, dY, actionState, active);
        // Only frames of an active drag count; the settle animation after release has active false
        // and doesn't change the flag.
        if (actionState != ItemTouchHelper.ACTION_STATE_DRAG || !active) return;
        setOverDeleteArea(isOverDeleteArea(holder, dY));
    }

    /** True when the dragged item's bottom reaches the bottom band (one tile high) of the scroll view. */
    public boolean isOverDeleteArea(RecyclerView.ViewHolder holder, float dY) {
        int[] item = new int[2], area = new int[2];
        holder.itemView.getLocationOnScreen(item);
        scrollView.getLocationOnScreen(area);
        float bottom = item[1] + holder.itemView.getHeight();
        // The threshold is half a tile above the scroll view's bottom edge, measured in screen
        // coordinates. With the view's top at 200, a height of 1000 and 200 px tiles, the item
        // counts once its bottom reaches 200 + 1000 − 100 = 1100.
        return bottom >= area[1] + scrollView.getHeight() - holder.itemView.getHeight() / 2f;
    }

    public void setOverDeleteArea(boolean over) {
        // The listener hears only actual changes, not every frame.
        if (over != overDeleteArea && listener != null) listener.updateDeleteHint(over);
        overDeleteArea = over;
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder holder) {
        super.clearView(recyclerView, holder);
        int position = holder.getAdapterPosition();
        // The position is read before removal. The bounds check guards against -1 and non-photo
        // positions.
        if (overDeleteArea && position >= 0 && position < data.size()) {
            data.remove(position);
            // A full refresh is used because the list size changes.
            adapter.notifyDataSetChanged();
        }
        // Reset happens on every release, so the next drag starts outside the delete area and the
        // listener's hint is cleared.
        setOverDeleteArea(false);
        if (listener != null) {
            listener.setDeleteAreaVisible(false);
            listener.onDragEnd();
        }
    }

    public interface DragSortListener {
        void setDeleteAreaVisible(boolean visible);

        void updateDeleteHint(boolean overDeleteArea);

        void onDragEnd();

        void onDragStart();
    }
}
