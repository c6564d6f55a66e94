package quateza.lww.com.xipin.ui.view;

/**
 * The content of a PullToRefreshLayout: tells whether it is scrolled to its top (pull down
 * refreshes) or to its bottom (pull up loads more).
 */
public interface ScrollableChild {
    boolean canPullDown();

    boolean canPullUp();
}
