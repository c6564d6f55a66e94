/*
 * Opens one of three add-friend screens from this menu. Phone search starts at once. The two
 * contact screens run through openWithContacts, which asks for READ_CONTACTS when needed and tries
 * again once the permission result comes back.
 */
package quateza.lww.com.xipin.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.ydzl.woostalk.R;

import app.util.PermissionHelper;
import quateza.lww.com.xipin.activity.friend.InviteFriendFromContactActivity;
import quateza.lww.com.xipin.activity.friend.RegisterFriedendListActivity;
import quateza.lww.com.xipin.base.BaseActivity;

/**
 * Ways to add a friend: search by phone number, phone contacts that have an account, or invite
 * phone contacts by SMS. The two contact screens need READ_CONTACTS first.
 */
public class AddFriendActivity extends BaseActivity {
    /**
     * Each code serves as the permission request code and also chooses which contact screen opens
     * afterwards.
     */
    private static final int REQUEST_CONTACTS = 2001;
    private static final int REQUEST_INVITE = 2002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_add_friend, 1);
    }

    @Override
    protected void initView() {
        super.initView();
        getTitleBar().setTitle(R.string.seal_main_title_add_friends);
        findViewWithClick(R.id.ll_add_friend_search, true);
        findViewWithClick(R.id.ll_add_friend_contacts, true);
        findViewWithClick(R.id.ll_add_friend_invite, true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.ll_add_friend_search) {
            startActivity(new Intent(this, SearchFriendActivity.class));
        } else if (id == R.id.ll_add_friend_contacts) {
            openWithContacts(REQUEST_CONTACTS);
        } else if (id == R.id.ll_add_friend_invite) {
            openWithContacts(REQUEST_INVITE);
        }
    }

    private void openWithContacts(int requestCode) {
        // Opens the screen only when the check returns true; otherwise the outcome is handled in
        // onRequestPermissionsResult under the same code.
        if (PermissionHelper.checkPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, requestCode)) {
            startActivity(new Intent(this, requestCode == REQUEST_CONTACTS
                    ? RegisterFriedendListActivity.class : InviteFriendFromContactActivity.class));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles only this screen's two codes, and only when every permission was granted. A
        // refusal leaves the user on this menu.
        if ((requestCode == REQUEST_CONTACTS || requestCode == REQUEST_INVITE) && PermissionHelper.isAllGranted(grantResults)) {
            // Running the check again opens the matching screen, because the permission is now
            // granted.
            openWithContacts(requestCode);
        }
    }
}
