/*
 * Lets the user compose a moment with text, up to nine photos or one video, a location and a
 * visibility setting, and then publishes it. initData reads the "send_dynamic" extra and at once
 * opens the camera, the image selector or a video picker, or shows text only. onActivityResult
 * feeds the results into selectedPhotos, videoPath and the address and who-can-see labels. Sending
 * runs as a chain: fetch an upload token, upload the files (photos one at a time through onText),
 * then call createMoment. Text-only posts skip the upload. The request code given to each
 * presenter tells onSuccess which step has finished.
 */
package quateza.lww.com.xipin.activity.friend;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.quateza.baselibrary.bean.response.BaseResponseEntity;
import com.quateza.baselibrary.bean.response.FriendTagResponseEntity;
import com.xipin.ImageLoader2;
import com.miaml.wxplayer.ScreenUtils;
import com.ydzl.woostalk.R;

import app.util.JsonUtils;
import app.util.LogUtils;
import app.util.MediaUtils;
import app.util.SessionManager;
import app.lib.base.util.contact.ContactItem;

import java.io.File;
import java.util.ArrayList;

import quateza.lww.com.xipin.adapter.PublishedImgGridAdapter;
import quateza.lww.com.xipin.adapter.PublishedImgsAdapter;
import quateza.lww.com.xipin.activity.CameraActivity;
import quateza.lww.com.xipin.callback.StringListCallback;
import quateza.lww.com.xipin.callback.TextCallback;
import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.presenter.complaint.LogoutPresenter;
import quateza.lww.com.xipin.presenter.friend.OrderExtClient;
import quateza.lww.com.xipin.ui.widget.EditTextWithScrollView;
import quateza.lww.com.xipin.utils.FileUploader;
import quateza.lww.com.xipin.utils.ImagePickHelper;
import quateza.lww.com.xipin.utils.ShareAndQrUtils;
import quateza.lww.com.xipin.utils.drag.DragSortCallback;
import quateza.lww.com.xipin.utils.drag.PhotoItemTouchListener;

/**
 * @Description: 发布动态
 */
public class PulblishdynamicActivity extends BaseActivity implements AdapterView.OnItemClickListener, TextCallback, StringListCallback {
    /**
     * Together with dividerWidth this sets the row pitch that the grid's touch listener uses to
     * map a tap below the photos to the location or visibility row.
     */
    private int itemHeight;//item固定的高度
    private int dividerWidth;//分割线固定的宽度
    /**
     * Minimum touch X for the fourth row band in the grid's onTouchEvent.
     */
    private int edgeMargin;//边距

    /**
     * Both adapters wrap the same selectedPhotos list; gridAdapter is the one attached to
     * photoRecycler.
     */
    private PublishedImgGridAdapter photoAdapter;
    private PublishedImgsAdapter gridAdapter;

    /**
     * Photo order here is also the upload order, and uploadIndex indexes into it during the upload
     * chain.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();//选中用于显示的图片url

    private NestedScrollView scrollView;
    private RecyclerView photoRecycler;//上传图片
    private LinearLayout bottomLayout;//底部区域Layout
    private TextView deleteView;//拖动到此处删除
    private ItemTouchHelper touchHelper;

    private EditTextWithScrollView contentEditText;

    private View videoLayout;//视频布局
    private ImageView thumbnailView;//视频缩率图
    /**
     * Read once from the intent: 1 camera, 2 local images, 3 text only, 4 video picker; it also
     * decides which picker the add cell opens.
     */
    private int sendMode;//发表动态的方式

    /**
     * Kept so each later photo in the upload chain reuses the token fetched for the first one.
     */
    private String uploadToken;
    private LogoutPresenter uploadPresenter;
    private OrderExtClient publishPresenter;
    /**
     * Upload keys in selectedPhotos order; the post is sent when its size reaches
     * selectedPhotos.size(), and a full list lets a repeated send skip uploading again.
     */
    private ArrayList<String> uploadedUrls = new ArrayList<>();
    private String videoPath;

    /**
     * Sent to the camera as 1, then replaced by the camera result: 2 means a photo, 3 a video.
     * onText uses it to choose the photo or video branch.
     */
    private int currentType = 1;

    /**
     * An empty address means no location; a trailing '#' is removed both before display and before
     * sending.
     */
    private String content, address = "";
    private TextView addressView, whoSeeView;

    private ArrayList<ContactItem> selectedFriends = new ArrayList<>();
    /**
     * Stays null until the visibility screen returns tag data.
     */
    private ArrayList<FriendTagResponseEntity.LabelsBean> friendTags;


    private int remainingCount;
    /**
     * After each upload starts, this is the 1-based number of the photo in flight and also the
     * index of the next photo to upload.
     */
    private int uploadIndex;
    /**
     * Set by adjustBottomMargin; grid touches with Y beyond this fall on the rows below the
     * photos.
     */
    private int bottomThreshold;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_pulblishdynamic, 1);

    }

    @Override
    protected void initData() {
        super.initData();
        itemHeight = getResources().getDimensionPixelSize(R.dimen.dp_60);
        dividerWidth = (int) getResources().getDimension(R.dimen.dp_1);
        edgeMargin = (int) getResources().getDimension(R.dimen.dp_20);

        publishPresenter = new OrderExtClient(this);
        uploadPresenter = new LogoutPresenter(this);
        Bundle bundle = getIntent().getExtras();
        // Without extras there is no send mode to act on, so the screen closes.
        if (bundle == null) {
            finish();
            return;
        }
        sendMode = bundle.getInt("send_dynamic");
        // Mode 1 starts the camera under request 101 and passes currentType, which is still 1 at
        // this point.
        if (sendMode == 1) {//拍照
            Bundle data = new Bundle();
            data.putInt("send_dynamic", currentType);
            Intent intent = new Intent(this, CameraActivity.class);
            intent.putExtras(data);
            startActivityForResult(intent, 101);
        } else if (sendMode == 2) {//本地图片
            openImageSelector();
        } else if (sendMode == 3) {
            photoRecycler.setVisibility(View.GONE);
        } else if (sendMode == 4) {
            ShareAndQrUtils.pickVideo(this);

        }

    }

    @Override
    protected void initView() {
        super.initView();

        //设置标题栏
        getTitleBar().setTitle(R.string.send_dyanmic);
        TextView right_txt = getTitleBar().getTvRight();
        right_txt.setText(R.string.send);
        right_txt.setOnClickListener(this);

        ShareAndQrUtils.setButtonState(right_txt, true);
        photoAdapter = new PublishedImgGridAdapter(this, selectedPhotos);

        videoLayout = findView(R.id.rl_video);
        thumbnailView = (ImageView) findView(R.id.img_video_thumbnails_dynamic);
        contentEditText = (EditTextWithScrollView) findView(R.id.et_content);

        scrollView = (NestedScrollView) findView(R.id.scrollView);
        photoRecycler = (RecyclerView) findView(R.id.recycler_photo);
        deleteView = (TextView) findView(R.id.tv_delete);
        bottomLayout = (LinearLayout) findView(R.id.ll_bottom);
        addressView = (TextView) findView(R.id.tv_address);
        whoSeeView = (TextView) findView(R.id.tv_who_see);

        //拖拽初始化
        setupPhotoGrid();
        adjustBottomMargin();
    }

    @Override
    protected void afterInit() {
        super.afterInit();

        addressView.setOnClickListener(this);
        findViewWithClick(R.id.tv_address, true);
        whoSeeView.setOnClickListener(this);
    }

    public void openImageSelector() {

        // The builder comes from the third-party image selector library; its result comes back
        // under request 100.
        final com.donkingliang.imageselector.utils.ImageSelector.ImageSelectorBuilder selector = com.donkingliang.imageselector.utils.ImageSelector.builder();
        selector.useCamera(true);
        selector.setSingle(false);
        selector.canPreview(true);
        // Only the remaining slots can be picked, e.g. with 4 photos already chosen the selector
        // allows 5 more.
        selector.setMaxSelectCount(9 - selectedPhotos.size());//可选择图片数量
        selector.start(this, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Picked images are compressed first; loading state 100 ends in onCompressed or
        // onCompressFailed, which appends the results.
        if (requestCode == 100) {
            if (data != null) {
                ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                final boolean isCamera = data.getBooleanExtra("is_camera_image", false);
                showLoading(100);
                ImagePickHelper.compressImages(this, paths, this);


            }
        } else if (requestCode == 101) {
            // The camera is the first step in mode 1, so returning without data leaves nothing to
            // post and the screen closes.
            if (data == null) {
                finish();
                return;
            }
            Bundle bundle1 = data.getExtras();
            if (bundle1 != null) {
                currentType = bundle1.getInt("send_dynamic");
                // A photo is appended and uploadedUrls is cleared, because earlier upload keys no
                // longer match the list; the margin is redone since a row may have been added.
                if (currentType == 2) {
                    String mediaPath = bundle1.getString("media_path");
                    selectedPhotos.add(mediaPath);
                    uploadedUrls.clear();
                    gridAdapter.setImgs(selectedPhotos);
                    photoAdapter.notifyDataSetChanged();
                    adjustBottomMargin();
                } else if (currentType == 3) {
                    photoRecycler.setVisibility(View.GONE);
                    videoLayout.setVisibility(View.VISIBLE);
                    videoPath = bundle1.getString("media_path");
                    //加载视频缩略图
                    MediaUtils.loadVideoThumbnail(thumbnailView, 0, videoPath, new MediaUtils.OnThumbnailListener() {
                        @Override
                        public void onThumbnailReady(ImageView imvw, int requestCode, File thumbPath) {
                            ImageLoader2.loadImage(PulblishdynamicActivity.this,
                                    imvw, thumbPath.getAbsolutePath(), 4);
                        }
                    });
                }
            }
        } else if (requestCode == 106 && resultCode == RESULT_OK) {
            address = data.getStringExtra("address_name");
            // An empty result means the location was cleared, so the label goes back to plain
            // black default text.
            if (TextUtils.isEmpty(address)) {
                addressView.setTextColor(getResources().getColor(R.color.black));
                addressView.setText(R.string.current_address);
            } else if (address.endsWith("#")) {
                String myAddress = getResources().getString(R.string.current_address) + address.substring(0, address.length() - 1);
                setColoredText(addressView, myAddress, 5);
            } else {
                String myAddress = getResources().getString(R.string.current_address) + address;
                setColoredText(addressView, myAddress, 5);
            }

        } else if (requestCode == 107 && resultCode == RESULT_OK) {
            // Tags are read before the extras check, so a result without extras still clears any
            // earlier tag choice to null.
            friendTags = (ArrayList<FriendTagResponseEntity.LabelsBean>) data.getSerializableExtra("friend_tags");
            if (data.getExtras() == null) {
                whoSeeView.setText("谁可以看： 公开");
                return;
            }
            ArrayList<ContactItem> friends = (ArrayList<ContactItem>) data.getSerializableExtra("friend_list");
            selectedFriends.clear();
            // The friend list is replaced, not merged, so friends removed on the other screen
            // disappear here too.
            if (friends != null && friends.size() != 0) selectedFriends.addAll(friends);
            // Named friends take priority over tags, and tags over public. Two friends A and B
            // give "谁可以看：A,B,"; "谁可以看：" is 5 characters, so start 5 colors only "A,B,".
            if (selectedFriends != null && selectedFriends.size() != 0) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < selectedFriends.size(); i++) {
                    sb.append(selectedFriends.get(i).getNickName() + ",");
                }
                String whoCanSee = "谁可以看：" + sb.toString();
                setColoredText(whoSeeView, whoCanSee, 5);
            } else if (friendTags != null && friendTags.size() != 0) {
                whoSeeView.setText("谁可以看： 标签好友");
            } else {
                whoSeeView.setText("谁可以看： 公开");
            }
        } else if (requestCode == 66) {//相册视频
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // The content Uri is resolved to a file path through the DATA column so
                    // MediaMetadataRetriever can read the duration in milliseconds.
                    Uri uri = data.getData();
                    String[] pro = {MediaStore.Images.Media.DATA};
                    ContentResolver resolver = getContentResolver();
                    Cursor cursor = resolver.query(uri, pro, null, null, null);
                    cursor.moveToFirst();
                    int column_index = cursor.getColumnIndex(pro[0]);
                    String filePath = cursor.getString(column_index);
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    long time;
                    // If reading the duration throws, the cursor is closed before the exception is
                    // rethrown; on the normal path it is closed after the branch below.
                    try {
                        retriever.setDataSource(filePath);
                        time = Long.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    } catch (RuntimeException e) {
                        cursor.close();
                        throw e;
                    } finally {
                        try {
                            retriever.release();
                        } catch (Exception ignored) {
                        }
                    }
                    // 60000 ms is one minute; longer videos are rejected with a toast and nothing
                    // is stored.
                    if (time > 60000) {
                        showToastById(R.string.video_duration);
                    } else {
                        photoRecycler.setVisibility(View.GONE);
                        videoLayout.setVisibility(View.VISIBLE);
                        // Reads the same column as filePath, so videoPath is the path whose
                        // duration was just checked.
                        videoPath = cursor.getString(column_index);
                        LogUtils.logDebug("time   " + videoPath);
                        //加载视频缩略图
                        MediaUtils.loadVideoThumbnail(thumbnailView, 0, videoPath, new MediaUtils.OnThumbnailListener() {
                            @Override
                            public void onThumbnailReady(ImageView imvw, int requestCode, File thumbPath) {
                                ImageLoader2.loadImage(PulblishdynamicActivity.this,
                                        imvw, thumbPath.getAbsolutePath(), 4);
                            }
                        });

                    }
                    cursor.close();
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.tv_right:
                // Any one of text, photos or a video is enough to send; only when all three are
                // empty is the user asked for content.
                content = contentEditText.getText().toString();
                if (TextUtils.isEmpty(content) && selectedPhotos.size() == 0 && TextUtils.isEmpty(videoPath)) {
                    showToast("请填写内容");
                } else {
                    AppRequestEntity request = new AppRequestEntity();
                    fillMomentFields(request);
                    // Text only is published straight away under code 1. Photos are checked before
                    // the video, so when both exist the photos are sent.
                    if (selectedPhotos.size() == 0 && TextUtils.isEmpty(videoPath)) {
                        request.setMomentAbout(content);
                        request.setOptUserAccountId(loginInfo.getUserInfo().getUserAccountId());
                        publishPresenter.setRequestCode(1);
                        publishPresenter.createMoment(request);
                    } else if (selectedPhotos.size() != 0) {
                        // Nothing uploaded yet starts the chain with a photo token under code 2; a
                        // full uploadedUrls list from an earlier attempt whose publish did not
                        // finish goes straight to submitPhotoMoment.
                        if (uploadedUrls == null || uploadedUrls.size() == 0) {
                            uploadPresenter.setRequestCode(2);
                            uploadPresenter.fetchUploadToken();
                        } else {
                            submitPhotoMoment();
                        }
                    } else if (!TextUtils.isEmpty(videoPath)) {
                        // Code 4 makes onSuccess upload videoPath once the token arrives.
                        uploadPresenter.setRequestCode(4);
                        uploadPresenter.fetchUploadToken();

                    }
                }
                break;
            case R.id.tv_address:
                openLocationPicker();
                break;
            case R.id.tv_who_see:
                openFriendSelector();
            default:
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Index selectedPhotos.size() is one past the last photo; e.g. with 3 photos, position 3
        // opens a picker.
        if (position == selectedPhotos.size()) {
            if (sendMode == 4) {
                ShareAndQrUtils.pickVideo(this);
            } else {
                openImageSelector();
            }

        }
    }

    //底部布局margin调整
    private void adjustBottomMargin() {
        // Rows are the item count divided by 3, rounded up: 7 items give 2 + 1 = 3 rows. A count
        // of 10 gives 4 rows, which is capped at 3.
        int row = gridAdapter.getItemCount() / 3;
        row = gridAdapter.getItemCount() % 3 != 0 ? (row + 1) : row;
        row = 4 == row ? 3 : row;
        //图片尺寸(三等分)
        int pictureSize = (int) (ScreenUtils.getScreenWidth(this) - getResources().getDimension(R.dimen.dp_60)) / 3;
        int rowSpacing = (int) getResources().getDimension(R.dimen.dp_10);
        int splitSpace = rowSpacing * (row - 1);
        int nonPictureSpace = getResources().getDimensionPixelSize(R.dimen.dp_120);
        // With 2 rows, 300 px pictures, 30 px spacing, 360 px for dp_120 and 120 px for dp_40,
        // margin is 30 + 360 + 600 + 120 = 1110 and bottomThreshold is 1110 - 180 = 930.
        int margin = splitSpace + nonPictureSpace + pictureSize * row + getResources().getDimensionPixelSize(R.dimen.dp_40);
        bottomThreshold = margin - getResources().getDimensionPixelSize(R.dimen.dp_60);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        layoutParams.setMargins(0, margin, 0, 0);
        bottomLayout.setLayoutParams(layoutParams);
    }

    //初始化拖拽操作
    private void setupPhotoGrid() {
        // Must run before adjustBottomMargin, which reads gridAdapter's item count.
        gridAdapter = new PublishedImgsAdapter(selectedPhotos);
        gridAdapter.setMaxCount(9);
        // The drag callback is given the same selectedPhotos list and the scroll view, so a drag
        // works on the list that gets uploaded.
        DragSortCallback callback = new DragSortCallback(gridAdapter, selectedPhotos, scrollView);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(photoRecycler);
        photoRecycler.setAdapter(gridAdapter);
        photoRecycler.addOnItemTouchListener(new PhotoItemTouchListener(photoRecycler) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getAdapterPosition();
                // Same rule as onItemClick: only the position one past the last photo opens a
                // picker.
                if (position == selectedPhotos.size()) {
                    if (sendMode == 4) {
                        ShareAndQrUtils.pickVideo(PulblishdynamicActivity.this);
                    } else {
                        openImageSelector();
                    }

                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                int position = vh.getAdapterPosition();
                // The cell past the last photo cannot be dragged; the keyboard is hidden first so
                // it does not cover the grid during the drag.
                if (position != selectedPhotos.size()) {
                    hideKeyboard();  //隐藏键盘
                    touchHelper.startDrag(vh);
                }
            }

            @Override
            public void onTouchEvent(MotionEvent e) {
                // The offset below bottomThreshold is split into bands of k = itemHeight +
                // dividerWidth; with 180 and 3 px, k is 183, so an offset of 100 opens the
                // location picker and 250 the visibility screen.
                if (e.getY() > bottomThreshold) {
                    int offset = (int) e.getY() - bottomThreshold;
                    int k = itemHeight + dividerWidth;
                    if (offset > 0 && offset <= k) {
                        openLocationPicker();
                    } else if (offset > k && offset <= k * 2) {
                        openFriendSelector();
                    } else if (offset > k * 2 && offset <= k * 3) {

                    } else if (offset > k * 3 && offset <= k * 4 && e.getX() >= edgeMargin) {

                    }
                }
            }
        });
        //拖动gridview时候回掉接口
        callback.setDragSortListener(new DragSortCallback.DragSortListener() {
            @Override
            public void setDeleteAreaVisible(boolean visible) {//拖动icon时显示delete view，否则隐藏
                if (visible) {
                    deleteView.setVisibility(View.VISIBLE);
                } else {
                    deleteView.setVisibility(View.GONE);
                }
            }

            @Override
            public void updateDeleteHint(boolean isDeleting) {//delete view改变状态
                // Alpha and text change together so the user can tell when letting go will delete
                // the photo.
                if (isDeleting) {
                    deleteView.setAlpha(0.8f);
                    deleteView.setText("松手即可删除");
                } else {
                    deleteView.setAlpha(0.5f);
                    deleteView.setText("拖到此处删除");
                }
            }

            @Override
            public void onDragEnd() {
                // A drag may reorder or remove photos, so existing upload keys are dropped and the
                // margin is recomputed for the new count.
                uploadedUrls.clear();
                adjustBottomMargin();
            }

            @Override
            public void onDragStart() {
                // Kept at 9 minus the photos selected when a drag starts.
                remainingCount = 9 - selectedPhotos.size();

            }


        });
    }

    //用户选择位置
    public void openLocationPicker() {
        Intent locationIntent = new Intent(this, LocationActivity.class);
        // The current address is passed in only when one is set; the result returns under request
        // 106.
        if (!TextUtils.isEmpty(address)) {
            locationIntent.putExtra("address_name", address);
        }
        startActivityForResult(locationIntent, 106);
    }

    //用户设置可以看动态的好友及标签
    public void openFriendSelector() {
        Intent intent = new Intent(this, CircleFriendsAccessActivity.class);
        Bundle bundle = new Bundle();
        // Existing friend and tag choices are passed only when non-empty, and the screen answers
        // under request 107.
        if (selectedFriends != null && selectedFriends.size() != 0) {
            bundle.putSerializable("friend_list", selectedFriends);
        }
        if (friendTags != null && friendTags.size() != 0) {
            bundle.putSerializable("friend_tags", friendTags);
        }
        intent.putExtras(bundle);
        startActivityForResult(intent, 107);
    }

    //提交图片动态
    public void submitPhotoMoment() {
        // Ends the loading state 2 that onSuccess showed when the photo uploads began.
        hideLoading(2);
        AppRequestEntity request = new AppRequestEntity();
        fillMomentFields(request);
        request.setMomentAbout(contentEditText.getText().toString());
        request.setOptUserAccountId(loginInfo.getUserInfo().getUserAccountId());
        ArrayList<AppRequestEntity.MomentFiles> list = new ArrayList<AppRequestEntity.MomentFiles>();
        // One file entry per upload key in upload order, which is selectedPhotos order, each
        // marked as jpg with file type "1".
        for (int i = 0; i < uploadedUrls.size(); i++) {
            AppRequestEntity.MomentFiles bean = new AppRequestEntity.MomentFiles();
            bean.setFileKey(uploadedUrls.get(i));
            bean.setFileUrl(FileUploader.fileUrl(uploadedUrls.get(i)));
            LogUtils.logDebug("url " + uploadedUrls.get(i));
            bean.setFileExtension("jpg");
            bean.setFileType("1");
            list.add(bean);
        }
        request.setMomentFiles(list);
        // Code 3 is the photo publish, so onSuccess closes the screen once it succeeds.
        publishPresenter.setRequestCode(3);
        publishPresenter.createMoment(request);
    }

    @Override
    public void onCompressFailed(String message) {
        // Ends the loading state 100 that was shown before compression started.
        hideLoading(100);
        showToast(getResources().getString(R.string.compress_result_fail));
    }

    @Override
    public void onSuccess(Object data, int requestCode) {
        super.onSuccess(data, requestCode);
        // A null response is ignored, so loading indicators and the screen stay as they are.
        if (data == null) {
            return;
        }
        // Request code 2 is the photo token and 4 the video token. Codes 1, 3 and 5 are the text,
        // photo and video publish requests.
        if (requestCode == 2) {
            BaseResponseEntity baseResponseEntity = JsonUtils.fromJson(data.toString(), BaseResponseEntity.class);
            String responseToken = baseResponseEntity.getEasyUploadToken();
            // Only code 2 keeps the token, because later photo uploads in onText need it; a video
            // is a single upload.
            uploadToken = responseToken;
            showLoading(2);
            // Photo 0 is uploaded now, so uploadIndex already points at the next photo; code 2 is
            // only requested when selectedPhotos is non-empty.
            uploadIndex = 1;
            FileUploader.uploadFile(PulblishdynamicActivity.this, Uri.parse(selectedPhotos.get(0)), responseToken, this);
        } else if (requestCode == 4) {
            BaseResponseEntity baseResponseEntity = JsonUtils.fromJson(data.toString(), BaseResponseEntity.class);
            String responseToken = baseResponseEntity.getEasyUploadToken();
            Uri videoUri = Uri.parse(videoPath);
            showLoading(5);
            FileUploader.uploadFile(PulblishdynamicActivity.this, videoUri, responseToken, this);
        } else if (requestCode == 1 || requestCode == 3
                || requestCode == 5) {
            BaseResponseEntity baseResponseEntity = JsonUtils.fromJson(data.toString(), BaseResponseEntity.class);
            // On success the session list is flagged dirty and the screen closes; on failure it
            // stays open with its current data.
            if (baseResponseEntity.isSuccess()) {
                SessionManager.getInstance().setListDirty(true);
                finish();
            }

        }

    }

    @Override
    public void onText(String needUploadedUrl) {
        //上传图片的Url
        LogUtils.logDebug("aaaaaaa  " + currentType);
        // Photos are handled unless a camera video (type 3) or video mode (4) is active. With 3
        // photos: result 1 uploads index 1, result 2 uploads index 2, result 3 makes the sizes
        // equal and submits.
        if (currentType != 3 && sendMode != 4) {
            // An empty result is a failed upload; clearing uploadedUrls makes the next send
            // restart from the first photo, and uploadIndex names the photo that failed.
            if (TextUtils.isEmpty(needUploadedUrl)) {
                hideLoading(2);
                uploadedUrls.clear();
                showToast("第" + uploadIndex + "张图片上传失败");
                return;
            }
            uploadedUrls.add(needUploadedUrl);
            if (uploadedUrls.size() == selectedPhotos.size()) {
                submitPhotoMoment();
            } else {
                //需要选中的url
                String needSelectedUrl = selectedPhotos.get(uploadIndex);
                uploadIndex++;
                FileUploader.uploadFile(PulblishdynamicActivity.this, Uri.parse(needSelectedUrl), uploadToken, this);
            }
        } else {
            // The video needs just one upload, so its result is published right away as an mp4
            // with file type "2" under code 5.
            hideLoading(5);
            if (TextUtils.isEmpty(needUploadedUrl)) {
                showToast("视频上传失败");
                return;
            }
            AppRequestEntity request = new AppRequestEntity();
            request.setMomentAbout(contentEditText.getText().toString());
            request.setOptUserAccountId(loginInfo.getUserInfo().getUserAccountId());
            fillMomentFields(request);
            ArrayList<AppRequestEntity.MomentFiles> videoList = new ArrayList<AppRequestEntity.MomentFiles>();
            AppRequestEntity.MomentFiles bean = new AppRequestEntity.MomentFiles();
            bean.setFileKey(needUploadedUrl);
            bean.setFileUrl(FileUploader.fileUrl(needUploadedUrl));
            bean.setFileExtension("mp4");
            bean.setFileType("2");
            videoList.add(bean);
            request.setMomentFiles(videoList);
            publishPresenter.setRequestCode(5);
            publishPresenter.createMoment(request);
        }

    }

    public void fillMomentFields(AppRequestEntity request) {
        // Location is sent only when one was chosen; otherwise the request has none.
        if (!TextUtils.isEmpty(address)) {
            // The current city's trailing '#' is stripped before sending, the same way the address
            // label strips it for display.
            if (address.endsWith("#")) {
                request.setLocation(address.substring(0, address.length() - 1));
            } else {
                request.setLocation(address);
            }
        }

        // Friends and tags both set authority "2", and both id lists can be sent together; with
        // neither, no authority is set.
        if (selectedFriends != null && selectedFriends.size() != 0) {
            ArrayList<String> accountIds = new ArrayList<>();
            for (int i = 0; i < selectedFriends.size(); i++) {
                accountIds.add(selectedFriends.get(i).getUserId());
            }
            request.setMomentCanLookUserAccountIds(accountIds);
            request.setMomentAuthority("2");
        }
        if (friendTags != null && friendTags.size() != 0) {
            ArrayList<String> tagIds = new ArrayList<String>();
            for (int i = 0; i < friendTags.size(); i++) {
                tagIds.add(friendTags.get(i).getAllLabel().getId());
            }
            request.setMomentAuthority("2");
            request.setMomentCanLookLabelIds(tagIds);
        }
    }

    /**
     * Colors from start to the end of content; start must not exceed the text length or setSpan
     * throws.
     */
    public void setColoredText(TextView view, String content, int start) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(view.getResources().getColor(R.color.green_1));
        builder.setSpan(redSpan, start, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(builder);
    }

    @Override
    public void onCompressed(ArrayList<String> pictures) {
        hideLoading(100);
        // Compressed paths are added after the photos already chosen, and uploadedUrls is cleared
        // because the list changed.
        selectedPhotos.addAll(pictures);
        uploadedUrls.clear();
        gridAdapter.setImgs(selectedPhotos);
        adjustBottomMargin();
    }
}
