/*
 * Lays out tab views made by a subclass in one horizontal row. Each tab's item is kept with its
 * view, at the same position in two parallel lists. setTabs rebuilds the row and wires each view's
 * click to onTabClicked. onTabClicked marks the tab selected through setSelectedItem and then
 * notifies the listener. setSelectedItem is the only place that changes selectedItemId and the
 * views' selected state.
 */
package quateza.lww.com.xipin.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of equal-width tabs, one selected at a time. Subclasses make each tab's view; a click
 * goes through onTabClicked, which selects the tab and tells the listener.
 */
public abstract class TabGroupView extends LinearLayout {

    public enum TabState {
        NORMAL, SELECTED
    }

    public interface OnTabSelectedListener {
        void onTabSelected(TabItem tabItem, View view);
    }

    /**
     * items and views always hold the same number of entries, and index i in one matches index i
     * in the other; setSelectedItem depends on this pairing.
     */
    private final List<TabItem> items = new ArrayList<>();
    private final List<View> views = new ArrayList<>();
    /**
     * -1 means no tab is selected; it stays so until setSelectedItem or a click sets it.
     */
    private int selectedItemId = -1;
    private OnTabSelectedListener listener;

    public TabGroupView(Context context) {
        this(context, null);
    }

    public TabGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public TabGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    protected abstract View createTabView(TabItem tabItem);

    public void setTabs(List<TabItem> tabItems) {
        // Everything is cleared first, so each call replaces the tabs rather than adding to them.
        removeAllViews();
        items.clear();
        views.clear();
        for (final TabItem item : tabItems) {
            final View view = createTabView(item);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The state is worked out at click time against the current selection, so
                    // clicking the tab that is already selected passes SELECTED.
                    onTabClicked(item, item.id == selectedItemId ? TabState.SELECTED : TabState.NORMAL, v);
                }
            });
            items.add(item);
            views.add(view);
            // A width of 0 with weight 1 gives every tab an equal share of the row's width.
            addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /** Selects a tab by id without telling the listener. */
    public void setSelectedItem(int id) {
        // The id is stored even if no tab has it; in that case every view ends up unselected.
        selectedItemId = id;
        for (int i = 0; i < items.size(); i++) {
            views.get(i).setSelected(items.get(i).id == id);
        }
    }

    public int getSelectedItemId() {
        return selectedItemId;
    }

    protected void onTabClicked(TabItem tabItem, TabState tabState, View view) {
        // The selection is updated before the listener runs, so getSelectedItemId already returns
        // the clicked tab's id inside the callback.
        setSelectedItem(tabItem.id);
        if (listener != null) {
            listener.onTabSelected(tabItem, view);
        }
    }
}
