/*
 * Sends a complaint against the friend whose id arrives in the "friendId" extra. The complaint
 * carries text and at least one of up to nine images. Picked images (request 100) are compressed
 * through ImagePickHelper and shown in a grid that can be reordered by dragging, with a delete
 * area that appears while dragging. Submitting first fetches an upload token (request code 2).
 * Each image is then uploaded in turn through FileUploader, whose result arrives in onText. Once
 * every key is back, the complaint goes out with request code 3, and a response flag of "ok"
 * closes the screen.
 */
package quateza.lww.com.xipin.activity.friend;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.miaml.wxplayer.ScreenUtils;
import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.quateza.baselibrary.bean.response.BaseResponseEntity;
import com.ydzl.woostalk.R;

import app.util.JsonUtils;

import java.util.ArrayList;

import quateza.lww.com.xipin.adapter.PublishedImgsAdapter;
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
 * 投诉界面
 */
public class ComplaintActivity extends BaseActivity implements TextCallback, StringListCallback {

    /**
     * 内容输入框
     */
    private EditTextWithScrollView contentEdit;
    /**
     * 图片显示列表
     */
    private RecyclerView photoRecyclerView;

    /** 图片列表的adapter */
    private PublishedImgsAdapter photoAdapter;
    /** 图片的拖拽操作控制器 */
    private ItemTouchHelper itemTouchHelper;
    /** 剩余可选的图片数 */
    private int remainingSlots;
    /** 记录已选的图片 */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /** 记录已上传成功的图片key */
    private ArrayList<String> uploadedPaths = new ArrayList<>();
    /** 删除区域 */
    private TextView tvDelete;
    /** 主滚动控件 */
    private NestedScrollView scrollView;
    /** 用于获取上传token */
    private LogoutPresenter uploadPresenter;

    private void calculatePhotoGrid(){
        int rows = photoAdapter.getItemCount()/3;
        if (photoAdapter.getItemCount()%3 != 0){
            rows++;
        }
        //计算图片宽度
        int PHOTO_WIDTH= (int)(ScreenUtils.getScreenWidth(this)-getResources().getDimension(R.dimen.dp_60))/3;
        int PHOTO_OFFSET = (int)getResources().getDimension(R.dimen.dp_10);
        int PHOTO_MAX_HEIGHT = getResources().getDimensionPixelSize(R.dimen.dp_120);
        int TOOLBAR_HEIGHT = getResources().getDimensionPixelSize(R.dimen.dp_40);
        int COMMON_HEIGHT = getResources().getDimensionPixelSize(R.dimen.dp_60);
    }



    /**
     * 初始化图片表格的各控件和控制器
     */
    private void initPhotoGrid(){
        //设置适配器
        photoAdapter = new PublishedImgsAdapter(imagePaths);
        // The cap of 9 matches the 9 - imagePaths.size() limit given to the image selector.
        photoAdapter.setMaxCount(9);
        //生成拖拽控制器，设置适配器
        DragSortCallback dragCallback = new DragSortCallback(photoAdapter, imagePaths,scrollView);
        itemTouchHelper = new ItemTouchHelper(dragCallback);
        itemTouchHelper.attachToRecyclerView(photoRecyclerView);
        photoRecyclerView.setAdapter(photoAdapter);
        //设置触摸监听器
       PhotoItemTouchListener photoItemTouchListener = new PhotoItemTouchListener(photoRecyclerView) {
           @Override
           public void onItemClick(RecyclerView.ViewHolder vh) {
               // The tile at position imagePaths.size(), just after the last image, acts as the
               // add button.
               if (vh.getAdapterPosition() == imagePaths.size()) {
                   openImageSelector();
               }
           }
           @Override
           public void onItemLongClick(RecyclerView.ViewHolder vh) {
               // Every tile except the add tile can be long-pressed to start a drag; the keyboard
               // is hidden first so the grid stays in view.
               if (vh.getAdapterPosition() != imagePaths.size()) {
                   hideKeyboard();
                   itemTouchHelper.startDrag(vh);
               }
           }
           @Override
           public void onTouchEvent(MotionEvent e) {
           }
       };
       photoRecyclerView.addOnItemTouchListener(photoItemTouchListener);

       //与拖动事件联动

       dragCallback.setDragSortListener(new DragSortCallback.DragSortListener() {
            @Override
            public void setDeleteAreaVisible(boolean isVisible) {
                // The delete area shows only while a drag is in progress; the hint text and
                // opacity change when the dragged item is near it.
                if (isVisible) {
                    tvDelete.setVisibility(View.VISIBLE);
                } else {
                    tvDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void updateDeleteHint(boolean isNearDelete) {
                if (isNearDelete) {
                    tvDelete.setAlpha(0.8f);
                    tvDelete.setText("松手即可删除");
                } else {
                    tvDelete.setAlpha(0.5f);
                    tvDelete.setText("拖到此处删除");
                }
            }

            @Override
            public void onDragEnd() {
                calculatePhotoGrid();
            }

            @Override
            public void onDragStart() {
                // For example, 4 images at drag start leave 5 free slots.
                remainingSlots = 9 - imagePaths.size();
            }
        });

    }

    /** 打开图片选择器 */
    public void openImageSelector() {
        com.donkingliang.imageselector.utils.ImageSelector.ImageSelectorBuilder selector = com.donkingliang.imageselector.utils.ImageSelector.builder();
        selector.useCamera(true);
        selector.setSingle(false);
        selector.canPreview(true);
        // Only the free slots can be filled. For example, 6 images already chosen allow 3 more.
        selector.setMaxSelectCount(9-imagePaths.size());
        selector.start(ComplaintActivity.this, 100);
    }

    /**
     * 接收从imageSelector获得的图片路径
     * @param requestCode 请求码
     * @param resultCode 结果
     * @param data 传递的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; a return without data is ignored.
        if (requestCode == 100 && data != null) {
            ArrayList<String> images = data.getStringArrayListExtra("select_result");
            boolean isCameraImage = data.getBooleanExtra("is_camera_image", false);
            //开始压缩图片，等待压缩结束
            showLoading(100);
            ImagePickHelper.compressImages(this,images, this);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle=  getIntent().getExtras();
         // friendId is required: without extras the activity finishes, and the clients and the
         // photo grid are never set up.
         if (bundle!=null){
             friendId=  bundle.getString("friendId");

             orderExtClient = new OrderExtClient(this);

             getTitleBar().setTitle(R.string.complaint);
             TextView confirmText = getTitleBar().getTvRight();
             confirmText.setText(R.string.complaint_title);
             confirmText.setOnClickListener(this);
             ShareAndQrUtils.setButtonState(confirmText, true);
             initPhotoGrid();
             uploadPresenter = new LogoutPresenter(this);


         }else{
             finish();
         }
    }

    @Override
    protected void initView() {
        super.initView();
        contentEdit = (EditTextWithScrollView) findView(R.id.et_content);
        photoRecyclerView = (RecyclerView)findView(R.id.recycler_photo);
        tvDelete = (TextView)findView(R.id.tv_delete);
        scrollView = (NestedScrollView)findView(R.id.scrollView);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
    }

    String content;

    private OrderExtClient orderExtClient;

    private  String friendId;
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vid = v.getId();
         if (vid == R.id.tv_right) { //提交
             content = contentEdit.getText().toString();
             // Empty text with no images gets "fill in content". Text with no images still gets
             // "add images", so images are mandatory and text is optional.
             if (TextUtils.isEmpty(content)&&imagePaths.size()==0) {
                 showToast("请填写内容");
             } else {

                 AppRequestEntity appRequestEntity = new AppRequestEntity();
                  if (imagePaths.size()==0){
                      showToast("请添加图片");
                  }else  if (imagePaths.size()!=0){
                      // Request code 2 routes the token response to the token branch of onSuccess.
                      uploadPresenter.setRequestCode(2);
                      uploadPresenter.fetchUploadToken();
                  }


             }
            }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_complaint, 1);
    }



    @Override
    public void onCompressFailed(String message) {
        hideLoading(100);
        showToast(this.getResources().getString(R.string.compress_result_fail));
    }

    @Override
    public void onSuccess(Object obj, int requestType) {
        super.onSuccess(obj,requestType);

        // The complaint post's result: only an "ok" flag counts as success.
        if (3==requestType){//提交投诉的结果
            BaseResponseEntity baseResponseEntity = JsonUtils.fromJson(obj.toString(),BaseResponseEntity.class);
            if (baseResponseEntity.getAddComplainFlag().equals("ok")){
                showToast("提交成功");
                finish();
            }else{
                showToast("提交失败");
            }
        }else if (2==requestType){//获取token
            BaseResponseEntity baseResponseEntity = JsonUtils.fromJson(obj.toString(),BaseResponseEntity.class);
            // The first image (index 0) is uploaded right away, so uploadIndex starts at 1, the
            // next one to send. The previous keys are cleared so that a retry starts fresh.
            uploadToken=baseResponseEntity.getEasyUploadToken();
            showLoading(2);
            uploadIndex = 1;
            uploadedPaths.clear();
            FileUploader.uploadFile(this, Uri.parse(imagePaths.get(0)), uploadToken, this);

        }

    }

    private String uploadToken;
    private int uploadIndex;
    @Override
    public void onText(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {//上传成功
            uploadedPaths.add(filePath);
            if(uploadedPaths.size()== imagePaths.size()) {//全部上传完成，提交投诉
                hideLoading(2);
                AppRequestEntity requestEntity = new AppRequestEntity();
                requestEntity.setComplainContent( contentEdit.getText().toString());
                requestEntity.setOptUserAccountId(loginInfo.getUserInfo().getUserAccountId());

                ArrayList<AppRequestEntity.MomentFiles> momentFiles = new ArrayList<>();

                AppRequestEntity.MomentFiles momentFiles1 ;
                for (int i=0;i<uploadedPaths.size();i++){
                    momentFiles1 = new  AppRequestEntity.MomentFiles();
                    momentFiles1.setFileKey( uploadedPaths.get(i));
                    // Every file URL is served under FileUploader.fileUrl(key), and every file is
                    // marked jpg with file type "1".
                    momentFiles1.setFileUrl(FileUploader.fileUrl(uploadedPaths.get(i)));
                    momentFiles1.setFileExtension("jpg");
                    momentFiles1.setFileType("1");
                    momentFiles.add(momentFiles1);

                }


                // The target is the friendId taken from the launching intent in initData.
                requestEntity.setToUserAccountId(friendId);
                requestEntity.setComplainFiles(momentFiles);

                // Request code 3 routes the reply to the submit-result branch of onSuccess.
                orderExtClient.setRequestCode(3);
                orderExtClient.addComplain(requestEntity);

            } else {//上传下一个
                String uri = imagePaths.get(uploadIndex);
                uploadIndex++;
                FileUploader.uploadFile(this, Uri.parse(uri), uploadToken, this);
            }
        } else {  //上传失败
            hideLoading(2);
            // Clearing the keys means the next submit fetches a new token and uploads everything
            // again.
            uploadedPaths.clear();
            // uploadIndex equals the number of uploads started, which is the 1-based number of the
            // failed image. For example, a failure on the second image reports 2.
            showToast("第" + uploadIndex + "张图片上传失败");
        }
    }

    @Override
    public void onCompressed(ArrayList<String> uriList) {
        hideLoading(100);
        // Compressed URIs are appended after the existing images, and the adapter is refreshed
        // with the full list.
        imagePaths.addAll(uriList);
        photoAdapter.setImgs(imagePaths);
        calculatePhotoGrid();
    }
}
