/*
 * Shows one friend-search hit, its nickname and avatar, and reports that hit to a
 * FriendSearchCallback when the result row is tapped. bindResult must run before initData, which
 * reads result without a null check.
 */
package quateza.lww.com.xipin.fragment.search;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quateza.baselibrary.bean.response.SearchFriendInResponseEntity;
import com.ydzl.woostalk.R;

import quateza.lww.com.xipin.base.BaseFragment;
import quateza.lww.com.xipin.callback.FriendSearchCallback;

public class SearchResultFragment extends BaseFragment {
    private SearchFriendInResponseEntity result;

    public void bindResult(FriendSearchCallback listener, SearchFriendInResponseEntity result) {
        this.result = result;
        this.listener = listener;
    }

    private ImageView avatarView;
    private TextView nameView;
    private FriendSearchCallback listener;

    @Override
    protected void initData() {
        nameView.setText(result.getUserInfo().getNickName());
        String avatarUrl = result.getUserInfo().getAvaterUrl();
        com.xipin.ImageLoader2.loadImage(getActivity(), avatarView, avatarUrl, 10, R.drawable.common_default_portrait);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (listener != null) {
            // Every click that reaches here reports the same bound result.
            listener.onFriendFound(result);
        }
    }

    @Override
    protected void onViewInit(View mainView, Bundle savedInstanceState) {
        avatarView = findView(R.id.search_header);
        nameView = findView(R.id.search_name);
        TextView acctountView = findView(R.id.search_sealtalk_acctount);
        // Only the result row is registered for clicks, so it is the one view that reaches
        // onClick.
        findViewWithClick(R.id.search_result, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_friend_result_net;
    }
}
