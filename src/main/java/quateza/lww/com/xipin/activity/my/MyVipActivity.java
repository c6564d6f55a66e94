/*
 * Shows the user's avatar and name from the cached login info, then asks the server for membership
 * status and fills in the type and expiry text from the reply. A status of "1" shows the member
 * label and the formatted expiry date, "0" shows the non-member label, and any other status leaves
 * both texts unchanged. The pay button opens VipActivity.
 */
package quateza.lww.com.xipin.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.quateza.baselibrary.bean.response.BaseResponseEntity;
import com.quateza.baselibrary.bean.response.LoginResponseEntity;
import com.xipin.ImageLoader2;
import com.ydzl.woostalk.R;

import app.util.DateUtils;
import app.util.JsonUtils;

import quateza.lww.com.xipin.api.presenter.message.MessageClient;
import quateza.lww.com.xipin.base.BaseActivity;

public class MyVipActivity extends BaseActivity {

    private ImageView headerImage;
    private TextView nameText;
    private TextView typeText;
    private TextView timeText;

    private MessageClient vipPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_my_vip, 1);
        getTitleBar().setTitle(R.string.vip_center);
    }

    @Override
    public void onSuccess(Object object, int code) {
        super.onSuccess(object, code);
        // A null reply is ignored, and an empty status also leaves the type and time views
        // unchanged.
        if (object != null) {
            BaseResponseEntity response = JsonUtils.fromJson(object.toString(), BaseResponseEntity.class);
            String status = response.getStatus();
            if (!TextUtils.isEmpty(status)) {
                if (status.equals("1")) {
                    typeText.setText(R.string.become_vip);
                    // The expiry date is formatted with DateUtils.DATE_FORMAT_PATTERN. An empty
                    // result is replaced by "", so the time view then shows only the vip_date1
                    // prefix.
                    String time = DateUtils.formatDate(response.getMemberExpirationDate(), DateUtils.DATE_FORMAT_PATTERN);
                    if (TextUtils.isEmpty(time) || time == null) {
                        time = "";
                    }
                    String vipDate = getResources().getString(R.string.vip_date1);
                    timeText.setText(vipDate + time);
                } else if (status.equals("0")) {
                    typeText.setText(R.string.not_vip);
                }
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();

        // Name and avatar come from the cached login info, so they appear before the status
        // request answers.
        LoginResponseEntity.UserInfoBean userInfoBean = loginInfo.getUserInfo();
        String name = userInfoBean.getNickName();
        String headerUrl = userInfoBean.getAvaterUrl();

        ImageLoader2.loadImage(headerImage, headerUrl, io.rong.sight.R.drawable.rc_ext_realtime_default_avatar);
        nameText.setText(name);

        vipPresenter = new MessageClient(this);
        loadVipInfo();
    }

    @Override
    protected void initView() {
        super.initView();

        headerImage = (ImageView) findView(R.id.img_vip_header);
        nameText = (TextView) findView(R.id.tv_vip_name);
        typeText = (TextView) findView(R.id.tv_vip_type);
        timeText = (TextView) findView(R.id.tv_vip_time);
    }

    @Override
    protected void afterInit() {
        super.afterInit();

        findViewWithClick(R.id.tv_pay, true);
    }

    /**
     * Called once from initData. The reply goes to onSuccess.
     */
    public void loadVipInfo() {
        // Type 1 is set before the request. onSuccess here does not branch on it.
        vipPresenter.setRequestCode(1);
        AppRequestEntity requestEntity = new AppRequestEntity();
        // The request carries only the account id.
        requestEntity.setUserAccountId(loginInfo.getUserInfo().getUserAccountId());
        vipPresenter.getUserStatus(requestEntity);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_pay:
                startActivity(new Intent(MyVipActivity.this, VipActivity.class));
                break;
            default:
                break;
        }

    }

}
