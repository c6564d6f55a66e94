/*
 * Base fragment that inflates a subclass layout, loads the stored login info and drives loading
 * and error feedback through request callbacks. The framework lifecycle fixes the order: onAttach
 * stores the host activity and onCreateView inflates getLayoutId. onViewCreated then calls
 * onViewInit before parsing the login JSON, and onActivityCreated runs initData followed by
 * afterDataInit. Mode 0 targets the LoadingView and mode 1 or more a loading dialog. The
 * LoadingView is created only when loadingMode is 1, so every in-page state call checks it for
 * null.
 */
package quateza.lww.com.xipin.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.quateza.baselibrary.bean.response.LoginResponseEntity;
import com.quateza.baselibrary.widget.loadingview.LoadingView;
import com.ydzl.woostalk.R;

import app.callback.RequestCallback;
import app.exception.ApiException;
import app.util.DialogBuilder;
import app.util.JsonUtils;
import app.util.SessionManager;
import app.util.ToastUtils;

import quateza.lww.com.xipin.utils.ImManager;

/**
 * 全局Fragment基类(带LoadingView)
 */

public abstract class BaseFragment extends Fragment implements View.OnClickListener, RequestCallback {

    /**
     * Replaced on each showLoading call with mode 1 or more; hideLoading and onError dismiss
     * whichever dialog was created last.
     */
    private Dialog loadingDialog;

    /**
     * Set in onViewCreated after onViewInit returns, so it is still null inside onViewInit; stays
     * null when no login JSON is stored.
     */
    public LoginResponseEntity loginInfo;

    /**
     * Activity对象
     */
    protected Activity hostActivity;

    /**
     * 加载状态显示View
     */
    public LoadingView loadingView;

    /**
     * Layout resource that createContentView inflates against the container without attaching it.
     */
    protected abstract int getLayoutId();

    /**
     * 重新加载逻辑
     */
    protected void onRetry() {

    }

    /**
     * View创建完成后的初始化
     */
    protected abstract void onViewInit(View baseView, Bundle savedInstanceState);

    /**
     * 数据初始化
     */
    protected abstract void initData();

    /**
     * 数据初始化之后调用
     */
    protected void afterDataInit() {

    }

    /*
     * 加载模式(0:不带Loading/1:带Loading)
     */
    private int loadingMode = 0;

    @Override
    public void hideLoading(int mode) {
        // Mode 0 reveals content only when a LoadingView exists; mode 1 or more dismisses the
        // current dialog.
        if (mode == 0) {
            if (loadingView != null) {
                loadingView.showContent();
            }
        } else if (mode >= 1) {
            loadingDialog.dismiss();
        }

    }

    @Override
    public void showLoading(int mode) {
        if (mode == 0) {
            if (loadingView != null) {
                loadingView.showLoading();
            }
        } else if (mode >= 1) {
            // Every call builds a new dialog for hostActivity and overwrites the reference, so
            // hideLoading reaches only the most recent one.
            DialogBuilder builder = DialogBuilder.getInstance();
            builder.setWidth(getResources().getDimensionPixelSize(R.dimen.dp_130));
            loadingDialog = builder.create(hostActivity, "正在加载...");
        }
    }

    @Override
    public void onSuccess(Object result, int mode) {

    }

    public void hideKeyboard() {
        // Uses the host activity's focused view; nothing happens when no view has focus.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public <T extends View> T findView(int id) {
        return findViewWithClick(id, false);
    }

    public void showToastById(int id) {
        ToastUtils.show(hostActivity, this.getString(id));
    }
    /**
     * 返回当前加载模式
     */
    public int getLoadingMode(int mode) {
        return loadingMode;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so initData can use views set up in onViewInit; afterDataInit
        // always follows it.
        initData();
        afterDataInit();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; hostActivity then serves as the
        // context for inflation, dialogs and toasts.
        hostActivity = (Activity) context;
    }

    @Override
    public void onClick(View v) {
        // Only the LoadingView's retry button triggers onRetry; createContentView attaches this
        // fragment as that button's listener.
        if (v.getId() == R.id.xloading_retry) {
            onRetry();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getLoadingMode(0);
        return createContentView(container);
    }

    /**
     * When loadingMode is 1, the layout is also placed inside a LoadingView from base_layout that
     * uses this fragment as its retry listener; the inflated layout itself is what gets returned.
     */
    public View createContentView(ViewGroup container) {
        View baseView = LayoutInflater.from(hostActivity).inflate(getLayoutId(), container, false);
        if (loadingMode == 1) {
            // 带加载动画的模式
            loadingView = (LoadingView) LayoutInflater.from(hostActivity).inflate(R.layout.base_layout, null).findViewById(R.id.load_view);
            loadingView.setOnRetryClickListener(this);
            loadingView.addView(baseView);
            LoadingView.prepareContentView(baseView);
            // 将标准容器设置到加载容器中
            loadingView.setContentView(baseView);
        }
        return baseView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclass view setup runs before loginInfo is read.
        onViewInit(view, savedInstanceState);

        String loginInfoString = SessionManager.getInstance().getLoginJson();
        if (!TextUtils.isEmpty(loginInfoString)) {
            loginInfo = JsonUtils.fromJson(loginInfoString, LoginResponseEntity.class);
        }

    }

    public void showToast(String msg) {
        ToastUtils.show(hostActivity, msg);
    }

    @Override
    public void onError(Throwable throwable, int mode) {
        String errorString = throwable.toString();
        // Matches toString() text the same way as the activity base, but any unmatched throwable
        // falls through to the server-error message.
        if (errorString.contains("java.net.ConnectException")) {
            // 网络连接异常
            showError(mode, "请检查网络连接");
        } else if (errorString.contains("java.io.IOException: request failed")) {
            // 服务器异常
            showError(mode, "服务器出小差了 稍后重试");
        } else if (throwable instanceof ApiException) {

            ApiException apiExcetion = (ApiException) throwable;

            int code = apiExcetion.getCode();
            String msg = apiExcetion.getMessage();

            // Code 90005 kicks the user out through ImManager with "token_past_due" in every mode,
            // without a toast.
            if (code == 90005) {
                // token过期
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                ImManager.getInstance().kickOut("token_past_due");
            } else {
                if (mode == 0) {
                } else if (mode >= 1) {
                    // 其他模式(弹出ToastView)
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    showToast(msg);
                }
            }

        } else {
            showError(mode, "服务器出小差了 稍后重试");
        }

    }

    /** Initial loads (mode 0) show the error page; other modes close the dialog and toast message. */
    private void showError(int mode, String message) {
        // Negative modes fall through both branches and change nothing.
        if (mode == 0) {
            if (loadingView != null) {
                loadingView.showError();
            }
        } else if (mode >= 1) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            showToast(message);
        }
    }

    /**
     * 子类查找控件的快速方法
     *
     * @param isClick 是否给该控件注册点击事件
     */
    public <T extends View> T findViewWithClick(int id, boolean isClick) {
        // Searches getView(), so it works only after onCreateView has returned, for example inside
        // onViewInit; with isClick set, clicks reach this fragment's onClick.
        View view = getView().findViewById(id);
        if (isClick) {
            view.setOnClickListener(this);
        }
        return (T) view;
    }
}
