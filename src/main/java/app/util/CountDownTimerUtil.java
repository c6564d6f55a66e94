/*
 * Wraps one Android CountDownTimer whose duration is fixed at construction. Its ticks and its end
 * go to whichever listener is set at that moment. start() always counts again from the full
 * duration.
 */
package app.util;

import android.os.CountDownTimer;

import app.listener.CountDownListener;

/**
 * A restartable countdown that reports each tick and the end to its listener.
 */
public class CountDownTimerUtil {
    private final CountDownTimer timer;
    private CountDownListener listener;

    public CountDownTimerUtil(int millisInFuture, int interval) {
        timer = new CountDownTimer(millisInFuture, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // With no listener set, the ticks and the end pass silently.
                if (listener != null) {
                    listener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
    }

    public void setListener(CountDownListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Cancelling first means a second start() drops the pending ticks of the running count.
        timer.cancel();
        timer.start();
    }

    public void stop() {
        timer.cancel();
    }
}
