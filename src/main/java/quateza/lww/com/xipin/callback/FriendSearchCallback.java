/*
 * Callback that receives the response entity of a friend search.
 */
package quateza.lww.com.xipin.callback;

import com.quateza.baselibrary.bean.response.SearchFriendInResponseEntity;

public interface FriendSearchCallback {
    void onFriendFound(SearchFriendInResponseEntity response);
}
