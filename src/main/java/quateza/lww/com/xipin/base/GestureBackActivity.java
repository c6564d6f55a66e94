/*
 * Activity base that passes every touch event through a GestureDetector and finishes the current
 * activity on a rightward fling. Every listener callback that returns a value returns false. The
 * detector's result therefore does not stop dispatch, and super.dispatchTouchEvent still handles
 * each event. The detector is built in onCreate, where the activity also registers with
 * AppManager.
 */
package quateza.lww.com.xipin.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppManager;
import app.util.LogUtils;

/**
 * Activity侧滑关闭效果
 */
public class GestureBackActivity extends AppCompatActivity {

    private GestureDetector gestureDetector;


    /**
     * When false, dispatchTouchEvent skips the detector entirely; classes in this package can set
     * it because it is package-visible.
     */
    boolean gestureEnabled = true;

    private void initGestureDetector() {
        // Creates the detector only once, even if onCreate runs it again.
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(this,
                    new GestureListener());// 手势识别的监听器实例化
        }
    }

    /** 手势监听 */
    public class GestureListener implements GestureDetector.OnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Returning false leaves a tap's up event unconsumed, so dispatchTouchEvent
            // passes it to super.
            return false;
        }

        /**
         * e1:起始事件 e2:结束事件 velocityX:当前的水平移动速度
         * */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // A fling counts when horizontal travel exceeds 100 pixels at any nonzero horizontal
            // speed. Starting at x=300 and ending at x=150 is a left fling, which is only logged;
            // starting at 150 and ending at 300 is a right fling.
            if (e1.getX() - e2.getX() > 100
                    && Math.abs(velocityX) > 0) {
                LogUtils.logDebug("aaaa向左滑动");
            } else if (e2.getX() - e1.getX() > 100
                    && Math.abs(velocityX) > 0) {
                LogUtils.logDebug("aaaa向右滑动");
                // Finishes the activity that AppManager reports as current, matched by class,
                // which is not necessarily this instance.
                Activity currentActivity = AppManager.getInstance().currentActivity();
                AppManager.getInstance().finishActivity(currentActivity.getClass());
            }
            // The fling is reported as unhandled in both directions.
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureEnabled) {
            boolean consumed = gestureDetector.onTouchEvent(ev); //gestureDetector.onTouchEvent()中消费了事件后返回true，导致后面的dispatchTouchEvent()没有执行，相当于屏蔽了子View的事件
            return consumed || super.dispatchTouchEvent(ev);
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initGestureDetector();
        AppManager.getInstance().addActivity(this);
    }

}
