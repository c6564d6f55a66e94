/*
 * Shows the users returned by getOtherGender for the logged-in account, opens any one's detail
 * page on tap, and can send a friend request to all of them at once. initData wraps the shared
 * interestedUsers list in an adapter and requests it with code 1. A success appends the results
 * and switches between the list with its apply-all button and an empty view. Apply-all sends every
 * listed account id with code 2 and closes on an "ok" flag. An ApiException on the list request
 * shows a dialog whose confirm button opens MyAccountActivity; either button closes this screen.
 */
package quateza.lww.com.xipin.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.quateza.baselibrary.bean.response.BaseResponseEntity;
import com.quateza.baselibrary.bean.response.OtherFriendResponseEntity;
import com.ydzl.woostalk.R;

import app.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import quateza.lww.com.xipin.adapter.InterestedManAdapter;
import quateza.lww.com.xipin.activity.UserDetailActivity;
import quateza.lww.com.xipin.activity.my.MyAccountActivity;
import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.dialog.CommonDialogFragment;
import quateza.lww.com.xipin.presenter.friend.OrderExtClient;
import app.exception.ApiException;

public class InterestedManActivity extends BaseActivity implements com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener {


    private RecyclerView recyclerView;
    private InterestedManAdapter adapter;
    /**
     * Cached in initData and used as the from-account of the batch friend request.
     */
    private String currentUserId;
    // 感兴趣的人
    private List<OtherFriendResponseEntity.UserInfosBean> interestedUsers = new ArrayList<>();
    private View emptyView;
    private OrderExtClient friendPresenter;
    private View applyAllButton;

    /**
     * Both buttons close this screen; confirm first opens the account page so the user can act on
     * the server's message.
     */
    private void showGoToProfileDialog(String message) {
        CommonDialogFragment.Builder builder = new CommonDialogFragment.Builder();
        builder.setMessage(message);
        builder.setButtons(R.string.confirm, R.string.cancel);
        builder.setListener(new CommonDialogFragment.ButtonListener() {
            @Override
            public void onPositiveClick(View v, Bundle bundle) {
                Intent intent = new Intent(InterestedManActivity.this, MyAccountActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onNegativeClick(View v, Bundle bundle) {
                finish();
            }
        });
        CommonDialogFragment dialog = builder.build();
        dialog.show(getSupportFragmentManager(), "logout_dialog");

    }

    @Override
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        if(interestedUsers == null || interestedUsers.size() == 0){
            return;
        }
        // position maps straight into interestedUsers because the adapter wraps this very list.
        OtherFriendResponseEntity.UserInfosBean userInfosBean = interestedUsers.get(position);
        Intent intent = new Intent(this, UserDetailActivity.class);
        // Passes the chosen user's account id, nickname and avatar URL as "target_id", "user_name"
        // and "user_portrait".
        intent.putExtra("target_id",userInfosBean.getUserAccountId());
        intent.putExtra("user_name",userInfosBean.getNickName());
        intent.putExtra("user_portrait",userInfosBean.getAvaterUrl());

        startActivity(intent);
    }

    private void loadInterestedUsers(){
        friendPresenter.setRequestCode(1);
        AppRequestEntity appRequestEntity = new AppRequestEntity();
        appRequestEntity.setUserAccountId(loginInfo.getUserInfo().getUserAccountId());
        friendPresenter.getOtherGender(appRequestEntity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_interested_man, 1);
    }

    @Override
    protected void initData() {
        super.initData();
        currentUserId = loginInfo.getUserInfo().getUserAccountId();
        friendPresenter = new OrderExtClient(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new InterestedManAdapter(interestedUsers);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        loadInterestedUsers();

    }

    @Override
    protected void initView() {
        super.initView();
        getTitleBar().setTitle(R.string.rl_interested);
        applyAllButton = findView(R.id.tv_apply_for_all);
        emptyView = findView(R.id.rl_empty_view);
        recyclerView = (RecyclerView) findView(R.id.recycle_view_new_friend);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        applyAllButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_apply_for_all:
                // With an empty list there is nothing to send; the button is also hidden in that
                // state by onSuccess.
                if(interestedUsers == null || interestedUsers.size() == 0){
                    return;
                }
                friendPresenter.setRequestCode(2);
                AppRequestEntity appRequestEntity = new AppRequestEntity();

                ArrayList<String> friendIds = new ArrayList<>();
                appRequestEntity.setFromUserAccountId(currentUserId);
                // Collects every listed account id in list order, so three shown users give one
                // request carrying three ids.
                for(int i = 0 ; i < interestedUsers.size() ; i ++){
                    friendIds.add(interestedUsers.get(i).getUserAccountId());
                }
                appRequestEntity.setFriendIds(friendIds);
                friendPresenter.batchAddFriend(appRequestEntity);
                break;
        }
    }

    @Override
    public void onSuccess(Object data, int what) {
        super.onSuccess(data, what);
        // A null reply is ignored for both request codes, leaving the views as they are.
        if(data == null){
            return;
        }
        if(what == 1){
            OtherFriendResponseEntity otherFriendResponseEntity = JsonUtils.fromJson(data.toString(),OtherFriendResponseEntity.class);
            List<OtherFriendResponseEntity.UserInfosBean> res = null;
            if(otherFriendResponseEntity != null){
                res = otherFriendResponseEntity.getUserInfos();
                if(res != null && res.size() != 0){
                    // Results are appended to whatever the list already holds, not swapped in.
                    interestedUsers.addAll(res);
                    adapter.notifyDataSetChanged();
                }
            }
            // An empty list after loading hides both the list and the apply-all button and shows
            // the empty view; otherwise the reverse.
            if(interestedUsers == null || interestedUsers.size() == 0){
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                applyAllButton.setVisibility(View.GONE);
            }else{
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                applyAllButton.setVisibility(View.VISIBLE);
            }
        }else if(what == 2){
            BaseResponseEntity baseResponseEntity = JsonUtils.fromJson(data.toString(),BaseResponseEntity.class);
            String resStr = baseResponseEntity.getAddFriendFlag();
            // Only an "ok" flag closes the screen; any other value keeps the list on screen.
            if(resStr.equals("ok")){
                finish();
            }
        }
    }

    @Override
    public void onError(Throwable throwable, int what) {
        super.onError(throwable, what);
        // Only errors on the list request that are ApiException open the dialog; other failures
        // get only the base-class handling.
        if (what == 1) {
            if (throwable instanceof ApiException) {
                ApiException exception = (ApiException) throwable;
                String message = exception.getMessage();
                // The exception's message becomes the dialog text.
                showGoToProfileDialog(message);


            }
        }
    }
}
