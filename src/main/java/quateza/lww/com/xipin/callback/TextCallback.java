/*
 * Callback that delivers a single string value to the listener.
 */
package quateza.lww.com.xipin.callback;

public interface TextCallback {
    void onText(String value);
}
