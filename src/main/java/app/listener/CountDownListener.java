/*
 * Receives each tick and the final end of a restartable countdown.
 */
package app.listener;

public interface CountDownListener {
    void onTick(long millisUntilFinished);

    void onFinish();
}
