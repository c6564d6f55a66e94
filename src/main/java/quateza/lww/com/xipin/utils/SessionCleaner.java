/*
 * Logs out locally by disconnecting the IM connection first and then storing an empty session.
 */
package quateza.lww.com.xipin.utils;

import app.util.SessionManager;

public class SessionCleaner {
    /*清除session*/

    public  static  void  clearSession() {
        ImManager.getInstance().disconnect();
        SessionManager.getInstance().setSession("");
    }
}
