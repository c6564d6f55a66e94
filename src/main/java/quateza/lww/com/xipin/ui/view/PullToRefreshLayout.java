/*
 * A pull-to-refresh container that expects three children in order: a header, a content view that
 * implements ScrollableChild, and a footer. It moves all three together by the current pull
 * offset. dispatchTouchEvent turns finger movement into pullDownDistance, kept at or above 0, or
 * pullUpDistance, kept at or below 0, and onLayout places the children at the sum of the two. A
 * state field moves from INIT through RELEASE_TO_REFRESH or RELEASE_TO_LOAD to REFRESHING or
 * LOADING and then DONE, updating the footer views and calling the OnRefreshListener along the
 * way. After release, a RefreshTimer posts a message every millisecond to updateHandler, which
 * shrinks the offset step by step or holds it at the header or footer height while work runs.
 */
package quateza.lww.com.xipin.ui.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ydzl.woostalk.R;

import java.util.Timer;
import java.util.TimerTask;

public class PullToRefreshLayout extends RelativeLayout {

    /**
     * Holds one of the INIT..DONE constants. changeState is its main writer and also updates the
     * footer to match.
     */
    private int state = INIT;

    /**
     * 下拉距离
     */
    public float pullDownDistance = 0;

    /**
     * 上拉距离
     */
    private float pullUpDistance = 0;

    /**
     * These defaults apply only until the first onLayout replaces them with the measured height of
     * the first child of the header and of the footer.
     */
    private static final float DEFAULT_HEADER_HEIGHT = 200;

    private static final float DEFAULT_FOOTER_HEIGHT = 200;

    /**
     * 头部高度
     */
    private float headerHeight = DEFAULT_HEADER_HEIGHT;

    /**
     * 尾部高度
     */
    private float footerHeight = DEFAULT_FOOTER_HEIGHT;
    public static final int INIT = 0;

    /**
     * 释放刷新状态
     */
    public static final int RELEASE_TO_REFRESH = 1;

    /**
     * 正在刷新
     */
    public static final int REFRESHING = 2;

    /**
     * 释放加载更多状态
     */
    public static final int RELEASE_TO_LOAD = 3;

    /**
     * 正在加载更多
     */
    public static final int LOADING = 4;

    /**
     * 加载完毕后的状态
     */
    public static final int DONE = 5;

    /**
     * Pixels the offset moves per timer tick or per autoRefresh step. updateHandler recomputes it
     * on every tick, so it grows as the offset grows.
     */
    public float scrollStep = 8;

    private View headerView;

    private View contentView;

    private View footerView;

    /**
     * False until the first onLayout captures the children and the footer views. changeState uses
     * those footer views, so it must not run before that first layout.
     */
    private boolean layoutInitialized = false;

    private RefreshTimer refreshTimer;

    /**
     * Set on detach when a spring-back task was pending, so that reattaching restarts it.
     */
    private boolean resumeTimer;

    private OnRefreshListener refreshListener;

    /**
     * lastY is the Y of the previous event, used to get each move's delta.
     */
    private float downY, lastY;

    /**
     * Set when the user drags while a refresh or load is running. While it is set, updateHandler
     * does not stop at the header or footer height and keeps retracting. Releasing beyond that
     * height clears it.
     */
    private boolean hasMoved = false;

    /**
     * 滑动时的阻尼系数
     */
    private float dragFactor = 2;

    /**
     * Per-gesture direction gates. When a pull-down is pushed back past zero, pull-down closes and
     * pull-up opens, and the reverse also holds, so one gesture can turn into the other.
     * ACTION_DOWN reopens both.
     */
    private boolean canPullDown = true;

    private boolean canPullUp = true;

    /**
     * True from startLoading until finishLoading. While it is true, onLayout does not report
     * onPullChanged.
     */
    private boolean isLoading = false;

    /**
     * 0 means a single pointer; -1 means a second pointer went down or up. With -1, the next move
     * skips the offset update but still refreshes lastY, so the jump in Y caused by the pointer
     * change is not taken as a drag.
     */
    private int pointerState;

    private View pullUpIcon;

    private View loadingIcon;

    private TextView loadStateText;

    private View loadStateIcon;

    private RotateAnimation rotateAnimation;

    private RotateAnimation reverseAnimation;

    public PullToRefreshLayout(Context context) {
        super(context);
        // Every constructor must call this because it also creates refreshTimer, which
        // dispatchTouchEvent and onDetachedFromWindow use without a null check.
        initAnimations(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initAnimations(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initAnimations(context);
    }

    /**
     * Handles the whole gesture here, then always passes the event, possibly altered, to super and
     * returns true, so this view consumes every event it receives.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Cancelling the timer stops any spring-back under the finger, and both direction
                // gates reopen for the new gesture.
                lastY = downY = event.getY();
                //关闭定时器
                refreshTimer.cancelTask();
                // 记录下多点触控状态为单人
                pointerState = 0;
                resetFlags();
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_DOWN:
                pointerState = -1;
                break;
            // A pull-down continues while already open. It starts only when the content is at its
            // top, pull-down is allowed in this gesture, and no load is running.
            case MotionEvent.ACTION_MOVE:
                //多点触控后禁止滑动或者之前不是多点触控
                if (pointerState == 0) {
                    //是否是下拉或者滑到头部
                    if (pullDownDistance > 0
                            || (((ScrollableChild) contentView).canPullDown() && canPullDown && state != LOADING)) {
                        // The finger delta is divided by dragFactor, so the header moves more
                        // slowly than the finger.
                        pullDownDistance += (event.getY() - lastY) / dragFactor;
                        // The pull was pushed back past the top: clamp it to 0 and close
                        // pull-down, so the rest of this gesture can become a pull-up.
                        if (pullDownDistance < 0) {
                            pullDownDistance = 0;
                            canPullDown = false;
                            canPullUp = true;
                        }
                        // Capped at this layout's own measured height.
                        if (pullDownDistance > getMeasuredHeight()) {
                            pullDownDistance = getMeasuredHeight();
                        }
                        // A drag during a refresh means the timer must not pin the header at
                        // headerHeight later.
                        if (state == REFRESHING) {
                            hasMoved = true;
                        }
                    }
                    //是否上拉 或滑到底部
                    else if (pullUpDistance < 0
                            || (((ScrollableChild) contentView).canPullUp() && canPullUp && state != REFRESHING)) {
                        // Mirrors the pull-down case with the signs flipped; pullUpDistance stays
                        // between minus the height and 0.
                        pullUpDistance += (event.getY() - lastY) / dragFactor;
                        if (pullUpDistance > 0) {
                            pullUpDistance = 0;
                            canPullDown = true;
                            canPullUp = false;
                        }
                        if (pullUpDistance < -getMeasuredHeight()) {
                            pullUpDistance = -getMeasuredHeight();
                        }
                        if (state == LOADING) {
                            hasMoved = true;
                        }
                    } else {
                        // Neither direction applies, so both gates reopen and the next move is
                        // checked again.
                        resetFlags();
                    }
                } else {
                    // The first move after a pointer change only returns to single-pointer mode.
                    pointerState = 0;
                }
                // lastY advances on every move, including skipped ones. dragFactor then becomes 2
                // + 2·tan(π/2 · offset / height). That is 2 at rest, 4 at half the height, and
                // grows without bound near the full height, so the pull gets stiffer as it
                // lengthens.
                lastY = event.getY();
                // 根据下拉距离改变比例
                dragFactor = (float) (2.0f + 2 * Math.tan(Math.PI / 2 / getMeasuredHeight()
                        * (pullDownDistance + Math.abs(pullUpDistance))));
                // Relayout only while something is pulled out; onLayout applies the offset.
                if (pullDownDistance > 0 || pullUpDistance < 0) {
                    requestLayout();
                }
                // Crossing headerHeight flips the state. With a headerHeight of 200, a pull of 210
                // turns INIT into RELEASE_TO_REFRESH, and going back to 190 returns it to INIT.
                // DONE also drops back to INIT below the threshold.
                if (pullDownDistance > 0) {
                    if (pullDownDistance <= headerHeight && (state == RELEASE_TO_REFRESH || state == DONE)) {
                        changeState(INIT);
                    }
                    if (pullDownDistance >= headerHeight && state == INIT) {
                        changeState(RELEASE_TO_REFRESH);
                    }
                } else if (pullUpDistance < 0) {
                    // The footer uses the same thresholds with footerHeight, compared against
                    // -pullUpDistance.
                    if (-pullUpDistance <= footerHeight && (state == RELEASE_TO_LOAD || state == DONE)) {
                        changeState(INIT);
                    }
                    if (-pullUpDistance >= footerHeight && state == INIT) {
                        changeState(RELEASE_TO_LOAD);
                    }
                }
                // Once the offset passes 8 px, the event becomes ACTION_CANCEL before super sees
                // it. Children then drop pressed states and clicks instead of reacting to the
                // drag.
                if (pullDownDistance + Math.abs(pullUpDistance) > 8)
                    event.setAction(MotionEvent.ACTION_CANCEL);
                break;
            case MotionEvent.ACTION_UP:
                // Releasing past the threshold clears hasMoved, so the timer will again hold the
                // header or footer at its height.
                if (pullDownDistance > headerHeight || -pullUpDistance > footerHeight) {
                    hasMoved = false;
                }
                // The state at release decides the action. REFRESHING and LOADING are entered even
                // with no listener, but the callbacks and startLoading run only when a listener
                // exists.
                if (state == RELEASE_TO_REFRESH) {
                    changeState(REFRESHING);
                    if (refreshListener != null) {
                        startLoading();
                        refreshListener.onRefresh(this);
                    }
                } else if (state == RELEASE_TO_LOAD) {
                    changeState(LOADING);
                    if (refreshListener != null) {
                        refreshListener.onLoadMore(this);
                    }
                }
                // Every release starts the timer, which either retracts the offset or settles it
                // at the hold height.
                startTimer();
                break;
            default:
                break;
        }
        super.dispatchTouchEvent(event);
        return true;
    }

    /**
     * Ignores the passed bounds and stacks header, content and footer vertically, all shifted by
     * pullDownDistance + pullUpDistance. For example, an offset of 150 with a 300-high header puts
     * the header at -150..150 and the content top at 150.
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Log.d("Test", "Test");
        // Runs on the first layout only. Children are taken by index 0, 1 and 2. The header and
        // footer must be ViewGroups, and the measured height of each one's first child sets the
        // refresh and load thresholds.
        if (!layoutInitialized) {
            headerView = getChildAt(0);
            contentView = getChildAt(1);
            footerView = getChildAt(2);
            layoutInitialized = true;
            initFooterViews();
            headerHeight = ((ViewGroup) headerView).getChildAt(0).getMeasuredHeight();
            footerHeight = ((ViewGroup) footerView).getChildAt(0).getMeasuredHeight();
        }
        // 改变头部高度
        headerView.layout(0, (int) (pullDownDistance + pullUpDistance) - headerView.getMeasuredHeight(), headerView.getMeasuredWidth(), (int) (pullDownDistance + pullUpDistance));
        // The offset is reported to the listener only while no refresh or load is running.
        if (refreshListener != null && state != REFRESHING && !isLoading) {
            refreshListener.onPullChanged((int) (pullDownDistance + pullUpDistance));
        }
        // 改变真实内容页高度和位置
        contentView.layout(0, (int) (pullDownDistance + pullUpDistance), contentView.getMeasuredWidth(), (int) (pullDownDistance + pullUpDistance) + contentView.getMeasuredHeight());
        // 改变尾部高度
        footerView.layout(0, (int) (pullDownDistance + pullUpDistance) + contentView.getMeasuredHeight(), footerView.getMeasuredWidth(), (int) (pullDownDistance + pullUpDistance) + contentView.getMeasuredHeight() + footerView.getMeasuredHeight());
    }


    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        refreshListener = onRefreshListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts a spring-back that was interrupted by detaching.
        if (resumeTimer) {
            resumeTimer = false;
            startTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Records whether a task was running before release cancels it and stops the Timer thread.
        // schedule makes a new Timer later.
        resumeTimer = refreshTimer.pendingTask != null;
        refreshTimer.release();
        super.onDetachedFromWindow();
    }

    private void startTimer() {
        // The period is 1 ms, so updateHandler gets a message about every millisecond until a tick
        // cancels the task.
        refreshTimer.schedule(1);
    }

    private void initFooterViews() {
        pullUpIcon = footerView.findViewById(R.id.pullup_icon);
        loadStateText = footerView.findViewById(R.id.loadstate_tv);
        loadingIcon = footerView.findViewById(R.id.loading_icon);
        loadStateIcon = footerView.findViewById(R.id.loadstate_iv);
    }

    private void resetFlags() {
        canPullDown = true;
        canPullUp = true;
    }

    /**
     * Ends the isLoading phase. If the header is still out, the move to DONE and the retraction
     * wait one second on a Handler bound to the calling thread's Looper.
     */
    public void finishLoading(int resultType) {
        isLoading = false;
        if (pullDownDistance > 0) {
            new Handler() {
                public void handleMessage(Message msg) {
                    changeState(DONE);
                    startTimer();
                }
            }.sendEmptyMessageDelayed(0, 1000);
        } else {
            changeState(DONE);
            startTimer();
        }
    }

    /**
     * Replaces the spinner with a result icon and text; 0 means success and any other value means
     * failure. While the footer is pulled up, DONE and the retraction wait one second, which keeps
     * the result visible for that time.
     */
    public void showLoadResult(int resultType) {
        loadingIcon.clearAnimation();
        loadingIcon.setVisibility(View.GONE);
        if (resultType != 0) {
            loadStateIcon.setVisibility(View.VISIBLE);
            loadStateText.setText(R.string.load_fail);
            loadStateIcon.setBackgroundResource(R.drawable.load_failed);
        } else {
            loadStateIcon.setVisibility(View.VISIBLE);
            loadStateText.setText(R.string.load_succeed);
            loadStateIcon.setBackgroundResource(R.drawable.load_succeed);
        }
        if (pullUpDistance < 0) {
            new Handler() {
                public void handleMessage(Message msg) {
                    changeState(PullToRefreshLayout.DONE);
                    startTimer();
                }
            }.sendEmptyMessageDelayed(0, 1000);
        } else {
            changeState(PullToRefreshLayout.DONE);
            startTimer();
        }
    }

    /**
     * Only INIT, RELEASE_TO_LOAD and LOADING change views, and all of those views are in the
     * footer. The other states only record the value.
     */
    private void changeState(int to) {
        state = to;
        switch (state) {
            case INIT:
                loadStateIcon.setVisibility(View.GONE);
                loadStateText.setText(R.string.pullup_to_load);
                pullUpIcon.clearAnimation();
                pullUpIcon.setVisibility(View.VISIBLE);
                break;
            case RELEASE_TO_REFRESH:
                break;
            case REFRESHING:
                break;
            case RELEASE_TO_LOAD:
                loadStateText.setText(R.string.release_to_load);
                pullUpIcon.startAnimation(reverseAnimation);
                break;
            case LOADING:
                pullUpIcon.clearAnimation();
                loadingIcon.setVisibility(View.VISIBLE);
                pullUpIcon.setVisibility(View.INVISIBLE);
                loadingIcon.startAnimation(rotateAnimation);
                loadStateText.setText(R.string.loading);
                break;
            case DONE:
                break;
        }
    }

    private void initAnimations(Context context) {
        // updateHandler is a field initializer, and field initializers run before constructor
        // bodies, so it is already set when the timer is built here.
        refreshTimer = new RefreshTimer(updateHandler);
        reverseAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.reverse_anim);
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotating);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        reverseAnimation.setInterpolator(linearInterpolator);
        rotateAnimation.setInterpolator(linearInterpolator);
    }

    /**
     * Marks a refresh as running. If the header is out, the state moves to DONE and retracts after
     * one second; otherwise it does so at once.
     */
    public void startLoading() {
        isLoading = true;
        if (pullDownDistance > 0) {
            new Handler() {
                public void handleMessage(Message msg) {
                    changeState(DONE);
                    startTimer();
                }
            }.sendEmptyMessageDelayed(0, 1000);
        } else {
            changeState(DONE);
            startTimer();
        }
    }

    /**
     * 自动下拉刷新
     */
    public void autoRefresh() {
        // Runs LoadTask with a 20 ms pause per step, opening the header and then starting a
        // refresh as if the user had pulled.
        new LoadTask().execute(20);
    }

    public interface OnRefreshListener {
        void onPullChanged(int offset);

        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    /**
     * Wraps a java.util.Timer that keeps at most one repeating task. Each run of that task posts
     * an empty message to the given handler.
     */
    class RefreshTimer {

        private Handler handler;

        private Timer timer;

        private HandlerTask pendingTask;

        public RefreshTimer(Handler handler) {
            this.handler = handler;
            timer = new Timer();
        }

        public void schedule(long period) {
            // Any earlier task is cancelled first, so repeated calls do not stack up tasks.
            if (pendingTask != null) {
                pendingTask.cancel();
                pendingTask = null;
            }
            pendingTask = new HandlerTask(handler);
            // release sets the timer to null, so a new one is made after a detach.
            if (timer == null) {
                timer = new Timer();
            }
            // Starts with no delay, then repeats every period milliseconds.
            timer.schedule(pendingTask, 0, period);
        }

        private void release() {
            cancelTask();
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }

        public void cancelTask() {
            if (pendingTask != null) {
                pendingTask.cancel();
                pendingTask = null;
            }
        }

        class HandlerTask extends TimerTask {

            private Handler handler;

            public HandlerTask(Handler handler) {
                this.handler = handler;
            }

            public void run() {
                // Runs on the Timer thread and only sends the message, so the work in
                // updateHandler runs on the handler's thread.
                handler.obtainMessage().sendToTarget();
            }
        }
    }

    private class LoadTask extends AsyncTask<Integer, Float, String> {

        /**
         * The loop only sets the pace: it sleeps params[0] ms between progress posts, and the
         * increments happen in onProgressUpdate on the main thread. With scrollStep at its initial
         * 8 and a headerHeight of 200, that is about 25 steps, roughly half a second at 20 ms
         * each.
         */
        protected String doInBackground(Integer... params) {
            while (pullDownDistance < 1.0F * headerHeight) {
                publishProgress(pullDownDistance);
                try {
                    Thread.sleep(params[0]);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        protected void onProgressUpdate(Float... values) {
            pullDownDistance += scrollStep;
            // Past headerHeight the state becomes RELEASE_TO_REFRESH, as if the user had dragged
            // there.
            if (pullDownDistance > headerHeight) {
                changeState(PullToRefreshLayout.RELEASE_TO_REFRESH);
            }
            requestLayout();
        }

        protected void onPostExecute(String result) {
            // Repeats the steps of a release in RELEASE_TO_REFRESH. The timer then brings the
            // header back to headerHeight unless hasMoved is set.
            changeState(PullToRefreshLayout.REFRESHING);
            if (refreshListener != null) {
                startLoading();
                refreshListener.onRefresh(PullToRefreshLayout.this);
            }
            startTimer();
        }
    }

    /**
     * 处理更新
     */
    Handler updateHandler = new Handler() {

        // Runs once per timer tick on the thread that built this layout. scrollStep = 8 +
        // 5·tan(π/2 · offset / height), which is 8 at rest and 13 at half the height, so
        // retraction is faster the further out the pull is.
        public void handleMessage(Message msg) {

            scrollStep = (float) (8 + 5 * Math.tan(Math.PI / 2 / getMeasuredHeight()
                    * (pullDownDistance + Math.abs(pullUpDistance))));
            // Without a drag during the work, a refresh or load that has retracted to its
            // threshold is pinned there and the timer stops. The decrement below still runs once
            // on this tick.
            if (!hasMoved) {
                if (state == REFRESHING && pullDownDistance <= headerHeight) {
                    pullDownDistance = headerHeight;
                    refreshTimer.cancelTask();
                } else if (state == LOADING && -pullUpDistance <= footerHeight) {
                    pullUpDistance = -footerHeight;
                    refreshTimer.cancelTask();
                }
            }
            if (pullDownDistance > 0) {
                pullDownDistance -= scrollStep;
            } else if (pullUpDistance < 0) {
                pullUpDistance += scrollStep;
            }
            // On overshoot past zero, clamp to 0, return to INIT unless work is running, and stop
            // ticking.
            if (pullDownDistance < 0) {
                pullDownDistance = 0;
                if (state != REFRESHING && state != LOADING)
                    changeState(INIT);
                refreshTimer.cancelTask();
                requestLayout();
            }

            // The footer side works the same way, and its pull-up arrow animation is also cleared.
            if (pullUpDistance > 0) {
                pullUpDistance = 0;
                pullUpIcon.clearAnimation();
                if (state != REFRESHING && state != LOADING)
                    changeState(INIT);
                refreshTimer.cancelTask();
                requestLayout();
            }
            Log.d("handle", "handle");
            requestLayout();
            // 已完成回弹
            if (pullDownDistance + Math.abs(pullUpDistance) == 0) {
                refreshTimer.cancelTask();
            }
        }

    };

}
