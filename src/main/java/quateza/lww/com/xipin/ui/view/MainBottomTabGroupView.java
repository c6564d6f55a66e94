/*
 * A bottom tab bar that builds a MainBottomTabItem view from each tab's drawable and name. Two
 * quick clicks on the already selected tab become a double-click callback. A click on a different
 * tab resets the timing and goes to the base class for normal switching. Clicks on the current tab
 * never reach the base class; only the timing logic in onTabClicked handles them.
 */
package quateza.lww.com.xipin.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import quateza.lww.com.xipin.ui.widget.TabGroupView;
import quateza.lww.com.xipin.ui.widget.TabItem;

/**
 * 处理当前tab重复点击事件
 */
public class MainBottomTabGroupView extends TabGroupView {

    /**
     * Time of a pending first click on the current tab, or 0 when no click is pending.
     */
    private long lastClickTime = 0;
    private OnTabDoubleClickListener tabDoubleClickListener;

    public interface OnTabDoubleClickListener {
        public void onTabDoubleClick(TabItem tabItem, View view);
    }

    public MainBottomTabGroupView(Context context) {
        super(context);
    }

    public MainBottomTabGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainBottomTabGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createTabView(TabItem tabItem) {
        MainBottomTabItem mainBottomTabItem =
                new MainBottomTabItem(getContext());
        mainBottomTabItem.setDrawable(tabItem.drawable);
        mainBottomTabItem.setName(tabItem.name);

        return mainBottomTabItem;
    }

    public void setOnTabDoubleClickListener(
            OnTabDoubleClickListener onTabDoubleClickListener) {
        this.tabDoubleClickListener = onTabDoubleClickListener;
    }

    @Override
    protected void onTabClicked(TabItem tabItem, TabState tabState, View view) {
        if (getSelectedItemId() == tabItem.id) {// 当前重复点击
            if (lastClickTime == 0) {
                lastClickTime = System.currentTimeMillis();
            } else {
                long now = System.currentTimeMillis();

                // Example: clicks at 1000 and 1500 ms are 500 apart, which is within 800, so the
                // listener fires and the timing resets. A click at 2000 after one at 1000 is too
                // late and becomes the new first click instead. The > 0 test rejects a clock that
                // went backwards or a repeat within the same millisecond.
                if (now - lastClickTime > 0
                        && now - lastClickTime <= 800) {
                    if (tabDoubleClickListener != null) {
                        tabDoubleClickListener.onTabDoubleClick(tabItem, view);
                    }
                    lastClickTime = 0;
                } else {
                    lastClickTime = now;
                }
            }
        } else {
            // Switching tabs drops any pending first click so that it cannot pair with a later
            // click.
            lastClickTime = 0;
            super.onTabClicked(tabItem, tabState, view);
        }
    }

}
