/*
 * Shows the page named by the "weburl" extra in a WebView, titled by the "searchType" extra. A
 * missing extra or 0 gives the about title, 1 the user agreement and 2 the privacy agreement.
 * JavaScript is on, page scripts see this activity as "android", and downloads are handed to
 * another app through ACTION_VIEW. The back key steps back through the WebView history before it
 * leaves the screen, and the WebView is destroyed along with the activity.
 */
package quateza.lww.com.xipin.activity.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ydzl.woostalk.R;

import quateza.lww.com.xipin.base.BaseActivity;

public class WebViewActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void initView() {
        super.initView();
        webView = (WebView) findView(R.id.webview);
        String weburl = getIntent().getStringExtra("weburl");
        // searchType values other than 0, 1 and 2 leave the title unset.
        int type = getIntent().getIntExtra("searchType",0);
        if (type ==0){
            getTitleBar().setTitle(R.string.seal_mine_about_rongcloud_web);
        }else if (type==1){
            getTitleBar().setTitle(R.string.user_agreement_1);
        }else if (type==2){
            getTitleBar().setTitle(R.string.privacy_agreement_1);
        }

        //界面中显示加载的url的内容
        webView.loadUrl(weburl);

        // Scripts reach this activity through the "android" object, and only methods marked
        // @JavascriptInterface, here getClient, can be called that way.
        webView.addJavascriptInterface(this, "android");

        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        WebSettings settings = webView.getSettings();
        //设置支持JavaScript
        settings.setJavaScriptEnabled(true);
        // Downloads are not saved by this screen; the URL goes to whichever app handles
        // ACTION_VIEW for it.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // 指定下载地址
                Uri uri = Uri.parse(url);
                // 调用系统的浏览器
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

            }
        });
        //设置缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //支持缩放
        settings.setSupportZoom(true);
        // Turns on the WebView's built-in zoom controls, which work together with setSupportZoom.
        settings.setBuiltInZoomControls(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_web_view, 1);

    }

    /**
     * Page start and finish are ignored, and URL loading keeps the default behaviour.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The default result lets the WebView load the link itself instead of handing it to
            // another app.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }


        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }
    };


    /**
     * Page scripts call this as android.getClient(value), and the value passed in is ignored.
     */
    @JavascriptInterface
    public void getClient(String client) {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is cleared after destroy so the activity no longer refers to the destroyed
        // view.
        webView.destroy();
        webView = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the page history has entries, back moves to the previous page; only at the first
        // page does the key reach the activity.
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
