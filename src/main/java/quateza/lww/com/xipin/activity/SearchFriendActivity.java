/*
 * Drives the add-friend flow through a phone-search fragment, a result fragment and an input
 * dialog. The phone fragment reports a number through onResult, which searches with request code
 * 1. onSuccess with sign 1 shows the result fragment unless the account does not exist or is
 * already a friend. The result fragment calls onFriendFound, whose dialog sends an add-friend
 * request with code 2, and sign 2 either closes the screen on success or shows a failure toast. A
 * caller can also pass a ready search result under "user_info" to open straight on the result
 * view.
 */
package quateza.lww.com.xipin.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.quateza.baselibrary.bean.response.BaseResponseEntity;
import com.quateza.baselibrary.bean.response.LoginResponseEntity;
import com.quateza.baselibrary.bean.response.SearchFriendInResponseEntity;
import com.ydzl.woostalk.R;

import app.util.JsonUtils;
import app.util.SessionManager;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.UserInfo;

import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.callback.FriendSearchCallback;
import quateza.lww.com.xipin.callback.PairCallback;
import quateza.lww.com.xipin.fragment.search.SearchPhoneFragment;
import quateza.lww.com.xipin.fragment.search.SearchResultFragment;
import quateza.lww.com.xipin.presenter.friend.OrderExtClient;
import quateza.lww.com.xipin.utils.ImManager;
import quateza.lww.com.xipin.dialog.InputDialog;

public class SearchFriendActivity extends BaseActivity implements PairCallback, FriendSearchCallback {
    /**
     * The first fragment shown; it is added without a back-stack entry, so Back from it leaves the
     * activity.
     */
    private SearchPhoneFragment searchFragment;
    /**
     * Recreated each time a result is shown. Its transaction goes on the back stack, so Back
     * returns to the phone search.
     */
    private SearchResultFragment resultFragment;
    /**
     * One client serves both requests. The setRequestCode call before each request decides which
     * sign reaches onSuccess.
     */
    private OrderExtClient presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_search_friend, 1);
    }


    @Override
    protected void initData() {
        super.initData();
        presenter = new OrderExtClient(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String actionFrom = bundle.getString("from_page");
            SearchFriendInResponseEntity userInfo = (SearchFriendInResponseEntity) bundle.getSerializable("user_info");
            if (userInfo != null) {
                showUserInfo(userInfo);
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        LoginResponseEntity loginResult = JsonUtils.fromJson(SessionManager.getInstance().getLoginJson(), LoginResponseEntity.class);
        getTitleBar().setTitle(R.string.seal_main_title_add_friends);
        initFragment();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

        }
    }

    /**
     * Uses add rather than replace because the container starts empty.
     */
    private void initFragment() {
        searchFragment = new SearchPhoneFragment();
        searchFragment.setCallback(this);
        androidx.fragment.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fl_fragment_container, searchFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onResult(String type, String phone) {
        AppRequestEntity request = new AppRequestEntity();
        request.setTelphone(phone);
        request.setFromUserAccountId(loginInfo.getUserInfo().getUserAccountId());
        presenter.setRequestCode(1);
        presenter.searchFriendByTelphone(request);
    }

    @Override
    public void onSuccess(Object results, int sign) {
        super.onSuccess(results, sign);
        if (sign == 1) {
            resultFragment = new SearchResultFragment();
            SearchFriendInResponseEntity entity = JsonUtils.fromJson(results.toString(), SearchFriendInResponseEntity.class);
            if (entity.getUserInfo() == null) {
                showToastById(R.string.seal_account_not_exist);
                return;
            }
            if (entity.getIsOnMyFriend() == 1) {
                showToastById(R.string.is_friedn);
                return;
            }
            resultFragment.bindResult(this, entity);
            replaceFragment(resultFragment);
        } else if (sign == 2) {
            BaseResponseEntity entity = JsonUtils.fromJson(results.toString(), BaseResponseEntity.class);
            if (entity.getAddFriendFlag().equals("ok")) {
                showToastById(R.string.request_success);
                // Closing on success ends the whole flow, including any result fragment on the
                // back stack.
                finish();
            } else {
                showToastById(R.string.request_fail);
            }

        }
    }

    @Override
    public void onFriendFound(SearchFriendInResponseEntity result) {
        showAddFriendDialog(result.getUserInfo().getUserAccountId());

    }


    /**
     * Swaps the container content and records a back-stack entry named after the argument's class,
     * such as "SearchResultFragment".
     */
    private void replaceFragment(Fragment fragment) {
        androidx.fragment.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_fragment_container, resultFragment);
        fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
        fragmentTransaction.commit();
    }

    public void showUserInfo(SearchFriendInResponseEntity entity) {
        resultFragment = new SearchResultFragment();
        resultFragment.bindResult(SearchFriendActivity.this,entity);
        replaceFragment(resultFragment);
    }

    /**
     * On confirm, builds a request from the logged-in account to targetId and sends it tagged 2,
     * so the outcome arrives in onSuccess's second branch.
     */
    private void showAddFriendDialog(final String targetId) {

        final EditText editText = new EditText(SearchFriendActivity.this);
        InputDialog alertDialog = new InputDialog();
        alertDialog.setHint(getString(R.string.profile_add_friend_hint));
        alertDialog.setInputDialogListener(new InputDialog.InputDialogListener() {
            @Override
            public boolean onConfirm(EditText editText) {
                String message = editText.getText().toString();
                UserInfo info = RongUserInfoManager.getInstance().getUserInfo(ImManager.getInstance().getCurrentUserId());
                // When the field is left empty and the current user's info is cached in the IM
                // library, message falls back to a default invitation text that includes that
                // user's name.
                if (TextUtils.isEmpty(message) && info != null) {
                    message = getString(R.string.profile_invite_friend_description_format, info.getName());
                }
                AppRequestEntity request = new AppRequestEntity();
                request.setFromUserAccountId(loginInfo.getUserInfo().getUserAccountId());
                request.setToUserAccountId(targetId);
                presenter.setRequestCode(2);
                presenter.addFriend(request);
                return true;
            }
        });
        alertDialog.show(getSupportFragmentManager(), null);
    }
}
