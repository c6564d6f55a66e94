/*
 * Asks AccountClient for an access token when start is tapped. The success callback reads the
 * token from the response JSON and shows whether the service is ready.
 */
package quateza.lww.com.xipin.activity.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.ydzl.woostalk.R;

import app.util.JsonUtils;
import quateza.lww.com.xipin.api.presenter.account.AccountClient;
import quateza.lww.com.xipin.base.BaseActivity;

/** The AI entry: signs in to the recognition service (access token) and shows whether it is ready. */
public class AIRecognitionActivity extends BaseActivity {

    private TextView statusView;
    private AccountClient presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_ai_recognition, 1);
    }

    @Override
    protected void initView() {
        super.initView();
        getTitleBar().setTitle(R.string.ai_title);
        statusView = findView(R.id.tv_ai_status);
        findViewWithClick(R.id.tv_ai_start, true);
        presenter = new AccountClient(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_ai_start) {
            // The code is set just before each request, so it travels back with the loading state
            // and the result.
            presenter.setRequestCode(1);
            presenter.requestAccessToken(new AppRequestEntity());
        }
    }

    @Override
    public void onSuccess(Object result, int code) {
        super.onSuccess(result, code);
        // A missing or empty access_token field shows the not-ready text; any other value shows
        // ready.
        String token = JsonUtils.getJsonString(result.toString(), "access_token");
        statusView.setText(TextUtils.isEmpty(token) ? R.string.ai_not_ready : R.string.ai_ready);
    }
}
