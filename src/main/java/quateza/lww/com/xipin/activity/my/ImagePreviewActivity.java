/*
 * Displays one image given by the launching intent's "url" extra and changes its buttons and title
 * according to the "image_preview_type" extra; each action ends by finishing with a result for the
 * caller. Addresses starting with http or https load through ImageLoader2, and anything else is
 * parsed as a local URI. For type 4679 the title bar's right text starts a chain: fetch an upload
 * token, upload the file, turn the returned text into a file URL, save it as the user's chat
 * cover, then return it as "chat_bg". Both presenters report back through the same onSuccess, so
 * the request code set before each call is what tells the steps apart.
 */
package quateza.lww.com.xipin.activity.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.quateza.baselibrary.bean.response.BaseResponseEntity;
import com.quateza.baselibrary.view.SealTitleBar;
import com.ydzl.woostalk.R;

import app.util.JsonUtils;
import app.util.SessionManager;

import io.rong.imkit.widget.AsyncImageView;

import quateza.lww.com.xipin.presenter.complaint.LogoutPresenter;
import quateza.lww.com.xipin.api.presenter.message.MessageClient;
import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.callback.TextCallback;
import quateza.lww.com.xipin.utils.FileUploader;
import quateza.lww.com.xipin.utils.ShareAndQrUtils;
import com.xipin.ImageLoader2;

public class ImagePreviewActivity extends BaseActivity implements TextCallback {

    private RelativeLayout originLayout;
    private LinearLayout selectOriginLayout;
    private CheckBox originCheckBox;

    private LinearLayout setLayout;
    private TextView cancelButton;
    private TextView setButton;
    private SealTitleBar titleBar;
    private TextView rightText;
    private TextView sendButton;

    /**
     * Read once from the intent. The default 0 matches no branch, so only the image is shown.
     */
    private int previewType;
    private AsyncImageView previewImage;
    private String imageUrl;
    /**
     * Set in onText after the upload and read again in onSuccess code 2, so it has to last between
     * the two asynchronous callbacks.
     */
    private String chatCoverUrl;
    /**
     * Only used here to fetch an upload token, under request code 3.
     */
    private LogoutPresenter uploadPresenter;
    /**
     * Sends the user-info update that carries the new chat cover, under request code 2.
     */
    private MessageClient profilePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_image_preview, 1);
    }

    @Override
    protected void initData() {
        super.initData();
        profilePresenter = new MessageClient(this);
        uploadPresenter = new LogoutPresenter(this);

        Intent data = getIntent();
        imageUrl = data.getStringExtra("url");
        previewType = data.getIntExtra("image_preview_type", 0);
        if (imageUrl.toLowerCase().startsWith("http://") || imageUrl.toLowerCase().startsWith("https://")) {
            ImageLoader2.loadImage(this, previewImage, imageUrl, 4);
        } else {
            previewImage.setImageURI(Uri.parse(imageUrl));
        }

        if (previewType == 4663) {
            setLayout.setVisibility(View.VISIBLE);
            titleBar.setTitle(getString(R.string.seal_select_chat_bg_title));
        } else if (previewType == 4679) {
            rightText.setText(R.string.seal_select_chat_bg_set);
            ShareAndQrUtils.setButtonState(rightText, true);
        } else if (previewType == 4642) {
            originLayout.setVisibility(View.VISIBLE);
            rightText.setText(R.string.seal_select_chat_bg_cancel);
        } else if (previewType == 4644) {
            titleBar.setTitle(getString(R.string.profile_picture_detail));
            rightText.setText(R.string.profile_picture_more);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        originLayout = (RelativeLayout) findViewById(R.id.rl_orgin);
        selectOriginLayout = (LinearLayout) findViewById(R.id.ll_select_orgin);
        originCheckBox = (CheckBox) findViewById(R.id.cb_select_orgin);
        selectOriginLayout.setOnClickListener(this);

        setLayout = findViewById(R.id.ll_set);
        sendButton = findViewById(R.id.tv_send);
        sendButton.setOnClickListener(this);
        previewImage = (AsyncImageView) findViewById(R.id.iv_content);
        titleBar = getTitleBar();
        rightText = titleBar.getTvRight();
        // Types 4663 and 4642 close the screen without setting a result, and 4679 starts the
        // upload chain.
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (previewType == 4663) {
                    finish();
                } else if (previewType == 4679) {
                    uploadImage();
                } else if (previewType == 4642) {
                    finish();
                }
            }
        });
        cancelButton = findViewById(R.id.tv_cancel);
        setButton = findViewById(R.id.tv_set);
        setButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_select_orgin:
                originCheckBox.setChecked(!originCheckBox.isChecked());
                break;
            case R.id.tv_cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.tv_set:
                // Set returns RESULT_OK with an empty intent, so the caller learns only that the
                // image was accepted.
                Intent setIntent = new Intent();
                setResult(RESULT_OK, setIntent);
                finish();
                break;
            case R.id.tv_send:
                Intent sendIntent = new Intent();
                sendIntent.putExtra("url", "file://" + imageUrl);
                // Reports whether the original-size box was ticked. Tapping the surrounding layout
                // toggles it.
                sendIntent.putExtra("orgin", originCheckBox.isChecked());
                setResult(RESULT_OK, sendIntent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(Object object, int code) {
        super.onSuccess(object, code);
        if (code == 3) {
            BaseResponseEntity baseResponseEntity = JsonUtils.fromJson(object.toString(), BaseResponseEntity.class);
            String easyUploadToken = baseResponseEntity.getEasyUploadToken();
            if (imageUrl != null) {
                // The loading indicator stays up until onText, which hides it whether the upload
                // worked or not.
                showLoading(2);
                // This activity is passed as the TextCallback, so the outcome of the upload
                // arrives in onText.
                FileUploader.uploadFile(ImagePreviewActivity.this, Uri.parse(imageUrl), easyUploadToken, this);
            }
        } else if (code == 2) {
            BaseResponseEntity response = JsonUtils.fromJson(object.toString(), BaseResponseEntity.class);
            String status = response.getUpdateFlag();
            // Only an "ok" flag updates the cached login info and closes the screen. Any other
            // value leaves the screen open and shows nothing.
            if (status.equals("ok")) {
                loginInfo.getUserInfo().setChatCover(chatCoverUrl);
                // Writes the whole login object back to SessionManager as JSON, so later reads of
                // the session see the new cover.
                SessionManager.getInstance().saveUserInfo(JsonUtils.toJson(loginInfo));
                Intent intent = new Intent();
                intent.putExtra("chat_bg", chatCoverUrl);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onText(String text) {
        hideLoading(2);
        if (TextUtils.isEmpty(text)) {
            showToastById(R.string.request_fail);
            return;
        }
        // FileUploader.fileUrl turns the returned text into the address that is stored as the
        // cover.
        chatCoverUrl = FileUploader.fileUrl(text);
        submitChatCover();
    }

    private void submitChatCover() {
        AppRequestEntity requestEntity = new AppRequestEntity();
        requestEntity.setUserInfoId(loginInfo.getUserInfo().getId());
        if (!TextUtils.isEmpty(chatCoverUrl)) {
            requestEntity.setChatCover(chatCoverUrl);
        }
        // Request code 2 sends the reply to the cover-saving branch of onSuccess.
        profilePresenter.setRequestCode(2);
        profilePresenter.updateUserInfo(requestEntity);
    }

    private void uploadImage() {
        // Code 3 sends the token reply to the branch that starts the file upload.
        uploadPresenter.setRequestCode(3);
        uploadPresenter.fetchUploadToken();
    }
}
