/*
 * Callback for a compression step: a failure message, or the resulting string list.
 */
package quateza.lww.com.xipin.callback;

import java.util.ArrayList;

public interface StringListCallback {
    void onCompressFailed(String message);
    void onCompressed(ArrayList<String> items);
}
