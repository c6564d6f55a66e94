/*
 * Lets the user edit a friend's remark name, spare phone, description and picture, then save them
 * in one request. initData reads "target_id" from the intent, closing the screen if it is absent,
 * and asks OrderExtClient for the friend's info with code 2, which onSuccess uses to fill the
 * fields. Picking an image requests an upload token with code 3 on LogoutPresenter. The token goes
 * to FileUploader, whose text callback onText stores the new picture URL. Save sends everything
 * with code 1; an "ok" flag marks the session for refresh and closes with RESULT_OK. onSuccess
 * branches on the what values 1, 2 and 3, matching the codes set before each request.
 */
package quateza.lww.com.xipin.activity.friend;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.quateza.baselibrary.bean.response.BaseResponseEntity;
import com.quateza.baselibrary.bean.response.FriendAllInfoResposeEntity;
import com.xipin.ImageLoader2;
import com.ydzl.woostalk.R;

import app.util.JsonUtils;
import app.util.SessionManager;

import io.rong.imkit.widget.AsyncImageView;

import java.util.ArrayList;

import quateza.lww.com.xipin.callback.TextCallback;
import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.presenter.complaint.LogoutPresenter;
import quateza.lww.com.xipin.presenter.friend.OrderExtClient;
import quateza.lww.com.xipin.utils.FileUploader;
import quateza.lww.com.xipin.utils.ShareAndQrUtils;

public class EditUserDescribeActivity extends BaseActivity implements TextCallback {

    private EditText displayNameEdit;
    private EditText phoneEdit;
    private EditText describeEdit;
    private TextView moreNumText;
    /**
     * Friend account id taken from the "target_id" extra; it is the to-account in both the fetch
     * request and the save request.
     */
    private String targetId;
    private AsyncImageView photoView;
    /**
     * Set from the selector result just before uploadAvatar; the code-3 success branch uploads
     * only when this is non-null.
     */
    private Uri imageUri;
    private LogoutPresenter avatarPresenter;
    /**
     * Starts as the friend's stored picture URL from showFriendInfo and is replaced by onText
     * after an upload; save sends it only when non-empty.
     */
    private String imageUrl;
    private OrderExtClient friendPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_edit_user_describe, 1);
    }

    private void requestFriendInfo(){
        AppRequestEntity requestEntity = new AppRequestEntity();
        requestEntity.setFromUserAccountId(loginInfo.getUserInfo().getUserAccountId());
        requestEntity.setToUserAccountId(targetId);
        friendPresenter.setRequestCode(2);
        friendPresenter.getAllFriendInfo(requestEntity);
    }

    /**
     * Only fetches an upload token; the file itself is sent later, in the what == 3 branch of
     * onSuccess, once the token arrives.
     */
    private void uploadAvatar(){
        avatarPresenter.setRequestCode(3);
        avatarPresenter.fetchUploadToken();
    }
    @Override
    protected void initData() {
        super.initData();
        targetId = getIntent().getStringExtra("target_id");
        // Without a target there is nothing to load or save, so the screen closes before the
        // presenters are created or any request is sent.
        if(TextUtils.isEmpty(targetId)){
            finish();
            return;
        }
        friendPresenter = new OrderExtClient(this);
        avatarPresenter = new LogoutPresenter(this);
        requestFriendInfo();
    }

    @Override
    protected void initView() {
        super.initView();
        getTitleBar().setTitle(getString(R.string.profile_set_display_name));
        TextView tvRight = getTitleBar().getTvRight();
        tvRight.setOnClickListener(this);
        tvRight.setText(R.string.save);
        ShareAndQrUtils.setButtonState(tvRight,true);
        displayNameEdit = findView(R.id.et_display_name);
        phoneEdit = findView(R.id.et_phone);
        describeEdit = findView(R.id.et_more);
        moreNumText = findView(R.id.tv_more_num);
        moreNumText.setText(getString(R.string.seal_describe_more_num,0));
        findViewWithClick(R.id.fl_more,true);
        photoView = findViewById(R.id.iv_photo);

    }

    @Override
    protected void afterInit() {
        super.afterInit();
        describeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows how many of 400 characters remain: 25 typed characters show 375. This also
                // runs when showFriendInfo fills the field, so the count matches the loaded
                // description.
                moreNumText.setText(""+(400-s.length()));
            }
        });
    }



    /**
     * 请求拍照获取用户头像
     */
    public void openImageSelector() {

        com.donkingliang.imageselector.utils.ImageSelector.ImageSelectorBuilder builder = com.donkingliang.imageselector.utils.ImageSelector.builder();
        builder.useCamera(true);
        builder.setSingle(true);
        builder.canPreview(true);
        builder.setMaxSelectCount(1);
        // The result arrives in onActivityResult, which checks only RESULT_OK and a non-empty
        // "select_result" list, not this request code.
        builder.start(this, 100); // 请求码自己定义(此处自定义为100)
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            ArrayList<String> result = data.getStringArrayListExtra("select_result");
            if (result == null || result.size() == 0) {
                return;
            }

            // Single selection is set above, so only the first path is used.
            imageUri = Uri.parse(result.get(0));
            uploadAvatar();


        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fl_more:
                openImageSelector();
                break;


            case R.id.tv_right:
                AppRequestEntity requestEntity = new AppRequestEntity();
                requestEntity.setFromUserAccountId(loginInfo.getUserInfo().getUserAccountId());
                requestEntity.setToUserAccountId(targetId);
                String displayName = displayNameEdit.getText().toString();
                String phoneStr = phoneEdit.getText().toString();
                String describeStr = describeEdit.getText().toString();
                // Remarks and description are always sent, as "" when blank, so clearing them
                // takes effect. Spare phone and picture are left unset when empty.
                if (!TextUtils.isEmpty(displayName)) {
                    requestEntity.setUserRemarks(displayName);
                }else {
                    requestEntity.setUserRemarks("");
                }
                if (!TextUtils.isEmpty(phoneStr)) {
                    requestEntity.setSparePhone(phoneStr);
                }
                if (!TextUtils.isEmpty(describeStr)) {
                    requestEntity.setUserDescribe(describeStr);
                }else {
                    requestEntity.setUserDescribe("");
                }
                if(!TextUtils.isEmpty(imageUrl)){
                    requestEntity.setUserCart(imageUrl);
                }
                // Code 1 routes the reply to the what == 1 branch of onSuccess.
                friendPresenter.setRequestCode(1);
                friendPresenter.updateAdditionalInformation(requestEntity);
                break;
        }
    }

    @Override
    public void onSuccess(Object data, int what) {
        super.onSuccess(data, what);
        if(what == 1){
            BaseResponseEntity entity = JsonUtils.fromJson(data.toString(),BaseResponseEntity.class);
            // Only an "ok" flag closes the screen; any other value leaves the edits on screen.
            if(entity.getUpdateUserMoreInfoFlag().equals("ok")){
                //请求成功
                SessionManager.getInstance().setNeedRefresh(true);
                // Hands the launching intent back as result data, so the caller sees RESULT_OK
                // with its own extras.
                setResult(RESULT_OK,getIntent());
                finish();
            }
        }else if(what == 2){
            FriendAllInfoResposeEntity allInfoResposeEntity = JsonUtils.fromJson(data.toString(),FriendAllInfoResposeEntity.class);
            if(allInfoResposeEntity.getFriend() != null){
                showFriendInfo(allInfoResposeEntity.getFriend());
            }
        }else if(what == 3){
            BaseResponseEntity response = JsonUtils.fromJson(data.toString(),BaseResponseEntity.class);
            String token = response.getEasyUploadToken();
            if(imageUri != null){
                // Passing this as the TextCallback makes the uploader's result arrive in onText.
                FileUploader.uploadFile(this, imageUri, token, this);
            }
        }
    }

    private void showFriendInfo(FriendAllInfoResposeEntity.FriendBean bean) {
        // Preloading the current URL means a save without a new pick resends the existing picture
        // instead of leaving it out.
        imageUrl = bean.getUserCart();
        String phone = bean.getSparePhone();
        String remark = bean.getUserRemarks();
        String desc = bean.getUserDescribe();
        //头像，信息
        displayNameEdit.setText(remark);
        phoneEdit.setText(phone);
        describeEdit.setText(desc);
        if(!TextUtils.isEmpty(imageUrl)){
            ImageLoader2.loadImage(this,photoView,imageUrl, 4);
        }

    }


    @Override
    public void onText(String text) {
        // The text from the uploader is turned into a URL by FileUploader.fileUrl. This URL is
        // shown right away and is what the next save sends.
        imageUrl = FileUploader.fileUrl(text);
        ImageLoader2.loadImage(this,photoView,imageUrl, 4);
    }
}
