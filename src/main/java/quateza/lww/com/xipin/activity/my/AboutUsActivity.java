package quateza.lww.com.xipin.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.quateza.baselibrary.bean.response.BaseResponseEntity;
import com.ydzl.woostalk.R;

import app.util.JsonUtils;
import quateza.lww.com.xipin.api.presenter.message.MessageClient;
import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.utils.ShareAndQrUtils;

/** Shows the app version and whether a newer one exists, and opens the about page. */
public class AboutUsActivity extends BaseActivity {

    private TextView updateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_about_us, 1);
    }

    @Override
    protected void initView() {
        super.initView();
        getTitleBar().setTitle(R.string.seal_mine_about_rongcloud_web);
        TextView versionView = findView(R.id.tv_version);
        String versionName = ShareAndQrUtils.getVersionName(this);
        // Without a versionName in the manifest only the app name is shown.
        versionView.setText(versionName == null ? getString(R.string.app_name) : getString(R.string.about_version, versionName));
        updateView = findView(R.id.tv_update);
        findViewWithClick(R.id.siv_about_page, true);
    }

    @Override
    protected void initData() {
        super.initData();
        MessageClient presenter = new MessageClient(this);
        // A negative code: no loading view, and a failed check leaves the page as it is.
        presenter.setRequestCode(-1);
        // The server compares the version code sent with the newest it holds.
        AppRequestEntity request = new AppRequestEntity();
        request.setVersionCode(String.valueOf(ShareAndQrUtils.getVersionCode(this)));
        presenter.checkAppVersion(request);
    }

    @Override
    public void onSuccess(Object result, int code) {
        super.onSuccess(result, code);
        BaseResponseEntity response = JsonUtils.fromJson(result.toString(), BaseResponseEntity.class);
        // A download address comes only with a newer version.
        String url = response.getDownloadUrl();
        updateView.setText(TextUtils.isEmpty(url) ? getString(R.string.about_up_to_date) : getString(R.string.about_new_version, url));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.siv_about_page) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("weburl", "http://www.chatapp.example/about.html");
            intent.putExtra("searchType", 0);
            startActivity(intent);
        }
    }
}
