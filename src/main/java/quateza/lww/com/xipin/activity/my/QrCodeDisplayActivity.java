/*
 * Shows a QR card for either a group or the logged-in user, chosen by the "qrcode_display" extra,
 * and lets the user save the card or share it. initView reads the intent extras, binds the views
 * and creates the presenter. initData, which relies on those fields, draws the QR bitmap, fills
 * the header and asks the presenter for the profile, and onSuccess then fills the invite-code
 * line. Saving captures the whole card layout as a bitmap, and onSaved records the returned path
 * in qrPath. Both share buttons need a saved image: they first try the path SessionManager holds
 * for targetId, then fall back to qrPath.
 */
package quateza.lww.com.xipin.activity.my;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.quateza.baselibrary.bean.response.VipInfoResponseEntity;
import com.quateza.baselibrary.utils.qrcode.barcodescanner.BarcodeEncoder;
import com.quateza.baselibrary.view.SealTitleBar;
import com.xipin.ImageLoader2;
import com.ydzl.woostalk.R;

import app.callback.ResponseListener;
import app.util.FileUtils2;
import app.util.JsonUtils;
import app.util.SessionManager;
import app.util.ViewUtils;
import app.util.model.QrCodeType;

import io.rong.imlib.model.Conversation;
import io.rong.message.ImageMessage;

import java.io.File;
import java.util.ArrayList;

import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.constants.LayoutKeys;
import quateza.lww.com.xipin.dialog.PhotoPickDialog;
import quateza.lww.com.xipin.api.presenter.message.MessageClient;
import quateza.lww.com.xipin.utils.ShareAndQrUtils;

public class QrCodeDisplayActivity extends BaseActivity implements ResponseListener {

    private SealTitleBar titleBar;
    /**
     * Set from the intent in initView. Only GROUP and PRIVATE are handled, so any other value,
     * including null when the extra is missing, leaves the title, tips and QR image untouched.
     */
    private QrCodeType displayType;
    private ImageView qrCode;
    private ImageView portrait;
    private TextView mainInfo;
    private TextView subInfo;
    private TextView describe;
    private LinearLayout captureArea;
    /**
     * Path of the last saved card image, or empty after a failed save. The share actions treat an
     * empty value as nothing saved and show the save_location toast.
     */
    private String qrPath;
    /**
     * These three group fields are read from the intent only when displayType is GROUP; otherwise
     * they stay null.
     */
    private String groupPortraitUrl;
    private String groupNickName;
    private String groupMembers;
    /**
     * Used as the group id in the invite URL, and as the key both for saving the image and for
     * looking up a stored QR path.
     */
    private String targetId;
    private TextView inviteCodeView;
    /**
     * Filled in initData before the group QR is built, because createGroupQrBitmap puts it in the
     * invite URL.
     */
    private String userAccountId;
    private MessageClient presenter;


    /**
     * 创建个人二维码
     */


    public static Bitmap createQrBitmap(String uid) {
        // Encodes the profile URL for uid as a 400x400 QR matrix and turns it into a bitmap. On a
        // WriterException the trace is printed and the still-null bitmap is returned. An
        // IllegalArgumentException also returns null, and callers pass that straight to
        // setImageBitmap, which leaves the view empty.
        String url = ShareAndQrUtils.buildUserInfoUrl(uid);
        MultiFormatWriter encoder = new MultiFormatWriter();
        Bitmap mQrBitmap = null;
        try {
            BitMatrix matrix = encoder.encode(url, BarcodeFormat.QR_CODE, 400, 400);
            BarcodeEncoder toBitmapConverter = new BarcodeEncoder();
            mQrBitmap = toBitmapConverter.createBitmap(matrix);
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            return null;
        }
        return mQrBitmap;
    }

    /**
     * Below API 23 the storage permission is granted at install time, so the method returns true.
     * From API 23 on, it requests the permission with request code 100 when it is missing and
     * returns false, so the caller stops at once.
     */
    private boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                return false;
            }
        }
        return true;
    }

/** 请求用户邀请码 */

    private void requestQrInfo() {
        // Tags the call with request code -3. onSuccess does not check the code, though, and
        // parses any non-null result as a VipInfoResponseEntity.
        presenter.setRequestCode(-3);
        AppRequestEntity entity = new AppRequestEntity();
        presenter.getProfile(entity);
    }
/** 保存图片到本地 */

    private void saveQrToPhone() {
        // Returns early while storage permission is still being requested, so nothing is captured
        // or written.
        if (!checkStoragePermission()) {
            return;
        }
        loginInfo.getUserInfo().getUserAccountId();
        // Snapshots the card container, which holds the QR, portrait, texts and invite code, and
        // saves it under targetId. The activity itself is passed as the listener, and onSaved
        // stores the path that comes back.
        FileUtils2.saveBitmap(targetId, this,
                ViewUtils.captureView(captureArea), "wooostalk.png", this);
    }

    private void shareToSealtalk() {
        // A stored path for this target wins only if its file still exists. Otherwise qrPath keeps
        // whatever an earlier save in this screen set.
        String path = SessionManager.getInstance().getQrPath(targetId);
        if (FileUtils2.fileExists(path)) {
            qrPath = path;
        }

        if (!TextUtils.isEmpty(qrPath)) {
            Uri uri = Uri.fromFile(new File(qrPath));
            // Uses the same file URI for both the thumbnail and the local image; true requests the
            // full image rather than a compressed one.
            ImageMessage imageMessage = ImageMessage.obtain(uri, uri, true);
            // Built with an empty target id and ConversationType.NONE, so the message names no
            // conversation of its own. It travels only as the forward list passed to
            // ForwardActivity.
            io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain("", Conversation.ConversationType.NONE, imageMessage);

            Intent intent = new Intent(this, ForwardActivity.class);
            ArrayList<io.rong.imlib.model.Message> messageArrayList = new ArrayList<>();
            messageArrayList.add(message);
            intent.putExtra("qr", qrPath);
            intent.putParcelableArrayListExtra("forward_message_list", messageArrayList);
            // Sends the raw file path alongside the message list, and sets enable_toast to false.
            // The forward screen is started with request code 1000.
            intent.putExtra("enable_toast", false);
            startActivityForResult(intent, 1000);
        } else {
            showToastById(R.string.save_location);
        }
    }

    /**
     * Runs only for a non-null result. The invite code is shown only when the user's membership is
     * valid and the code is non-empty. For example, if the label resource reads "Code: " and the
     * code is "X7K2", the view shows "Code: X7K2"; in every other case the view keeps its layout
     * text.
     */
    @Override
    public void onSuccess(Object result, int requestCode) {
        super.onSuccess(result, requestCode);
        if (result != null) {
            VipInfoResponseEntity vipInfo = JsonUtils.fromJson(result.toString(), VipInfoResponseEntity.class);
            VipInfoResponseEntity.BodyBean.UserBean user = vipInfo.getBody().getUser();
            String inviteCode = user.getInviteCode();
            String invite_code = getResources().getString(R.string.my_invitecode);
            if (user.isIsMemberValid() && !TextUtils.isEmpty(inviteCode)) {
                inviteCodeView.setText(invite_code + inviteCode);
            }
        }
    }

    @Override
    public void onSaved(String path) {
        // Stored even when it is empty, so a failed save clears a path from an earlier save in
        // this screen.
        this.qrPath = path;
        if (TextUtils.isEmpty(path)) {
            showToastById(R.string.save_fail);
        } else {
            showToastById(R.string.save_success);
        }
    }

    /**
     * 创建群二维码
     */
    public Bitmap createGroupQrBitmap(String groupId) {
        // The invite URL combines groupId with userAccountId, so initData must set userAccountId
        // before this runs. Failures return null exactly as in createQrBitmap.
        String url = ShareAndQrUtils.buildGroupInviteUrl(groupId, userAccountId);
        MultiFormatWriter encoder = new MultiFormatWriter();
        Bitmap mQrBitmap = null;
        try {
            BitMatrix matrix = encoder.encode(url, BarcodeFormat.QR_CODE, 400, 400);
            BarcodeEncoder toBitmapConverter = new BarcodeEncoder();
            mQrBitmap = toBitmapConverter.createBitmap(matrix);
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            return null;
        }
        return mQrBitmap;
    }

    @Override
    protected void initData() {
        super.initData();
        // Read first, because the GROUP branch below needs it when it builds the invite URL.
        userAccountId = loginInfo.getUserInfo().getUserAccountId();
        if (displayType == QrCodeType.GROUP) {
            Bitmap bitmap = createGroupQrBitmap(targetId);
            qrCode.setImageBitmap(bitmap);
            mainInfo.setText(groupNickName);
            // Appends the unit character to the member count taken from the intent; for example,
            // "12" is shown as "12人".
            subInfo.setText(groupMembers + "人");
            ImageLoader2.loadImage(this, portrait, groupPortraitUrl, 10, R.drawable.common_default_portrait);

        } else if (displayType == QrCodeType.PRIVATE) {
            String telphone = loginInfo.getUserInfo().getTelphone();
            // For a personal card, the telephone number is the value passed as uid into the
            // profile URL.
            Bitmap bitmap = createQrBitmap(telphone);
            qrCode.setImageBitmap(bitmap);
            ImageLoader2.loadImage(this, portrait, loginInfo.getUserInfo().getAvaterUrl(), 10, R.drawable.common_default_portrait);
            mainInfo.setText(loginInfo.getUserInfo().getNickName());
        }
        // Sent for both card types, since the invite-code line appears on either card.
        requestQrInfo();
    }

    @Override
    protected void initView() {
        super.initView();
        titleBar = getTitleBar();
        Intent intent = getIntent();
        // With no launching intent there are no extras to read, so the screen closes before
        // touching any view.
        if (intent == null) {
            finish();
            return;
        }
        displayType = (QrCodeType) intent.getSerializableExtra("qrcode_display");
        targetId = intent.getStringExtra("target_id");
        String fromId = intent.getStringExtra("from_id");

        TextView mDiscoverText = (TextView) findViewById(R.id.profile_tv_qr_card_info_no_code_describe);
        describe = (TextView) findViewById(R.id.profile_tv_qr_card_info_describe);
        // Only the GROUP branch reads the name, member count and portrait extras. Both branches
        // pick the title and the tips text.
        if (displayType == QrCodeType.GROUP) {
            groupNickName = intent.getStringExtra("group_nick_name");
            groupMembers = intent.getStringExtra("group_members");
            groupPortraitUrl = intent.getStringExtra(LayoutKeys.groupHeaderKey);
            titleBar.setTitle(R.string.profile_group_qrcode);
            describe.setText(R.string.profile_qrcode_group_tips);
        } else if (displayType == QrCodeType.PRIVATE) {
            titleBar.setTitle(R.string.seal_main_mine_qrcode);
            describe.setText(R.string.profile_qrcode_private_tips);
        }

        captureArea = (LinearLayout) findViewById(R.id.profile_fl_card_capture_area_container);
        portrait = (ImageView) findViewById(R.id.profile_iv_card_info_portrait);
        mainInfo = (TextView) findViewById(R.id.profile_tv_qr_info_main);
        subInfo = (TextView) findViewById(R.id.profile_tv_qr_info_sub);
        qrCode = (ImageView) findViewById(R.id.profile_iv_qr_code);
        inviteCodeView = findViewById(R.id.profile_tv_inviteCode);
        findViewById(R.id.profile_tv_qr_save_phone).setOnClickListener(this);
        findViewById(R.id.profile_tv_qr_share_to_sealtalk).setOnClickListener(this);
        findViewById(R.id.profile_tv_qr_share_to_wechat).setOnClickListener(this);

        // Created last; requestQrInfo in initData depends on it.
        presenter = new MessageClient(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.profile_tv_qr_share_to_sealtalk:
                shareToSealtalk();
                break;
            case R.id.profile_tv_qr_share_to_wechat:
                // Resolves the image path the same way shareToSealtalk does. The file is decoded
                // once here, before the dialog opens, and the listener captures that bitmap; if
                // decoding fails it is null and is passed on as is.
                String path = SessionManager.getInstance().getQrPath(targetId);
                if (FileUtils2.fileExists(path)) {
                    qrPath = path;
                }

                if (!TextUtils.isEmpty(qrPath)) {
                    Bitmap bitmap = BitmapFactory.decodeFile(qrPath);
                    final PhotoPickDialog build = new PhotoPickDialog.Builder().build();
                    build.setPickListener(new PhotoPickDialog.PickListener() {

                        @Override
                        public void onPick(int position) {
                            // Pick position 1 shares with mode 1; any other position shares with
                            // mode 2.
                            if (position == 1) {
                                ShareAndQrUtils.shareImageToWeChat(QrCodeDisplayActivity.this, bitmap, " ", 1);
                            } else {
                                ShareAndQrUtils.shareImageToWeChat(QrCodeDisplayActivity.this, bitmap, " ", 2);
                            }
                        }
                    });
                    build.show(getSupportFragmentManager(), null);

                } else {
                    showToastById(R.string.save_location);
                }
                break;
            case R.id.profile_tv_qr_save_phone:
                saveQrToPhone();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the card layout through the base-class helper; the view ids looked up in initView
        // come from this layout.
        initLayout(R.layout.activity_qr_code_display, 1);
    }
}
