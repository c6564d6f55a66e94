/*
 * Builds the user's profile page: name, avatar, woostalk id and invitation code from the stored
 * login JSON, plus rows that open the VIP, QR code, account, language, about, AI and feedback
 * screens. onViewInit finds the views and registers the clicks, initData fills the views once, and
 * onResume fills them again when the session reports that user info changed. onClick sends every
 * registered view to its action by view id. The complaint row opens and closes an inline panel
 * instead of starting a screen.
 */
package quateza.lww.com.xipin.fragment.circle;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quateza.baselibrary.bean.response.LoginResponseEntity;
import com.ydzl.woostalk.R;

import app.util.JsonUtils;
import app.util.SessionManager;
import app.util.model.QrCodeType;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.CSCustomServiceInfo;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;

import quateza.lww.com.xipin.activity.ChangeLanguageActivity;
import quateza.lww.com.xipin.activity.my.AIRecognitionActivity;
import quateza.lww.com.xipin.activity.my.AboutUsActivity;
import quateza.lww.com.xipin.activity.my.AccountSettingActivity;
import quateza.lww.com.xipin.activity.my.InviterCodeActivity;
import quateza.lww.com.xipin.activity.my.MyAccountActivity;
import quateza.lww.com.xipin.activity.my.MyVipActivity;
import quateza.lww.com.xipin.activity.my.QrCodeDisplayActivity;
import quateza.lww.com.xipin.activity.my.VipActivity;
import quateza.lww.com.xipin.activity.my.VipPowerActivity;
import quateza.lww.com.xipin.base.BaseFragment;
import quateza.lww.com.xipin.ui.view.SettingItemView;
import quateza.lww.com.xipin.utils.ImagePreviewHelper;

public class MyFragment extends BaseFragment {

    private TextView nameView;
    private ImageView avatarView;
    private TextView woostalkIdView;
    private SettingItemView inviterCodeItem;
    /**
     * Set whenever login info is read, and used by showAvatarDialog as the one image to preview.
     */
    private String avatarUrl;
    private View complaintContainer;
    /**
     * Rotated in onClick to show whether the complaint panel is open.
     */
    private ImageView arrowView;

    @Override
    protected void onViewInit(View mainView, Bundle savedInstanceState) {
        avatarView = findView(R.id.img_user_hader);
        nameView = findView(R.id.tv_user_name);
        woostalkIdView = findView(R.id.tv_user_woostalk_id);
        // Avatar taps go to onClick like the other rows and open the avatar preview.
        avatarView.setOnClickListener(this);
        //充值
        findViewWithClick(R.id.siv_pay, true);
        //会员日期
        findViewWithClick(R.id.siv_vip_date, true);
        //特权中心
        findViewWithClick(R.id.siv_vip_power, true);
        //二维码
        findViewWithClick(R.id.siv_setting_qrcode, true);
        //账户与安全
        findViewWithClick(R.id.siv_setting_account, true);
        //多语言
        findViewWithClick(R.id.siv_language, true);
        //意见反馈
        findViewWithClick(R.id.siv_feedback, true);
        //关于我们
        SettingItemView about = findViewWithClick(R.id.siv_about, true);
        //邀请码
        inviterCodeItem = findView(R.id.siv_inviter_code);
        //个人信息
        findViewWithClick(R.id.ll_user_info, true);
        //投诉
        findViewWithClick(R.id.rl_complaint, true);
        // Shown and hidden by taps on rl_complaint.
        complaintContainer = findView(R.id.ll_complaint_dispone);
        //AI功能
        findViewWithClick(R.id.siv_ai, true);
        arrowView = findView(R.id.img_right_arrow);
    }

    @Override
    protected void afterDataInit() {
        super.afterDataInit();
        // Its clicks go to onClick under siv_inviter_code.
        inviterCodeItem.setOnClickListener(this);
    }


    /**
     * Previews the single avatar URL from index 0, anchored on the avatar view. avatarUrl stays
     * null until login info has been read.
     */
    public void showAvatarDialog(){
        ArrayList<String> images = new ArrayList<>();
        images.add(avatarUrl);
        ImagePreviewHelper.showPreview(getActivity(), 0, images, avatarView);

    }


    @Override
    protected void initData() {
        String logInfo = SessionManager.getInstance().getLoginJson();
        // Without stored login JSON, default values fill the name, the avatar and the invitation
        // code.
        if (TextUtils.isEmpty(logInfo)) {
            nameView.setText(R.string.default_name);
            avatarView.setBackgroundResource(R.drawable.common_default_portrait);
            inviterCodeItem.setValue(R.string.nonactivated);
        } else {
            LoginResponseEntity loginInfo = JsonUtils.fromJson(logInfo, LoginResponseEntity.class);
            String nickNameStr = loginInfo.getUserInfo().getNickName();
            avatarUrl = loginInfo.getUserInfo().getAvaterUrl();
            String inviterId = loginInfo.getUserAccount().getInviterId();
            // Only a null nickname falls back to the default name; an empty one is shown as it is.
            if (nickNameStr == null) {
                nameView.setText(R.string.default_name);
            } else {
                nameView.setText(nickNameStr);
            }
            com.xipin.ImageLoader2.loadImage(getActivity(), avatarView, avatarUrl, 10, R.drawable.common_default_portrait);
            // An empty inviter id shows the not-activated text, which onClick recognises and does
            // not pass on as a code.
            if (TextUtils.isEmpty(inviterId)) {
                inviterCodeItem.setValue(R.string.nonactivated);
            } else {
                inviterCodeItem.setValue(inviterId);
            }
        }

        // The woostalk id comes from loginInfo, not from the JSON parsed above, and is set
        // whichever branch ran. An empty id shows "未设置".
        if (TextUtils.isEmpty(loginInfo.getUserInfo().getWoostalkId())) {
            woostalkIdView.setText("woostalk号:" + " 未设置");
        } else {
            woostalkIdView.setText("woostalk号:" + loginInfo.getUserInfo().getWoostalkId());
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_user_hader:
                showAvatarDialog();
                break;
            case R.id.siv_pay:
                startActivity(new Intent(getActivity(), VipActivity.class));
                break;
            case R.id.siv_vip_date:
                startActivity(new Intent(getActivity(), MyVipActivity.class));
                break;
            case R.id.siv_vip_power:
                startActivity(new Intent(getActivity(), VipPowerActivity.class));
                break;
            case R.id.rl_complaint:
                // When the panel is GONE, it is shown and the arrow turns to 90 degrees. Otherwise
                // the arrow goes back to 360, which looks the same as 0, and the panel is hidden.
                if (complaintContainer.getVisibility() == View.GONE) {
                    complaintContainer.setVisibility(View.VISIBLE);
                    arrowView.setRotation(90);
                } else {
                    arrowView.setRotation(360);
                    complaintContainer.setVisibility(View.GONE);
                }
                break;
            case R.id.siv_about:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            case R.id.ll_user_info:

                // Started with request code 100. The page shows the new data in onResume, and only
                // when the session reports changed user info.
                startActivityForResult(new Intent(getActivity(), MyAccountActivity.class), 100);
                break;
            case R.id.siv_setting_qrcode:
                Intent intent = new Intent(getActivity(), QrCodeDisplayActivity.class);
                // The QR screen gets the current IM user id as its target and the PRIVATE display
                // type.
                intent.putExtra("target_id", RongIM.getInstance().getCurrentUserId());
                intent.putExtra("qrcode_display", QrCodeType.PRIVATE);
                startActivity(intent);
                break;
            case R.id.siv_setting_account:
                startActivity(new Intent(getActivity(), AccountSettingActivity.class));
                break;
            case R.id.siv_language:
                startActivity(new Intent(getActivity(), ChangeLanguageActivity.class));
                break;
            case R.id.siv_feedback:
                // Opens a customer-service chat. Province and city both use the same string
                // resource.
                CSCustomServiceInfo.Builder builder = new CSCustomServiceInfo.Builder();
                builder.province(getString(R.string.beijing));
                builder.city(getString(R.string.beijing));

                String userName = null;
                UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(RongIM.getInstance().getCurrentUserId());
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getName())) {
                    userName = userInfo.getName();
                }
                // The name goes into the builder only when the cached IM user info has a non-empty
                // name.
                if (!TextUtils.isEmpty(userName)) {
                    builder.name(userName);
                }
                builder.referrer("10001");
                RongIM.getInstance().startCustomerServiceChat(getActivity(), "service",
                        getString(R.string.seal_main_mine_online_custom_service), builder.build());
                break;
            case R.id.siv_inviter_code:
                // The row's shown value is the code itself. An empty value or the not-activated
                // text opens the screen without the invitationCode extra.
                String inviter = inviterCodeItem.getValue();
                Intent inviterIntent = new Intent(getActivity(), InviterCodeActivity.class);
                if (!TextUtils.isEmpty(inviter) && !inviter.equals(getResources().getString(R.string.nonactivated))) {
                    inviterIntent.putExtra("invitationCode", inviter);
                }
                startActivity(inviterIntent);
                break;
            case R.id.siv_ai:
                startActivity(new Intent(getActivity(), AIRecognitionActivity.class));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This path does not check for empty login JSON the way initData does, so the JSON must be
        // present whenever the flag is set. The flag is not cleared here, so the views are
        // refilled on every resume while it stays set.
        boolean needRefresh = SessionManager.getInstance().isUserInfoChanged();
        String logInfo = SessionManager.getInstance().getLoginJson();
        if (needRefresh) {
            LoginResponseEntity loginInfo = JsonUtils.fromJson(logInfo, LoginResponseEntity.class);
            String nickNameStr = loginInfo.getUserInfo().getNickName();
            avatarUrl = loginInfo.getUserInfo().getAvaterUrl();
            String inviterId = loginInfo.getUserAccount().getInviterId();
            com.xipin.ImageLoader2.loadImage(getActivity(), avatarView, avatarUrl, 10, R.drawable.common_default_portrait);
            nameView.setText(nickNameStr);
            woostalkIdView.setText("woostalk号:" + loginInfo.getUserInfo().getWoostalkId());
            if (TextUtils.isEmpty(inviterId)) {
                inviterCodeItem.setValue(R.string.nonactivated);
            } else {
                inviterCodeItem.setValue(inviterId);
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }
}
