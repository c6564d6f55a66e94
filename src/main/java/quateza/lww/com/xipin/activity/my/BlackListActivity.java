/*
 * Loads the blacklist under REQUEST_LIST and fills the shared list the adapter shows. A remove tap
 * sends REQUEST_REMOVE and remembers the row in removingIndex. onSuccess tells the two results
 * apart by code and refreshes the list and the empty view after either. Only one removal can be in
 * flight at a time.
 */
package quateza.lww.com.xipin.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.quateza.baselibrary.bean.response.BaseResponseEntity;
import com.quateza.baselibrary.bean.response.BlackListResponseEntity;
import com.ydzl.woostalk.R;

import java.util.ArrayList;
import java.util.List;

import app.util.JsonUtils;
import quateza.lww.com.xipin.adapter.BlackListAdapter;
import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.presenter.friend.OrderExtClient;

/**
 * The users I have blacklisted; a row's remove button takes that user off the list.
 */
public class BlackListActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener {
    /**
     * The code is set on the client before each call and comes back in onSuccess, telling a list
     * load from a removal.
     */
    private static final int REQUEST_LIST = 0;
    private static final int REQUEST_REMOVE = 1;

    /**
     * The adapter holds this same list, so changes here appear after notifyDataSetChanged.
     */
    private final List<BlackListResponseEntity.BlackUsersBean> users = new ArrayList<>();
    private BlackListAdapter adapter;
    private OrderExtClient presenter;
    private TextView emptyView;
    /**
     * -1 means no removal is pending; any other value is the row being removed.
     */
    private int removingIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_black_list, 1);
    }

    @Override
    protected void initView() {
        super.initView();
        getTitleBar().setTitle(R.string.blacklist);
        emptyView = findView(R.id.tv_black_list_empty);
        RecyclerView recyclerView = findView(R.id.recycle_view_black_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BlackListAdapter(users);
        adapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        presenter = new OrderExtClient(this);
        AppRequestEntity request = new AppRequestEntity();
        request.setUserAccountId(loginInfo.getUserInfo().getUserAccountId());
        presenter.setRequestCode(REQUEST_LIST);
        presenter.getBlacklist(request);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // Ignores taps on other child views, and any remove tap while a removal is still pending.
        if (view.getId() != R.id.tv_remove || removingIndex >= 0) {
            return;
        }
        removingIndex = position;
        AppRequestEntity request = new AppRequestEntity();
        request.setFromUserAccountId(loginInfo.getUserInfo().getUserAccountId());
        // The position indexes users directly, because the adapter draws that same list.
        request.setToUserAccountId(users.get(position).getUserAccountId());
        presenter.setRequestCode(REQUEST_REMOVE);
        presenter.removeFromBlacklist(request);
    }

    @Override
    public void onSuccess(Object result, int requestType) {
        super.onSuccess(result, requestType);
        if (requestType == REQUEST_LIST) {
            BlackListResponseEntity response = JsonUtils.fromJson(result.toString(), BlackListResponseEntity.class);
            // A load replaces the whole list; a null user array leaves it empty, so the empty view
            // is shown.
            users.clear();
            if (response.getBlackUsers() != null) {
                users.addAll(response.getBlackUsers());
            }
        } else if (requestType == REQUEST_REMOVE) {
            BaseResponseEntity response = JsonUtils.fromJson(result.toString(), BaseResponseEntity.class);
            // Removes the row only when the server flag is exactly "ok" and the index still fits
            // the list. Anything else shows the failure toast.
            if ("ok".equals(response.getDelblackListFlag()) && removingIndex >= 0 && removingIndex < users.size()) {
                users.remove(removingIndex);
                showToastById(R.string.blacklist_removed);
            } else {
                showToastById(R.string.request_fail);
            }
            // Cleared after success or failure, so the next remove tap is accepted.
            removingIndex = -1;
        }
        // Runs after both result types, so the empty view always matches the list.
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(Throwable throwable, int mode) {
        super.onError(throwable, mode);
        // An error also clears the pending removal, so the user can try again.
        removingIndex = -1;
    }
}
