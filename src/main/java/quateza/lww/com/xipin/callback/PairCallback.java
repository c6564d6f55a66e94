/*
 * Callback that delivers one result as a key and value string pair.
 */
package quateza.lww.com.xipin.callback;

public interface PairCallback {
    void onResult(String key, String value);
}
