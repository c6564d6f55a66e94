/*
 * Fetches the members who have left a group and lists them, or shows an empty message when there
 * are none. initData takes "group_id" from the extras and sends one request with code 1. Each
 * reply builds a new adapter and switches the list and the empty text view between shown and
 * hidden, so only one of them is visible.
 */
package quateza.lww.com.xipin.activity.group;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.quateza.baselibrary.bean.response.ExiteGroupMemberResponseEntity;
import com.ydzl.woostalk.R;

import app.util.JsonUtils;

import java.util.List;

import quateza.lww.com.xipin.adapter.ExitedMemberAdapter;
import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.presenter.group.ShopClient;

public class GroupExitedListActivity extends BaseActivity {

    /**
     * Set up in initView with a vertical layout; it gets its adapter only when a reply with
     * members arrives.
     */
    RecyclerView exitedList;
    private ShopClient presenter;
    private TextView emptyView;

    @Override
    public void onSuccess(Object result, int mWhat) {
        super.onSuccess(result, mWhat);
        ExiteGroupMemberResponseEntity entity = JsonUtils.fromJson(result.toString(), ExiteGroupMemberResponseEntity.class);
        List<ExiteGroupMemberResponseEntity.LeaveMembersBean> leaveMembers = entity.getLeaveMembers();
        // A null or empty member list shows the empty text and hides the list.
        if (leaveMembers!=null&&leaveMembers.size()!=0){
            exitedList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // A fresh adapter on each reply replaces any earlier one.
            ExitedMemberAdapter adapter = new ExitedMemberAdapter(leaveMembers);
            exitedList.setAdapter(adapter);
        }else {
            emptyView.setVisibility(View.VISIBLE);
            exitedList.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        // Without extras the screen closes before any request is sent.
        if (bundle==null){
            finish();
            return;
        }
        String groupId = bundle.getString("group_id");
        presenter = new ShopClient(this);
        presenter.setRequestCode(1);
        AppRequestEntity entity = new AppRequestEntity();
        entity.setGroupId(groupId);
        presenter.getLeaveGroupMembers(entity);
    }

    @Override
    protected void initView() {
        super.initView();
        getTitleBar().setTitle(getString(R.string.seal_group_manager_exited_title));
        exitedList = (RecyclerView) findView(R.id.recycle_exited);
        exitedList.setLayoutManager(new LinearLayoutManager(this));
        emptyView = (TextView) findView(R.id.tv_is_null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_group_exited_list,1);
    }
}
