/*
 * Base screen that wraps a content layout in a LoadingView, optionally under a title bar, and
 * routes request callbacks either to that in-page state view or to a modal loading dialog.
 * initLayout builds the view tree and then runs initView, initData and afterInit in that order.
 * initData loads the stored login info, creates the permission helper and picks the display
 * language. The mode argument of showLoading, hideLoading and onError selects the UI: 0 uses the
 * LoadingView, 1 or more uses the dialog, and negative values do nothing. Each instance registers
 * with AppManager in onCreate and hides the soft keyboard on pause.
 */
package quateza.lww.com.xipin.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.quateza.baselibrary.bean.response.LoginResponseEntity;
import com.quateza.baselibrary.view.SealTitleBar;
import com.quateza.baselibrary.widget.loadingview.LoadingView;
import com.ydzl.woostalk.R;

import app.callback.RequestCallback;
import app.exception.ApiException;
import app.util.AppManager;
import app.util.DialogBuilder;
import app.util.JsonUtils;
import app.util.LogUtils;
import app.util.PermissionsUtil;
import app.util.SessionManager;
import app.util.StatusBarUtils;
import app.util.ToastUtils;

import quateza.lww.com.xipin.utils.ImManager;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, RequestCallback, PermissionsUtil.PermissionCallback {

    /**
     * Created by showLoading for mode 1 or more and set back to null by hideLoading, so a later
     * showLoading builds a new one; onError only dismisses it and keeps the reference.
     */
    private Dialog loadingDialog;

    private SealTitleBar titleBar;
    /**
     * Parsed from the session's login JSON in initData and again in onRestart; stays null until
     * initData runs, or when no JSON is stored.
     */
    public LoginResponseEntity loginInfo;
    public String language = "EN";

    /**
     * Assigned in initData, which initLayout calls; onRequestPermissionsResult forwards every
     * result to it.
     */
    private PermissionsUtil permissionHelper;

    public LoadingView loadingView; // 页面加载状态显示View

    @Override
    public void hideLoading(int mode) {
        // Mode 0 reveals the content inside the LoadingView; mode 1 or more dismisses the dialog
        // and drops the reference so that showLoading recreates it next time; negative modes are
        // ignored.
        if (mode == 0) {
            loadingView.showContent();
        } else if (mode >= 1) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    /**
     * The resId layout is inflated, added to the LoadingView from base_layout and registered as
     * its content. Flag 0 hides the title bar but still keeps its reference, so getTitleBar is not
     * null. Flag 1 keeps the bar visible and makes its left button finish this activity. Any other
     * flag sets no content view. In every case initView, initData and afterInit run afterwards.
     */
    protected void initLayout(int resId, int flag) {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (flag == 0) {
            // 不带标题栏
            View baseView = LayoutInflater.from(this).inflate(R.layout.base_layout, null);
            loadingView = (LoadingView) baseView.findViewById(R.id.load_view);
            // 放置内容页面的布局
            View contentView = LayoutInflater.from(this).inflate(resId, null);
            baseView.findViewById(R.id.title_bar)
                    .setVisibility(View.GONE);
            titleBar = (SealTitleBar) baseView.findViewById(R.id.title_bar);
            loadingView.addView(contentView);
            LoadingView.prepareContentView(contentView);
            // 将标准容器设置到加载容器中
            loadingView.setContentView(contentView);
            this.setContentView(baseView);
        } else if (flag == 1) {
            // 带标题栏
            View baseView = LayoutInflater.from(this).inflate(R.layout.base_layout, null);
            loadingView = (LoadingView) baseView.findViewById(R.id.load_view);
            // 放置内容页面的布局
            View contentView = LayoutInflater.from(this).inflate(resId, null);
            titleBar = (SealTitleBar) baseView.findViewById(R.id.title_bar);
            loadingView.addView(contentView);
            LoadingView.prepareContentView(contentView);
            // 将标准容器设置到加载容器中
            loadingView.setContentView(contentView);
            this.setContentView(baseView);
            getTitleBar().setOnBtnLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // initView runs before initData, so subclass view setup cannot read loginInfo or language
        // yet; afterInit is the hook where both views and data are ready.
        initView();
        initData();
        afterInit();
    }

    @Override
    public void showLoading(int mode) {
        if (mode == 0) {
            loadingView.showLoading();
        } else if (mode >= 1) {
            // Builds the dialog only when none exists, so repeated calls while loading reuse the
            // same one; it is made non-cancelable, so the back key does not close it.
            if (loadingDialog == null) {
                DialogBuilder builder = DialogBuilder.getInstance();
                // 设置宽度
                builder.setWidth(getResources().getDimensionPixelSize(R.dimen.dp_140));
                loadingDialog = builder.create(this, "正在加载...");
                loadingDialog.setCancelable(false);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, String... perms) {

    }

    @Override
    public void onPermissionsGranted(int requestCode, String... perms) {

    }
    
    protected void afterInit() {

    }

    protected void initView() {

    }

    /**
     * 显示Toast提示
     */
    public void showToast(String msg) {
        ToastUtils.show(this, msg);
    }

    /**
     * Plain lookup with no click listener; the return type is inferred from the caller's
     * assignment.
     */
    public <T extends View> T findView(int id) {
        return findViewWithClick(id, false);
    }

    public void showToastById(int id) {
        ToastUtils.show(this, this.getString(id));
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onSuccess(Object result, int mode) {

    }

    protected void initData() {
        // An empty or missing login JSON leaves loginInfo at its previous value instead of
        // clearing it.
        String loginInfoString = SessionManager.getInstance().getLoginJson();
        if (!TextUtils.isEmpty(loginInfoString)) {
            loginInfo = JsonUtils.fromJson(loginInfoString, LoginResponseEntity.class);
        }

        permissionHelper = PermissionsUtil.with(this);

        String language_str = SessionManager.getInstance().getLanguage();
        // Exactly "zb" yields "EN" and any other stored value yields "简体中文"; "EN" is also the
        // value before initData runs.
        if (language_str.equals("zb")) {
            language = "EN";
        } else {
            language = "简体中文";
        }
    }

    public SealTitleBar getTitleBar() {
        return titleBar;
    }

    public void hideKeyboard() {
        // Uses the focused view's window token; when no view has focus nothing is hidden.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this instance with AppManager, the same registry whose current activity
        // GestureBackActivity finishes on a right swipe.
        AppManager.getInstance().addActivity(this);
        StatusBarUtils.setStatusBarColor(this, this.getResources().getColor(R.color.title_bg));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any open soft keyboard whenever the activity leaves the foreground.
        hideKeyboard();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The helper sees the result before the framework's default handling; it is the instance
        // created in initData.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-reads the login JSON when the user returns to this activity, so login data saved
        // elsewhere is picked up; an empty value keeps the old loginInfo.
        String loginInfoString = SessionManager.getInstance().getLoginJson();
        if (!TextUtils.isEmpty(loginInfoString)) {
            loginInfo = JsonUtils.fromJson(loginInfoString, LoginResponseEntity.class);
        }
    }

    @Override
    public void onError(Throwable throwable, int mode) {
        // Classification matches text in toString(), which holds the class name and message.
        // "java.net.ConnectException" is the network case, an IOException whose message starts
        // with "request failed" is the server case, and ApiException comes last. Any other
        // throwable is ignored here.
        String errorString = throwable.toString();
        LogUtils.logDebug("请求失败错误信息" + JsonUtils.toJson(throwable));
        if (errorString.contains("java.net.ConnectException")) {
            // 网络连接异常
            if (mode == 0) {
                // 初始加载模式(刷新页面错误)
                loadingView.showError();
            } else if (mode >= 1) {
                // 其他模式(弹出ToastView)
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                showToast("请检查网络连接");
            }
        } else if (errorString.contains("java.io.IOException: request failed")) {
            // 服务器异常
            if (mode == 0) {
                loadingView.showError();
            } else if (mode >= 1) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                showToast("服务器出小差了 稍后重试");
            }
        } else if (throwable instanceof ApiException) {

            ApiException apiExcetion = (ApiException) throwable;

            LogUtils.logDebug("aaaaaa" + JsonUtils.toJson(apiExcetion));

            int code = apiExcetion.getCode();
            String msg = apiExcetion.getMessage();

            // Code 90005 goes to ImManager.kickOut with "token_past_due" in every mode and shows
            // no toast.
            if (code == 90005) {
                // token过期
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                ImManager.getInstance().kickOut("token_past_due");
            } else {
                // Other API errors in mode 0 change nothing on screen; only modes of 1 or more
                // close the dialog and toast the server message.
                if (mode == 0) {
                } else if (mode >= 1) {
                    // 其他模式(弹出ToastView)
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    showToast(msg);
                }
            }
        }

    }

    /**
     * 子类查找控件的快速方法
     *
     * @param isClick 是否给该控件注册点击事件
     */
    public <T extends View> T findViewWithClick(int id, boolean isClick) {
        // Searches the activity's view tree, and the unchecked cast to T fails at the caller's
        // assignment if the type is wrong; with isClick set, clicks arrive in this activity's
        // onClick.
        View view = findViewById(id);
        if (isClick) {
            view.setOnClickListener(this);
        }
        return (T) view;
    }

    public void setTitleBarType(SealTitleBar.Type type) {
        // Relies on titleBar having been set by initLayout.
        titleBar.setType(type);
    }
}
