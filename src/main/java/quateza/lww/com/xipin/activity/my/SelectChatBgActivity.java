/*
 * Lets the user pick a chat background, either from a grid of bundled drawables or from the photo
 * album. Each choice is first shown in ImagePreviewActivity and saved to SessionManager only after
 * it is confirmed. Both sources go through openPreview, which records the candidate in chatBgUrl
 * and starts the preview with request code 4617. When that returns RESULT_OK, onActivityResult
 * highlights the candidate in the adapter and stores the preview's "chat_bg" extra if it is
 * present, otherwise chatBgUrl.
 */
package quateza.lww.com.xipin.activity.my;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ydzl.woostalk.R;

import app.util.SessionManager;

import java.util.ArrayList;

import quateza.lww.com.xipin.adapter.ChatBgAdapter;
import quateza.lww.com.xipin.adapter.decoration.GridSpacingItemDecoration;
import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.ui.view.SettingItemView;

public class SelectChatBgActivity extends BaseActivity {
    private RecyclerView bgRecyclerView;
    private ChatBgAdapter adapter;
    private SettingItemView albumItem;
    /**
     * The candidate most recently sent to preview, kept so the result handler can fall back to it.
     */
    private String chatBgUrl;


    private String getResourceUri(int resId) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                getResources().getResourcePackageName(resId) + "/" +
                getResources().getResourceTypeName(resId) + "/" +
                getResources().getResourceEntryName(resId);
    }
    private void applyBackground() {
        // Highlights chatBgUrl, the candidate sent to preview, rather than the value that gets
        // stored.
        adapter.setSelectedName(chatBgUrl);
    }

    @Override
    protected void initView() {
        super.initView();
        getTitleBar().setTitle(R.string.seal_select_chat_bg_title);
        bgRecyclerView = (RecyclerView) findViewById(R.id.rl_bg_content);
        adapter = new ChatBgAdapter(this);
        String name = SessionManager.getInstance().getChatBg();
        // When no background has been stored yet, the first bundled drawable is stored as the
        // default, so the grid always starts with one item selected.
        if (TextUtils.isEmpty(name)) {
            name = getResourceUri(R.drawable.seal_default_chat_bg1);
            SessionManager.getInstance().setChatBg(name);
        }
        adapter.setSelectedName(name);
        // A grid tap hands over a drawable id, which is turned into a resource URI and previewed
        // with type 4663. Album picks use type 4679 instead.
        adapter.setListener(resId -> openPreview(getResourceUri(resId), 4663));
        // The decoration is given 3, matching the 3-column GridLayoutManager set just below.
        bgRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 10, true));
        bgRecyclerView.setHasFixedSize(true);
        bgRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        bgRecyclerView.setAdapter(adapter);
        albumItem = (SettingItemView) findViewById(R.id.siv_album);
        albumItem.setOnClickListener(this);
    }
 /**
     * 开启图片选择
     */
    public void openImageSelector() {
        // Configures a single pick with camera and preview enabled and at most one image. It
        // starts with request code 100, which onActivityResult handles.
        com.donkingliang.imageselector.utils.ImageSelector.ImageSelectorBuilder builder = com.donkingliang.imageselector.utils.ImageSelector.builder();
        builder.useCamera(true);
        builder.setSingle(true);
        builder.canPreview(true);
        builder.setMaxSelectCount(1);
        builder.start(this, 100);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // Only the first entry of "select_result" is previewed. A missing or empty list
                // does nothing.
                if (data != null && data.getExtras() != null) {
                    ArrayList<String> path = data.getStringArrayListExtra("select_result");
                    if (data != null) {
                        ArrayList<String> images = data.getStringArrayListExtra("select_result");
                        if (images != null && images.size() != 0) {
                            Uri uri = Uri.parse(images.get(0));
                            openPreview(uri.toString(), 4679);
                        }
                    }
                }
                break;
            case 4617:
                // A cancelled preview leaves both the highlight and the stored background
                // unchanged.
                if (resultCode == RESULT_OK) {
                    applyBackground();
                    if (data != null && !TextUtils.isEmpty(data.getStringExtra("chat_bg"))) {
                        String chatBg = data.getStringExtra("chat_bg");
                        SessionManager.getInstance().setChatBg(chatBg);
                    } else {
                        SessionManager.getInstance().setChatBg(chatBgUrl);
                    }
                    showToast(getString(R.string.seal_select_chat_bg_set_success));
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.siv_album:
                openImageSelector();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_select_chat_bg, 1);
    }
    private void openPreview(String uri, int previewType) {
        // Set before the preview starts, because the 4617 result handler falls back to this value.
        chatBgUrl = uri;
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        intent.putExtra("url", uri);
        intent.putExtra("image_preview_type", previewType);
        startActivityForResult(intent, 4617);
    }
}
