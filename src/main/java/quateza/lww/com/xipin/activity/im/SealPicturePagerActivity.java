/*
 * Extends the RongIM picture pager so that a long press on an image offers to save it to the
 * gallery and, when the image holds a QR code, to act on that code. The code is decoded when the
 * press occurs and kept in recognizedQrText until the user picks the second option. handleQrText
 * then parses it and either asks the server to authenticate joining a group or looks up a user.
 * Both requests go through one shared OrderExtClient presenter, tagged with request code 2 or 1
 * just before the call. onSuccess uses the returned request id to choose how to read the JSON
 * reply and which screen to open before closing the pager.
 */
package quateza.lww.com.xipin.activity.im;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.quateza.baselibrary.bean.QRCodeResult;
import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.quateza.baselibrary.bean.response.LoginResponseEntity;
import com.quateza.baselibrary.bean.response.ScanGroupQrResponseEntity;
import com.quateza.baselibrary.bean.response.SearchFriendInResponseEntity;
import com.ydzl.woostalk.R;

import app.callback.RequestCallback;
import app.util.JsonUtils;
import app.util.SessionManager;
import app.util.ToastUtils;
import lib.base.common.utils.qrcode.QrImageDecoder;

import io.rong.common.FileUtils;
import io.rong.imageloader.core.ImageLoader;
import io.rong.imkit.activity.PicturePagerActivity;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.utilities.PermissionCheckUtil;
import io.rong.imkit.utilities.RongUtils;

import java.io.File;
import java.io.FileNotFoundException;

import quateza.lww.com.xipin.activity.SearchFriendActivity;
import quateza.lww.com.xipin.activity.UserDetailActivity;
import quateza.lww.com.xipin.presenter.friend.OrderExtClient;
import quateza.lww.com.xipin.utils.ImManager;
import quateza.lww.com.xipin.utils.ShareAndQrUtils;

public class SealPicturePagerActivity extends PicturePagerActivity implements RequestCallback {

    /**
     * Decoded QR text from the latest long-pressed image, empty or null when nothing was
     * recognized; it decides whether the second dialog option appears and is acted on.
     */
    private String recognizedQrText;
    /**
     * Presenter that reports results back to this activity through RequestCallback; its request
     * code is set immediately before each call.
     */
    private OrderExtClient presenter;
    /**
     * Group id of the pending join request, kept so onSuccess can refresh that group and post into
     * it once the server replies.
     */
    private String groupId;
    /**
     * Logged-in user parsed from the stored session JSON in onCreate; stays null without a
     * session, which makes searchFriendByPhone do nothing.
     */
    private LoginResponseEntity loginUser;

    /**
     * Stores the group id, tags the call as request 2 and sends an authenticate request for the
     * current member; with an empty session JSON no request is sent, though the id is still
     * stored.
     */
    private void requestGroupInfo(String groupId) {
        this.groupId = groupId;
        presenter.setRequestCode(2);
        AppRequestEntity entity = new AppRequestEntity();
        entity.setGroupId(groupId);
        String sessionInfoJSON = SessionManager.getInstance().getLoginJson();
        if (!TextUtils.isEmpty(sessionInfoJSON)) {
            LoginResponseEntity loginUser = JsonUtils.fromJson(sessionInfoJSON, LoginResponseEntity.class);
            entity.setMemberId(loginUser.getUserInfo().getUserAccountId());
            presenter.getGroupAuthenticate(entity);
        }
    }

    private void handleQrContent(String qrContent) {
        handleQrText(qrContent);

    }

    /**
     * Sends a lookup tagged as request 1 that carries the searched value and the current user's
     * account id; nothing happens when the value is empty or no user is loaded.
     */
    public void searchFriendByPhone(String telPhone) {
        if (!TextUtils.isEmpty(telPhone) && loginUser != null) {
            AppRequestEntity requestEntity = new AppRequestEntity();
            requestEntity.setTelphone(telPhone);
            requestEntity.setFromUserAccountId(loginUser.getUserInfo().getUserAccountId());
            presenter.setRequestCode(1);
            presenter.searchFriendByTelphone(requestEntity);
        }
    }

    /**
     * Parses the decoded text into a typed result: a group code starts a join request, a user code
     * starts a lookup, and empty or unknown content shows a not-recognized toast.
     */
    public void handleQrText(String qrText) {
        if (TextUtils.isEmpty(qrText)) {
            ToastUtils.show(this, getString(R.string.zxing_qr_can_not_recognized));
        } else {
            QRCodeResult qrCodeResult = ShareAndQrUtils.parseQrContent(qrText);
            switch (qrCodeResult.getType()) {
                case GROUP_INFO:
                    String groupId = qrCodeResult.getGroupInfoResult().getGroupId();

                    requestGroupInfo(groupId);
                    break;
                case USER_INFO:


                    // The user id taken from the code is what gets sent in the telephone field of
                    // the lookup.
                    String userId = qrCodeResult.getUserInfoResult().getUserId();

                    searchFriendByPhone(userId);
                    break;
                default:
                    ToastUtils.show(this, getString(R.string.zxing_qr_can_not_recognized));

                    break;
            }
        }
    }

    public void showToast(String message) {
        ToastUtils.show(this,message);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both QR actions call the presenter, so it is created here before any long press can
        // happen.
        presenter = new OrderExtClient(this);
        String sessionInfoJSON = SessionManager.getInstance().getLoginJson();
        if (!TextUtils.isEmpty(sessionInfoJSON)) {
            loginUser = JsonUtils.fromJson(sessionInfoJSON, LoginResponseEntity.class);
        }
    }

    @Override
    public boolean onPictureLongClick(View view, Uri thumbUri, final Uri imageUri) {
        if (imageUri != null) {
            final File imageFile;

            // Remote images are read from the image loader's disk cache, keyed by the full URI
            // string; any other scheme is treated as a local file path.
            if (imageUri.getScheme().startsWith("http") || imageUri.getScheme().startsWith("https")) {
                imageFile = ImageLoader.getInstance().getDiskCache().get(imageUri.toString());
            } else {
                imageFile = new File(imageUri.getPath());
            }
            if (imageFile == null || !imageFile.exists()) {
                return true;
            }

            // Decoding runs on the calling thread before the dialog is built, so the option list
            // already reflects whether a code was found.
            recognizedQrText = QrImageDecoder.decode(imageFile.getPath());
            // Option 0 is always save and option 1, recognize, is added only when text was
            // decoded, which is why the listener maps which 0 and 1 in this order.
            String[] list = TextUtils.isEmpty(recognizedQrText) ?
                    new String[]{getString(io.rong.sight.R.string.rc_save_picture)} :
                    new String[]{getString(io.rong.sight.R.string.rc_save_picture), getString(R.string.zxing_distinguish_picture)};


            OptionsPopupDialog.newInstance(this, list).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
                @Override
                public void onOptionsItemClicked(int which) {
                    if (which == 0) {
                        String[] permissions = {
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        };

                        // If the storage permissions are not already granted, the save stops here
                        // and nothing is copied.
                        if (!PermissionCheckUtil.requestPermissions(SealPicturePagerActivity.this, permissions)) {

                            return;
                        }

                        String filePath = RongUtils.getImageSavePath(SealPicturePagerActivity.this);

                        // The file is checked again because it may have been removed between the
                        // long press and the choice.
                        if (imageFile != null && imageFile.exists()) {

                            // The copy is named after the current time in milliseconds, so later
                            // saves normally produce new files instead of overwriting earlier
                            // ones.
                            String fileName = System.currentTimeMillis() + ".jpg";

                            FileUtils.copyFile(imageFile, filePath + File.separator, fileName);

                            File localFile = new File(filePath + File.separator, fileName);
                            // A FileNotFoundException here is only logged, and the success toast
                            // is not shown.
                            try {
                                //插入系统图库
                                MediaStore.Images.Media
                                        .insertImage(SealPicturePagerActivity.this.getContentResolver(), localFile.getAbsolutePath(),
                                                localFile.getName(), null);

                                //扫描媒体库刷新图片
                                SealPicturePagerActivity.this.sendBroadcast(
                                        new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + localFile.getPath())));

                                String info = SealPicturePagerActivity.this.getString(io.rong.sight.R.string.rc_save_picture_at);
                                ToastUtils.show(SealPicturePagerActivity.this, info);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else {
                            String info = SealPicturePagerActivity.this.
                                    getString(io.rong.callkit.R.string.rc_src_file_not_found);
                            ToastUtils.show(SealPicturePagerActivity.this, info);
                        }
                    } else if (which == 1) {
                        // The field is read at click time, so it holds the result of the most
                        // recent long press.
                        if (!TextUtils.isEmpty(recognizedQrText)) {
                            handleQrContent(recognizedQrText);
                        }
                    }
                }
            }).show();
            return true;
        }
        return false;
    }

    @Override
    public void onSuccess(Object data, int requestId) {
        if (data == null)
            return;

        if (requestId == 2) {
            ScanGroupQrResponseEntity entity = JsonUtils.fromJson(data.toString(), ScanGroupQrResponseEntity.class);
            // Only an "ok" flag is handled; any other flag leaves the pager open with no message.
            if (entity.getGroupAuthenticateFlag().equals("ok")) {
                ScanGroupQrResponseEntity.GroupAuthenticateBean groupAuthenticateBean = entity.getGroupAuthenticate();
                // A value of 0 joins at once: the cached group name and cover are refreshed, a
                // join notice with the user's nickname is posted to the group, the session is
                // flagged as having changed groups, and the pager closes; any other value shows
                // the awaiting-approval message.
                if (groupAuthenticateBean.getIsGroupAuthentication() == 0) {
                    String groupCover = groupAuthenticateBean.getGroupCover();
                    String groupName = groupAuthenticateBean.getGroupName();
                    ImManager.getInstance().refreshGroupInfo(groupId, groupName, groupCover == null ? null : Uri.parse(groupCover));
                    ImManager.getInstance().sendCustomGroupMessage(groupId, loginUser.getUserInfo().getNickName() + "扫码加入了群组"); //当前账号进群
                    SessionManager.getInstance().setGroupChanged(true);
                    finish();
                } else {
                    showMessage(R.string.waite_audit);
                    finish();
                }
            }
        } else if (requestId == 1) {
            SearchFriendInResponseEntity searchInfo = JsonUtils.fromJson(data.toString(), SearchFriendInResponseEntity.class);
            // A reply without user info means the account does not exist.
            if (searchInfo.getUserInfo() == null) {
                showMessage(R.string.seal_account_not_exist);
            } else {
                // A friend opens the detail screen with id, name and avatar; a non-friend who is
                // the current user opens it in self mode; anyone else goes to the search result
                // screen with the whole reply serialized under user_info.
                if (searchInfo.getIsOnMyFriend() == 1) {
                    Intent friendDetail = new Intent(this, UserDetailActivity.class);
                    friendDetail.putExtra("target_id", searchInfo.getUserInfo().getUserAccountId());
                    friendDetail.putExtra("user_name", searchInfo.getUserInfo().getNickName());
                    friendDetail.putExtra("user_portrait", searchInfo.getUserInfo().getAvaterUrl());
                    friendDetail.putExtra("friend_id", searchInfo.getUserInfo().getUserAccountId());
                    startActivity(friendDetail);
                    finish();
                } else {
                    if (searchInfo.getUserInfo().getUserAccountId().equals(loginUser.getUserInfo().getUserAccountId())) {

                        Intent userDetailIntent = new Intent(this, UserDetailActivity.class);
                        userDetailIntent.putExtra("oneself", true);
                        startActivity(userDetailIntent);
                        finish();
                    } else {
                        if (searchInfo.getUserInfo() != null) {

                            Intent userSearchIntent = new Intent(this, SearchFriendActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("from_page", "scan_qr");
                            bundle.putSerializable("user_info", searchInfo);
                            userSearchIntent.putExtras(bundle);
                            startActivity(userSearchIntent);
                            finish();
                        }
                    }
                }
            }
        }

    }

    @Override
    public void onError(Throwable error, int requestId) {
        // A failure of either request only shows the error message as a toast, and the pager stays
        // open.
        showToast(error.getMessage());
    }

    @Override
    public void showLoading(int requestId) {

    }

    @Override
    public void hideLoading(int requestId) {

    }

    public void showMessage(int resId) {
        showToast(getString(resId));
    }

}
