/*
 * Shows the signed-in user's profile rows from the cached login info and sends each tap to an edit
 * screen or to the avatar flow. Nickname and gender edits come back through onActivityResult under
 * request codes 100 and 101 and only change the rows shown. Changing the avatar runs a chain: pick
 * a photo, fetch an upload token (code 3), upload it, turn the returned key into a URL in onText,
 * and send it as a user-info update (code 1). On an "ok" flag it pushes the new name and avatar to
 * RongIM, rewrites the stored login JSON and reloads the header image. Both presenters share this
 * onSuccess, so the request code set before each call tells the replies apart.
 */
package quateza.lww.com.xipin.activity.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.quateza.baselibrary.bean.response.BaseResponseEntity;
import com.quateza.baselibrary.bean.response.LoginResponseEntity;
import com.quateza.baselibrary.view.SealTitleBar;
import com.ydzl.woostalk.R;

import app.util.JsonUtils;
import app.util.SessionManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import quateza.lww.com.xipin.presenter.complaint.LogoutPresenter;
import quateza.lww.com.xipin.api.presenter.message.MessageClient;
import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.callback.TextCallback;
import quateza.lww.com.xipin.dialog.PhotoPickerDialog;
import quateza.lww.com.xipin.ui.view.SettingItemView;
import quateza.lww.com.xipin.ui.view.UserInfoItemView;
import quateza.lww.com.xipin.utils.FileUploader;
import com.xipin.ImageLoader2;

public class MyAccountActivity extends BaseActivity implements TextCallback {

    private UserInfoItemView userInfoItem;
    private SettingItemView nicknameItem;
    private SettingItemView phoneItem;
    private SettingItemView woostalkIdItem;
    private SettingItemView genderItem;
    private SettingItemView standbyPhoneItem;

    private MessageClient presenter;
    private LogoutPresenter uploadPresenter;

    /**
     * Kept between the photo pick and the token reply, because the upload can only start once the
     * token arrives.
     */
    private Uri pickedImageUri;

    /**
     * Set in onText and read in onSuccess code 1 for RongIM, the stored login JSON and the header
     * image.
     */
    private String avatarUrl;
    /**
     * If empty or "0", the ID row may still open its edit screen. It is reread in onRestart.
     */
    private String woostalkUpdatedFlag;
    private int gender = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_my_info, 1);
    }


    @Override
    protected void initData() {
        super.initData();

        woostalkUpdatedFlag = loginInfo.getUserInfo().getIsUdpatedWoostlak();

        presenter = new MessageClient(this);
        uploadPresenter = new LogoutPresenter(this);

        phoneItem.setValue(loginInfo.getUserInfo().getTelphone());
        nicknameItem.setValue(loginInfo.getUserInfo().getNickName());
        // Maps 0 to the no_dex text, 1 to female and any other value to male.
        gender = loginInfo.getUserInfo().getGender();
        if (gender == 0) {
            genderItem.setValue(R.string.no_dex);
        } else if (gender == 1) {
            genderItem.setValue(R.string.seal_gender_female);
        } else {
            genderItem.setValue(R.string.seal_gender_man);
        }
        ImageLoader2.loadImage(MyAccountActivity.this, userInfoItem.getHeaderImageView(), loginInfo.getUserInfo().getAvaterUrl(), 4, R.drawable.common_default_portrait);
        woostalkIdItem.setValue(loginInfo.getUserInfo().getWoostalkId());
        // Asks for fresh account info under request code 2.
        loadAccountInfo();
    }

    @Override
    protected void initView() {
        super.initView();
        SealTitleBar titleBar = getTitleBar();
        titleBar.setTitle(R.string.seal_mine_my_account);

        userInfoItem = findViewById(R.id.uiv_userinfo);
        userInfoItem.setOnClickListener(this);

        nicknameItem = findViewById(R.id.siv_nickname);
        nicknameItem.setOnClickListener(this);

        woostalkIdItem = findViewById(R.id.siv_saccount);
        woostalkIdItem.setOnClickListener(this);

        phoneItem = findViewById(R.id.siv_phonenumber);

        genderItem = findViewById(R.id.siv_gender);
        standbyPhoneItem = findViewById(R.id.siv_standby_phone);
        standbyPhoneItem.setOnClickListener(this);
        genderItem.setOnClickListener(this);

        findViewWithClick(R.id.siv_more, true);
    }

    @Override
    protected void afterInit() {
        super.afterInit();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the rows keep their old values.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    String userName = data.getStringExtra("user_name");
                    nicknameItem.setValue(userName);
                    break;
                case 101:
                    // A missing extra defaults to 1. Only 1 is shown as 女 and every other value as
                    // 男, and the value is also kept in gender.
                    int userSex = data.getIntExtra("user_sex", 1);
                    genderItem.setValue(userSex == 1 ? "女" : "男");
                    gender = userSex;
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.uiv_userinfo:
                showPicturePicker();
                break;
            case R.id.siv_nickname:
                startActivityForResult(new Intent(this, UpdateNameActivity.class), 100);
                break;
            case R.id.siv_saccount:
                // The ID edit screen opens only while the flag is empty or "0". Once the flag
                // holds anything else, tapping this row does nothing.
                if (TextUtils.isEmpty(woostalkUpdatedFlag) || woostalkUpdatedFlag.equals("0")) {
                    startActivity(new Intent(this, UpdateStAccountActivity.class));
                }
                break;
            case R.id.siv_standby_phone:
                startActivity(new Intent(this, UpdatePhoneActivity.class));
                break;
            case R.id.siv_more:
                // Shares request code 100 with the nickname screen, so an OK result from here is
                // also read for a "user_name" extra.
                startActivityForResult(new Intent(this, UpdateUserInfoActivity.class), 100);
                break;
            case R.id.siv_gender:
                startActivityForResult(new Intent(this, UpdateGenderActivity.class), 101);
                break;
        }
    }


    @Override
    protected void onRestart() {
        // On return from another screen, refreshes the ID row and its edit flag from loginInfo,
        // but only while a session is logged in.
        super.onRestart();
        // 更改wid
        if (SessionManager.getInstance().isLoggedIn()) {
            String wid = loginInfo.getUserInfo().getWoostalkId();
            woostalkUpdatedFlag = loginInfo.getUserInfo().getIsUdpatedWoostlak();
            woostalkIdItem.setValue(wid);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SessionManager.getInstance().isLoggedIn();
    }

    @Override
    public void onSuccess(Object object, int code) {
        super.onSuccess(object, code);
        //修改个人信息
        if (code == 1) {
            BaseResponseEntity response = JsonUtils.fromJson(object.toString(), BaseResponseEntity.class);
            String status = response.getUpdateFlag();
            // RongIM gets the nickname currently shown in the row, not the stored one, together
            // with the uploaded avatar URL.
            if (status.equals("ok")) {
                RongIM.getInstance().setCurrentUserInfo(new UserInfo(loginInfo.getUserInfo().getUserAccountId(), nicknameItem.getValue(), Uri.parse(avatarUrl)));
                // The stored login JSON is read fresh from SessionManager instead of from
                // loginInfo, patched with the name and avatar, and written back. The two flags
                // raised next mark the user info as changed and due for a refresh.
                LoginResponseEntity response2 = JsonUtils.fromJson(SessionManager.getInstance().getLoginJson(), LoginResponseEntity.class);
                response2.getUserInfo().setNickName(nicknameItem.getValue());
                response2.getUserInfo().setAvaterUrl(avatarUrl);
                SessionManager.getInstance().saveUserInfo(JsonUtils.toJson(response2));
                SessionManager.getInstance().setUserInfoChanged(true);
                SessionManager.getInstance().setNeedRefresh(true);
                ImageLoader2.loadImage(this, userInfoItem.getHeaderImageView(), avatarUrl, 4, R.drawable.common_default_portrait);
            }
            //请求头像token
        } else if (code == 3) {
            BaseResponseEntity baseResponseEntity = JsonUtils.fromJson(object.toString(), BaseResponseEntity.class);
            String easyUploadToken = baseResponseEntity.getEasyUploadToken();
            // With no picked image the token is discarded and nothing is uploaded.
            if (pickedImageUri != null) {
                FileUploader.uploadPortrait(1, pickedImageUri, easyUploadToken, MyAccountActivity.this);
            }
        }
    }


    private void loadAccountInfo() {
        presenter.setRequestCode(2);
        AppRequestEntity requestEntity = new AppRequestEntity();
        requestEntity.setFromUserAccountId(loginInfo.getUserInfo().getUserAccountId());
        presenter.getUserInfo(requestEntity);
    }


    private void showPicturePicker() {
        PhotoPickerDialog.Builder builder = new PhotoPickerDialog.Builder();
        // The picked URI goes straight to uploadPickedPicture, with no preview or confirmation
        // step in between.
        builder.setOnPhotoSelectedListener(new PhotoPickerDialog.OnPhotoSelectedListener() {
            @Override
            public void onPhotoSelected(Uri uri) {
                uploadPickedPicture(uri);
            }
        });
        PhotoPickerDialog dialog = builder.build();
        dialog.show(getSupportFragmentManager(), "select_picture_dialog");
    }

    private void uploadPickedPicture(Uri uri) {
        // Stored first because the token reply in onSuccess needs it to start the upload.
        pickedImageUri = uri;
        uploadPresenter.setRequestCode(3);
        uploadPresenter.fetchUploadToken();
    }

    @Override
    public void onText(String text) {
        // An empty result counts as a failed upload: a toast is shown and no profile update is
        // sent.
        if (TextUtils.isEmpty(text)) {
            showToastById(R.string.request_fail);
            return;
        }
        // The avatar URL is the file address of the key returned by the upload.
        avatarUrl = FileUploader.fileUrl(text);
        submitAvatar();
    }

    private void submitAvatar() {
        AppRequestEntity requestEntity = new AppRequestEntity();
        requestEntity.setUserInfoId(loginInfo.getUserInfo().getId());
        if (!TextUtils.isEmpty(avatarUrl)) {
            requestEntity.setAvaterUrl(avatarUrl);
        }
        // Request code 1 sends the reply to the branch that saves the avatar and name.
        presenter.setRequestCode(1);
        presenter.updateUserInfo(requestEntity);
    }
}
