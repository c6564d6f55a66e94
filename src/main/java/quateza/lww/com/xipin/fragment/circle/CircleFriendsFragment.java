/*
 * Shows a paged feed of moments under a header with the signed-in user's name, signature, avatar
 * and cover image, and lets the user like, comment, reply, delete, copy comments, publish and
 * change the cover. Each server call goes through a presenter after setRequestCode, and its reply
 * comes back to onSuccess or onError with that code as the action, where the matching branch edits
 * the shared moments list and redraws the adapter. Fields such as selectedPosition, momentId,
 * discussId and replyToUserAccountId carry the context of a tap until the reply arrives, so they
 * must be set before the request goes out. The pull-to-refresh icon is moved by top margins and
 * spun by refreshHandler until stopRefreshing settles the layout. Changing the cover chains image
 * selection, an upload token request (13), the file upload and a profile update (14).
 */
package quateza.lww.com.xipin.fragment.circle;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.quateza.baselibrary.bean.response.BaseResponseEntity;
import com.quateza.baselibrary.bean.response.CircleFriednResponseEntity;
import com.quateza.baselibrary.bean.response.LoginResponseEntity;

import com.xipin.ImageLoader2;
import com.ydzl.woostalk.R;

import lib.base.common.util.DialogHelper;
import app.util.JsonUtils;
import lib.base.common.util.KeyboardUtils;
import app.util.PermissionHelper;
import app.util.SessionManager;

import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imlib.model.Conversation;
import io.rong.message.ImageMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import quateza.lww.com.xipin.activity.UserDetailActivity;
import quateza.lww.com.xipin.activity.VideoActivirty;
import quateza.lww.com.xipin.activity.friend.DynamicDetailActivity;
import quateza.lww.com.xipin.activity.friend.PulblishdynamicActivity;
import quateza.lww.com.xipin.activity.my.ForwardActivity;
import quateza.lww.com.xipin.activity.my.MydynamicHistoryActivity;
import quateza.lww.com.xipin.adapter.CircleFriendAdapter;
import quateza.lww.com.xipin.adapter.DiscussAdapter;
import quateza.lww.com.xipin.adapter.DynamicImgAdapter;
import quateza.lww.com.xipin.base.BaseFragment;
import quateza.lww.com.xipin.callback.TextCallback;
import quateza.lww.com.xipin.constants.LayoutKeys;
import quateza.lww.com.xipin.presenter.complaint.LogoutPresenter;
import quateza.lww.com.xipin.presenter.friend.OrderExtClient;
import quateza.lww.com.xipin.api.presenter.message.MessageClient;
import quateza.lww.com.xipin.ui.view.MomentPopupMenu;
import quateza.lww.com.xipin.ui.view.PullToRefreshLayout;
import quateza.lww.com.xipin.ui.view.PullableRecycleView;
import quateza.lww.com.xipin.utils.FileUploader;
import quateza.lww.com.xipin.utils.ImagePreviewHelper;
import quateza.lww.com.xipin.dialog.CommonDialogFragment;

/**
 * 朋友圈
 */

public class CircleFriendsFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener, CircleFriendAdapter.CircleAdapterListener, TextCallback, DiscussAdapter.DiscussListener, DialogHelper.ForwardListener {
    private TextView signText;
    private TextView userNameText;
    private ImageView userHeaderImage;
    private ImageView circleBgImage;
    private View refreshImage;
    /**
     * Natural height of the refresh icon, measured once in onViewInit; a top margin of minus this
     * value parks the icon just above its parent's top edge, and plus this value shows it fully.
     */
    private int refreshHeight;
    private View sendDynamicView;
    private TextView newMessageText;
    private PullToRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private EditText commentInput;
    private CircleFriendAdapter momentAdapter;
    private RelativeLayout commentLayout;
    /**
     * Target of the next comment send: empty means a top-level comment (opt code "1", request 8),
     * non-empty means a reply to that account (opt code "2", request 12). It is reset to empty
     * after every send.
     */
    private String replyToUserAccountId;
    private OrderExtClient momentPresenter;
    private RelativeLayout bodyLayout;
    private String userAccountId;
    /**
     * Last computed keyboard height in pixels; used to skip layout passes where it did not change
     * and to place the comment bar.
     */
    private int lastKeyboardHeight;
    /**
     * Root view height taken from the last layout pass in which the keyboard height changed.
     */
    private int screenHeight;
    /**
     * Index into moments, not an adapter position: the header row shifts adapter positions by one,
     * so adapter-based callbacks subtract 1 before storing it. Like, comment and delete replies
     * all update the moment at this index.
     */
    private int selectedPosition;
    /**
     * Height of the selected moment's row, read in updateItemHeight and used by
     * adjustCommentLayout to scroll that row just above the keyboard.
     */
    private int itemHeight;
    private int discussPosition;
    /**
     * Id of the comment being replied to or deleted; the delete-comment reply (action 10) removes
     * entries with this id from the selected moment.
     */
    private String discussId;
    /**
     * Text copied to the clipboard by the comment option dialogs; set when a comment is tapped or
     * long-pressed.
     */
    private String commentContent;
    private MessageClient coverPresenter;
    private String coverUrl;
    /**
     * Id of the moment that the next like or comment request targets.
     */
    private String momentId;
    private String momentOwnerUserId;
    /**
     * Height of the comment bar, read once on its first draw; needed to put its top edge exactly
     * above the keyboard.
     */
    private int commentLayoutHeight;
    /**
     * Text of the last sent comment, kept so the comment branch of onSuccess can add it to the
     * list locally without reloading.
     */
    private String commentText;
    /**
     * Local path of the chosen cover image, held between the selector result and the arrival of
     * the upload token.
     */
    private String selectedImagePath;

    /**
     * The layout returned here must hold every id that onViewInit looks up with findView,
     * including the refresh icon, send button, list, body layout and comment bar.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discovery;

    }

    private String replyUserNickName;
    /**
     * Drives the refresh icon spin: message 1 turns the icon 10 degrees and reposts itself every
     * 15 ms, about 667 degrees per second, until stopRefreshing removes the pending message 1.
     */
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:

                    break;
                case 1:
                    rotateTimes++;
                    // rotation is shared with onPullChanged, so the spin carries on from the angle
                    // reached while pulling.
                    refreshImage.setRotation((rotation += 10));
                    refreshHandler.sendEmptyMessageDelayed(1, 15);
                    break;
            }

        }
    };
    /**
     * True for a load-more and false for a pull refresh; onSuccess clears the list only when it is
     * false, and stopRefreshing picks its refresh-layout call from it. It starts true, so the
     * first page loaded from initData is appended to the empty list.
     */
    private boolean loadingMore = true;//是否正在加载

    private List<CircleFriednResponseEntity.AllMomentsBean.RecordsBean> moments = new ArrayList<>();

    /**
     * Paging cursor returned with each page; an empty value asks for the first page, which is why
     * onRefresh resets it before loading.
     */
    private String createSeq = "";

    /**
     * Copied from each page's response; when false, onLoadMore ends without sending a request.
     */
    private boolean hasNext = true;//判断当前还有没有下一页数据

    private LogoutPresenter uploadPresenter;

    @Override
    protected void onViewInit(View view, Bundle savedInstanceState) {
        refreshImage = findView(R.id.img_refresh);
        // measure(0, 0) passes UNSPECIFIED specs, giving the icon's natural height before any
        // layout pass so the hiding margin can be computed at once.
        refreshImage.measure(0, 0);
        refreshHeight = refreshImage.getMeasuredHeight();
        findViewWithClick(R.id.send_dynamic, true);
        sendDynamicView = findView(R.id.send_dynamic);
        refreshLayout = (PullToRefreshLayout) findView(R.id.refresh_view);
        PullableRecycleView momentsRecyclerView = (PullableRecycleView) findView(R.id.recyclerView);
        refreshLayout.setOnRefreshListener(this);
        layoutManager = new LinearLayoutManager(getActivity());
        momentsRecyclerView.setLayoutManager(layoutManager);
        // The adapter is given the same list object that onSuccess edits, so edits show up after
        // notifyDataSetChanged.
        momentAdapter = new CircleFriendAdapter(moments);
        momentAdapter.setCommentListener(this);
        momentsRecyclerView.setAdapter(momentAdapter);

        // The header becomes the adapter's first row, which is why moment n sits at adapter
        // position n + 1 throughout this class.
        View headerView = View.inflate(getActivity(), R.layout.header_circle_friends, null);
        newMessageText = headerView.findViewById(R.id.tv_new_message);
        signText = headerView.findViewById(R.id.tv_sign);
        userNameText = headerView.findViewById(R.id.tv_user_name);
        userHeaderImage = headerView.findViewById(R.id.img_user_header);
        circleBgImage = headerView.findViewById(R.id.img_circle_bg);
        userHeaderImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UserDetailActivity.class);
                intent.putExtra("oneself", true);
                startActivity(intent);
            }
        });
        momentAdapter.addHeaderView(headerView);
        momentAdapter.setOnItemChildClickListener(this);
        momentAdapter.setActionListener(this);

        bodyLayout = (RelativeLayout) findView(R.id.bodyLayout);
        commentInput = (EditText) findView(R.id.edit_input_comment);
        commentLayout = (RelativeLayout) findView(R.id.ll_input_comment);
        findViewWithClick(R.id.tv_send_comment, true);
        // Must run after commentLayout and bodyLayout are found, because both listeners attach to
        // those views.
        setupKeyboardListener();
    }

    @Override
    protected void initData() {
        coverPresenter = new MessageClient(this);
        uploadPresenter = new LogoutPresenter(this);
        // The current account id is compared with author, comment and like ids to choose between
        // the own-profile and other-profile views and between delete and copy options.
        userAccountId = loginInfo.getUserInfo().getUserAccountId();
        momentPresenter = new OrderExtClient(this);
        // createSeq is still empty here, so this requests the first page.
        loadMoments(-1);
        loadUserInfo();
    }

    @Override
    protected void afterDataInit() {
        super.afterDataInit();
        // Cover and banner taps are routed to onClick; a long press on the send button starts
        // publishing with mode 3, skipping the location permission check a normal tap goes
        // through.
        circleBgImage.setOnClickListener(CircleFriendsFragment.this);
        sendDynamicView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(getActivity(), PulblishdynamicActivity.class);
                intent.putExtra("send_dynamic", 3);
                startActivity(intent);

                return true;
            }
        });
        newMessageText.setOnClickListener(this);
        // Registers on the shared DialogHelper instance so forwarded images arrive at
        // forwardImage.
        DialogHelper.getInstance().setForwardListener(this);
    }

    /**
     * Single image with camera allowed; the result returns to onActivityResult under request code
     * 102.
     */
    public void openImageSelector() {
        ImageSelector.ImageSelectorBuilder imageSelector = ImageSelector.builder();
        imageSelector.useCamera(true);
        imageSelector.setSingle(true);
        imageSelector.canPreview(true);
        imageSelector.setMaxSelectCount(1);
        imageSelector.start(this, 102);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the cover selector uses 102, and nothing happens when no data comes back.
        if (requestCode == 102 && data != null) {
            ArrayList<String> strings = data.getStringArrayListExtra("select_result");
            selectedImagePath = strings.get(0);
            // Request code 13 routes the token reply to the onSuccess branch that uploads
            // selectedImagePath.
            uploadPresenter.setRequestCode(13);
            uploadPresenter.fetchUploadToken();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        boolean hasUnread = SessionManager.getInstance().hasUnread(userAccountId);

        int unreadCount = SessionManager.getInstance().getUnreadCount();
        if (hasUnread) {
            newMessageText.setText("您有" + unreadCount + "条新的互动消息");
            newMessageText.setVisibility(View.VISIBLE);
        } else {
            newMessageText.setVisibility(View.GONE);
        }

        if (SessionManager.getInstance().isUserInfoChanged()) {
            loadUserInfo();
        }

        if (SessionManager.getInstance().isListDirty()) {
            // The -1 branch of onSuccess clears the dirty flag, so each change causes one refresh.
            refreshList();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.getInt("aaa");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);
    }

    /**
     * Settles the refresh layout one second after a reply or error through a one-off handler. For
     * a load-more it reports result 0; for a pull refresh it parks the icon above view, stops the
     * spin and ends loading. It runs after every server reply, whatever the action.
     */
    public void stopRefreshing() {
        Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                if (loadingMore) {
                    refreshLayout.showLoadResult(0);
                } else {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) refreshImage.getLayoutParams();
                    params.topMargin = -refreshHeight;
                    refreshImage.setLayoutParams(params);
                    refreshHandler.removeMessages(1);
                    refreshLayout.finishLoading(0);
                }
            }
        };
        mHandler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Sets pull-refresh mode before the automatic refresh, so the resulting reply replaces the
     * list rather than appending to it.
     */
    public void refreshList() {
        loadingMore = false;
        refreshLayout.autoRefresh();
    }

    private void updateItemHeight(int position) {

        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        // position + 1 is the moment's adapter position, and subtracting the first visible
        // position gives the index among attached children, e.g. moment 4 with first visible 3
        // gives child 2. A null view means the row is off screen and itemHeight keeps its old
        // value.
        View viewByPosition = layoutManager.getChildAt(position + 1 - firstPosition);
        if (viewByPosition != null) {
            // For the last moment a blank footer twice the row height is added, e.g. 2 × 350 = 700
            // px, giving the list room to scroll that row above the keyboard; showCommentInput
            // removes it when the bar hides.
            if (moments.size() == position + 1) {
                this.itemHeight = viewByPosition.getHeight();
                View view = new View(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = itemHeight * 2;
                view.setLayoutParams(params);
                momentAdapter.addFooterView(view);
            } else {
                this.itemHeight = viewByPosition.getHeight();
            }
        }
    }

    /**
     * Takes a View visibility constant. The row height is measured first in every case so the
     * keyboard listener can scroll the row; VISIBLE then focuses the input and opens the keyboard,
     * while GONE clears the text, drops footers and closes the keyboard. The keyboard listener
     * calls this with GONE when the keyboard closes, so closing the keyboard also hides the bar.
     */
    public void showCommentInput(int visibility, int position) {
        commentLayout.setVisibility(visibility);
        updateItemHeight(position);
        if (visibility == View.VISIBLE) {
            commentInput.requestFocus();
            KeyboardUtils.showKeyboard(commentInput.getContext(), commentInput);

        } else if (View.GONE == visibility) {
            commentInput.setText("");
            commentInput.clearFocus();
            if (momentAdapter != null && momentAdapter.getFooterLayoutCount() != 0) momentAdapter.removeAllFooterView();
            KeyboardUtils.hideKeyboard(commentInput.getContext(), commentInput);

        }
    }

    /**
     * Fills the header from the stored login JSON; with none stored the header stays as it is, and
     * a null name or signature keeps the previous text.
     */
    public void loadUserInfo() {
        String userInfoJson = SessionManager.getInstance().getLoginJson();
        if (!TextUtils.isEmpty(userInfoJson)) {
            LoginResponseEntity loginResponseEntity = JsonUtils.fromJson(userInfoJson, LoginResponseEntity.class);
            String comments = loginResponseEntity.getUserInfo().getComments();
            String nickName = loginResponseEntity.getUserInfo().getNickName();
            if (null != comments) {
                signText.setText(comments);
            }
            if (null != nickName) {
                userNameText.setText(nickName);
            }
            String avaterUrl = loginResponseEntity.getUserInfo().getAvaterUrl();
            ImageLoader2.loadImage(userHeaderImage, avaterUrl, R.drawable.common_default_portrait);
            String momentCover = loginResponseEntity.getUserInfo().getMomentCover();
            ImageLoader2.loadImage(getActivity(), circleBgImage, momentCover, 4, R.drawable.mixin_default_dynamic_photo);

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_circle_bg:
                showChangeCoverDialog();
                break;
            case R.id.send_dynamic:
                // Location permissions gate the publish dialog; request code 100 brings a later
                // grant back to onRequestPermissionsResult.
                String[] permisssions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

                if (PermissionHelper.checkPermissions(getActivity(), permisssions, 100))
                    showPublishDialog();

                break;
            case R.id.tv_new_message:
                // Clearing the session flags before leaving means onResume hides the banner on
                // return.
                SessionManager.getInstance().setHasUnread(userAccountId, false);
                SessionManager.getInstance().setUnreadCount(0);
                startActivity(new Intent(getActivity(), MydynamicHistoryActivity.class));
                break;
            case R.id.tv_send_comment:
                // The text is read before showCommentInput(GONE) empties the field.
                String commentToSend = commentInput.getText().toString();
                if (TextUtils.isEmpty(commentToSend)) {
                    showToastById(R.string.inout_comment);
                } else {
                    commentText = commentToSend;
                    showCommentInput(View.GONE, selectedPosition);
                    AppRequestEntity commentRequest = new AppRequestEntity();
                    commentRequest.setFromUserAccountId(loginInfo.getUserInfo().getUserAccountId());
                    commentRequest.setMomentOwnerUser(momentOwnerUserId);//被评论动态的所有者
                    commentRequest.setMomentId("" + momentId);
                    commentRequest.setContent(commentToSend);
                    // A non-empty reply target turns the send into a reply to discussId; otherwise
                    // it is a new comment on momentId, which the onSuccess branch for 8 or 12 then
                    // shows locally.
                    if (!TextUtils.isEmpty(replyToUserAccountId)) {//回复
                        commentRequest.setOptCode("2");
                        commentRequest.setToUserAccountId(replyToUserAccountId);//被回复人id
                        commentRequest.setDiscussId(discussId);//评论id
                        momentPresenter.setRequestCode(12);

                    } else {//评论
                        commentRequest.setOptCode("1");
                        momentPresenter.setRequestCode(8);

                    }
                    momentPresenter.replyDiscuss(commentRequest);
                    // Cleared so the next send is a top-level comment unless a reply target is
                    // chosen again.
                    replyToUserAccountId = "";


                }
        }
    }

    /**
     * Counts spin steps made by refreshHandler.
     */
    private int rotateTimes = 0;
    /**
     * Current icon angle in degrees; it only grows, by 10 per step, and is never reset.
     */
    int rotation = 0;

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        loadingMore = false;
        refreshHandler.sendEmptyMessageDelayed(1, 15);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) refreshImage.getLayoutParams();
        params.topMargin = refreshHeight;
        refreshImage.setLayoutParams(params);
        createSeq = "";
        loadMoments(-1);


    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        loadingMore = true;
        //若还有下一页数据就请求服务器获取，若没有就提示用户没有更多的数据了
        if (hasNext) {
            loadMoments(-1);
        } else {
            stopRefreshing();
            showToast(getResources().getString(R.string.no_data));

        }

    }

    @Override
    public void onPullChanged(int distance) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) refreshImage.getLayoutParams();
        params.topMargin = distance - refreshHeight;
        refreshImage.setLayoutParams(params);
        refreshImage.setRotation((rotation += 10));
    }

    /**
     * requestType becomes the request code and so the action seen in onSuccess; each caller here
     * passes -1. Nothing is sent while loginInfo is null.
     */
    public void loadMoments(int requestType) {
        if (loginInfo != null) {
            AppRequestEntity momentsRequest = new AppRequestEntity();

            momentsRequest.setUserAccountId(loginInfo.getUserInfo().getUserAccountId());
            momentsRequest.setCreateSeq(createSeq);
            momentPresenter.setRequestCode(requestType);
            momentPresenter.getAllMoments(momentsRequest);
        }
    }

    /**
     * On confirm the position is stored as selectedPosition and a delete is sent with code 9;
     * onSuccess removes that index when the reply reports success. Cancel does nothing.
     */
    private void showDeleteDialog(final int position) {

        CommonDialogFragment.Builder builder = new CommonDialogFragment.Builder();
        builder.setMessage(getString(R.string.del_dynamic));
        builder.setButtons(R.string.confirm, R.string.cancel);
        builder.setListener(new CommonDialogFragment.ButtonListener() {
            @Override
            public void onPositiveClick(View v, Bundle args) {
                selectedPosition = position;
                AppRequestEntity delRequest = new AppRequestEntity();
                delRequest.setMomentId(moments.get(position).getId());
                momentPresenter.setRequestCode(9);
                momentPresenter.deleteMoment(delRequest);


            }

            @Override
            public void onNegativeClick(View v, Bundle args) {

            }
        });
        builder.build().show(getActivity().getSupportFragmentManager(), "logout_dialog");

    }

    /**
     * Estimates keyboard height from the window's visible frame on each global layout and keeps
     * the comment bar and selected row above the keyboard.
     */
    private void setupKeyboardListener() {
        commentLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {

                // Removing itself means the bar height is read only once, on the first draw.
                commentLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                commentLayoutHeight = commentLayout.getHeight();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) commentLayout.getLayoutParams();
                return true;

            }

        });

        bodyLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                bodyLayout.getWindowVisibleDisplayFrame(r);
                int mStatusBarHeight = KeyboardUtils.getStatusBarHeight(getActivity());//状态栏高度
                int bodyViewHeight = bodyLayout.getRootView().getHeight();
                // Forcing the top to the status bar height makes the estimate independent of the
                // frame's reported top.
                if (r.top != mStatusBarHeight) {
                    r.top = mStatusBarHeight;
                }
                // E.g. root 1920, visible bottom 1040, status bar 60: 1920 − (1040 − 60) = 940.
                // With no keyboard and a bottom of 1920 the result is 60.
                int result = bodyViewHeight - (r.bottom - r.top);
                // Global layout fires on many passes; an unchanged height is ignored so the list
                // is not scrolled again.
                if (result == lastKeyboardHeight) {
                    return;
                }
                lastKeyboardHeight = result;
                screenHeight = bodyViewHeight;
                //键盘收起时隐藏评论框
                if (result < 150 && commentLayout != null) {
                    showCommentInput(View.GONE, selectedPosition);
                    return;
                }
                //评论框显示时，向上平移
                if (layoutManager != null && commentLayout != null && commentLayout.getVisibility() == View.VISIBLE) {
                    // selectedPosition + 1 turns the list index into the adapter position that the
                    // layout manager expects.
                    layoutManager.scrollToPositionWithOffset(selectedPosition + 1, adjustCommentLayout(selectedPosition));
                }

            }
        });

    }

    /**
     * Places the bar right above the keyboard and returns the row's scroll offset. E.g. screen
     * 1920, keyboard 900, bar 120, row 400: topMargin 1920 − 900 − 120 = 900, so the bar spans
     * 900–1020, and the offset 1920 − 400 − 900 = 620 puts the row's top at 620 and its bottom at
     * 1020.
     */
    private int adjustCommentLayout(int position) {
        int offset = screenHeight - itemHeight - lastKeyboardHeight;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) commentLayout.getLayoutParams();
        layoutParams.topMargin = screenHeight - lastKeyboardHeight - commentLayoutHeight;
        commentLayout.setLayoutParams(layoutParams);
        return offset;
    }

    @Override
    public void onContentClick(int position, CircleFriednResponseEntity.AllMomentsBean.RecordsBean.Discuss discussItem) {

        replyToUserAccountId = discussItem.getFromUserAccountId();
        discussId = discussItem.getDiscussId();
        replyUserNickName = discussItem.getUserNickName();
        selectedPosition = position - 1;
        if (replyToUserAccountId.equals(userAccountId)) {
            commentContent = discussItem.getContent();
            showCommentOptions(discussId);
            replyToUserAccountId = "";
        } else {
            showCommentInput(View.VISIBLE, selectedPosition);
        }
        momentId = moments.get(selectedPosition).getId();
        momentOwnerUserId = moments.get(selectedPosition).getMomentCreateUser().getUserAccountId();


    }

    @Override
    public void onNameClick(int position, CircleFriednResponseEntity.AllMomentsBean.RecordsBean.Discuss discussByPosition) {

        Intent intent = new Intent(getActivity(), UserDetailActivity.class);
        String toUserAccountId = discussByPosition.getToUserAccountId();
        String currentUserId = userAccountId;
        if (currentUserId.equals(toUserAccountId)) {
            intent.putExtra("oneself", true);
        } else {
            intent.putExtra("target_id", toUserAccountId);
            intent.putExtra("user_name", discussByPosition.getReplyedUserNickName());
            intent.putExtra("friend_id", toUserAccountId);
        }
        startActivity(intent);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, final int i) {
        switch (view.getId()) {
            case R.id.img_dynamic_head:
                CircleFriednResponseEntity.AllMomentsBean.RecordsBean.MomentCreateUserBean momentCreateUser = moments.get(i).getMomentCreateUser();
                Intent intent = new Intent(getActivity(), UserDetailActivity.class);
                String loginUserAccountId = userAccountId;
                String accountId = momentCreateUser.getUserAccountId();
                if (loginUserAccountId.equals(accountId)) {
                    intent.putExtra("oneself", true);
                } else {
                    intent.putExtra("target_id", momentCreateUser.getUserAccountId());
                    intent.putExtra("user_name", momentCreateUser.getNickName());
                    intent.putExtra("friend_id", momentCreateUser.getUserAccountId());
                    intent.putExtra("user_portrait", momentCreateUser.getAvaterUrl());
                }
                startActivity(intent);
                break;

            case R.id.img_more:
                this.selectedPosition = i;
                int isLike = moments.get(i).getIsLike();
                momentId = moments.get(i).getId();
                MomentPopupMenu popupMenu = new MomentPopupMenu(getActivity());
                if (isLike == 1) {
                    // The first menu item shows "取赞" when isLike is 1 and "赞" otherwise; its label
                    // later picks the request.
                    popupMenu.getItems().get(0).text = "取赞";
                } else {
                    popupMenu.getItems().get(0).text = "赞";
                }
                popupMenu.update();
                // A one-element array lets the listener update the last tap time; taps within 700
                // ms are ignored, e.g. a second tap 400 ms later does nothing.
                final long[] lastClick = {0};
                popupMenu.setOnItemClickListener(new MomentPopupMenu.OnMenuItemClickListener() {
                    @Override
                    public void onItemClick(MomentPopupMenu.MenuItem item, int position) {
                        switch (position) {
                            case 0:
                                if (System.currentTimeMillis() - lastClick[0] < 700) return;
                                lastClick[0] = System.currentTimeMillis();
                                AppRequestEntity requestEntity = new AppRequestEntity();
                                requestEntity.setOptUserAccountId(loginInfo.getUserInfo().getUserAccountId());
                                // The "取赞" label sends opt code "2" with request 7 to remove the
                                // like; any other label sends "1" with request 6.
                                if (item.text.toString().equals("取赞")) {
                                    requestEntity.setOptCode("2");
                                    momentPresenter.setRequestCode(7);

                                } else {
                                    momentPresenter.setRequestCode(6);
                                    requestEntity.setOptCode("1");
                                }
                                requestEntity.setMomentId("" + momentId);
                                momentPresenter.likeMoment(requestEntity);

                                break;
                            case 1:
                                // Clearing the reply target makes the next send a top-level
                                // comment on this moment.
                                replyToUserAccountId = "";
                                showCommentInput(View.VISIBLE, selectedPosition);
                                momentOwnerUserId = moments.get(selectedPosition).getMomentCreateUser().getUserAccountId();

                                break;
                        }
                    }
                });
                popupMenu.show(view);
                break;
            case R.id.video:
                if (moments != null && moments.size() != 0) {
                    // Only the moment's first file is passed to the player, with its thumbnail.
                    CircleFriednResponseEntity.AllMomentsBean.RecordsBean.MomentFilesBean momentFilesBean = moments.get(i).getMomentFiles().get(0);
                    String fileUrl = momentFilesBean.getFileUrl();
                    Bundle bundle = new Bundle();
                    String fileThumbnailUrl = momentFilesBean.getFileThumbnailUrl();
                    bundle.putString("media_path", fileUrl);
                    bundle.putString(LayoutKeys.thumbnailKey, fileThumbnailUrl);
                    Intent intent1 = new Intent(getActivity(), VideoActivirty.class);
                    intent1.putExtras(bundle);
                    startActivity(intent1);

                }
                break;
            case R.id.tv_dynamic_text:
                String id = moments.get(i).getId();

                Intent detailIntent = new Intent(getActivity(), DynamicDetailActivity.class);
                detailIntent.putExtra("dynami", id);
                startActivity(detailIntent);
                break;
            case R.id.tv_delete:
                showDeleteDialog(i);
                break;
        }
    }

    @Override
    public void onZanClick(CircleFriednResponseEntity.AllMomentsBean.RecordsBean.Zan likeUser) {
        if (likeUser == null) return;
        String zanAccountId = likeUser.getUserAccountId();
        if (TextUtils.isEmpty(zanAccountId)) return;
        Intent intent = new Intent(getActivity(), UserDetailActivity.class);
        String currentUserId = userAccountId;

        if (currentUserId.equals(zanAccountId)) {
            intent.putExtra("oneself", true);
        } else {
            intent.putExtra("target_id", likeUser.getUserAccountId());
            intent.putExtra("user_name", likeUser.getNickName());
            intent.putExtra("friend_id", likeUser.getUserAccountId());
            intent.putExtra("user_portrait", likeUser.getAvaterUrl());
        }
        startActivity(intent);
    }

    /**
     * The three options start publishing with send_dynamic 1, 2 or 4, each dismissing the dialog
     * first.
     */
    private void showPublishDialog() {

        View dialogView = View.inflate(getContext(), R.layout.dialog_media_dynamic, null);
        final AlertDialog dialog = DialogHelper.getInstance().createDialog(getActivity(), 0, 1, dialogView, true);
        dialogView.findViewById(R.id.ll_take_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(getActivity(), PulblishdynamicActivity.class);
                intent.putExtra("send_dynamic", 1);
                startActivity(intent);

            }
        });
        dialogView.findViewById(R.id.tv_album_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                Intent intent = new Intent(getActivity(), PulblishdynamicActivity.class);
                intent.putExtra("send_dynamic", 2);
                startActivity(intent);
            }
        });

        dialogView.findViewById(R.id.tv_album_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(getActivity(), PulblishdynamicActivity.class);
                intent.putExtra("send_dynamic", 4);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            showPublishDialog();
    }

    @Override
    public void onSuccess(Object response, int action) {
        super.onSuccess(response, action);
        // Runs for every action, so the refresh layout settles even after a like or comment reply.
        stopRefreshing();
        if (response != null) {
            if (action == -1) {
                SessionManager.getInstance().setListDirty(false);
                CircleFriednResponseEntity circleFriednResponseEntity = JsonUtils.fromJson(response.toString(), CircleFriednResponseEntity.class);
                CircleFriednResponseEntity.BodyBean body = circleFriednResponseEntity.getBody();
                if (body != null) {
                    createSeq = body.getCreateSeq();
                    hasNext = body.isHasNext();
                    List<CircleFriednResponseEntity.AllMomentsBean.RecordsBean> records = body.getRecords();
                    // A pull refresh (loadingMore false) replaces the list and a load-more
                    // appends to it. An empty first page empties the list.
                    if (!loadingMore) moments.clear();
                    if (records != null && records.size() != 0) {
                        for (int i = 0; i < records.size(); i++) {
                            // Records are kept when canLookThisMoment is null, empty or "1"; any
                            // other value, e.g. "0", drops the record.
                            String canLookThisMoment = records.get(i).getCanLookThisMoment();
                            if (!TextUtils.isEmpty(canLookThisMoment)) {
                                if (canLookThisMoment.equals("1"))
                                    moments.add(records.get(i));//这条动态能看

                            } else {
                                moments.add(records.get(i));

                            }
                        }
                    }

                }
            } else if (action == 6 || action == 7) {
                BaseResponseEntity baseResponseEntity = JsonUtils.fromJson(response.toString(), BaseResponseEntity.class);
                // The list changes only when likeFlag is "ok"; selectedPosition was set when the
                // more menu opened.
                boolean likeFlag = baseResponseEntity.getLikeFlag().equals("ok");
                if (likeFlag) {
                    CircleFriednResponseEntity.AllMomentsBean.RecordsBean recordsBean = moments.get(selectedPosition);
                    List<CircleFriednResponseEntity.AllMomentsBean.RecordsBean.Zan> likeUsers = recordsBean.getLikeUsers();

                    if (action == 6) {//点赞

                        CircleFriednResponseEntity.AllMomentsBean.RecordsBean.Zan zan = new CircleFriednResponseEntity.AllMomentsBean.RecordsBean.Zan();
                        zan.setNickName(loginInfo.getUserInfo().getNickName());
                        zan.setUserAccountId(loginInfo.getUserInfo().getUserAccountId());
                        likeUsers.add(zan);
                        recordsBean.setLikeUsers(likeUsers);
                        recordsBean.setIsLike(1);
                    } else {
                        // Removes the current user's entries from the like list and marks the
                        // moment not liked.
                        if (null != likeUsers && likeUsers.size() != 0) {
                            for (int i = 0; i < likeUsers.size(); i++) {
                                if (likeUsers.get(i).getUserAccountId().equals(loginInfo.getUserInfo().getUserAccountId())) {
                                    likeUsers.remove(i);
                                }
                            }
                            recordsBean.setLikeUsers(likeUsers);
                            recordsBean.setIsLike(0);

                        }
                    }
                    moments.set(selectedPosition, recordsBean);

                }

            } else if (action == 8 || action == 12) {
                boolean momentDiscussFlag;
                boolean replyDiscussFlag;
                BaseResponseEntity baseResponseEntity = JsonUtils.fromJson(response.toString(), BaseResponseEntity.class);
                // Each flag is true only for its own action and an "ok" result.
                momentDiscussFlag = action == 8 && baseResponseEntity.getCreateDiscussFlag().equals("ok");
                replyDiscussFlag = action == 12 && baseResponseEntity.getCreateReplyFlag().equals("ok");
                // This local discussId hides the field of the same name, so the field used for
                // comment deletion is untouched. It stays empty unless the matching flag is "ok".
                String discussId = "";
                if (momentDiscussFlag) {
                    discussId = baseResponseEntity.getDiscussId();
                } else if (replyDiscussFlag) discussId = baseResponseEntity.getReplyId();

                // The new comment is added to the selected moment whatever the flags say, with
                // type "1" for a comment and "2" for a reply.
                CircleFriednResponseEntity.AllMomentsBean.RecordsBean recordsBean = moments.get(selectedPosition);
                List<CircleFriednResponseEntity.AllMomentsBean.RecordsBean.Discuss> discuss = recordsBean.getDiscuss();
                CircleFriednResponseEntity.AllMomentsBean.RecordsBean.Discuss disscussItem = new CircleFriednResponseEntity.AllMomentsBean.RecordsBean.Discuss();
                disscussItem.setUserNickName(loginInfo.getUserInfo().getNickName());
                disscussItem.setContent(commentText);
                if (action == 8) {
                    disscussItem.setType(("1"));
                } else {
                    disscussItem.setReplyedUserNickName(replyUserNickName);
                    disscussItem.setType(("2"));
                }
                disscussItem.setDiscussId(discussId);
                disscussItem.setFromUserAccountId(loginInfo.getUserInfo().getUserAccountId());
                discuss.add(disscussItem);
                recordsBean.setDiscuss(discuss);
                moments.set(selectedPosition, recordsBean);

            } else if (action == 9) {
                BaseResponseEntity baseResponseEntity = JsonUtils.fromJson(response.toString(), BaseResponseEntity.class);
                if (baseResponseEntity.isSuccess()) {
                    // Removal shifts every later index down by one.
                    moments.remove(selectedPosition);
                }
            } else if (action == 10) {
                // Removes entries whose id equals the discussId field, set when the comment was
                // tapped or long-pressed.
                CircleFriednResponseEntity.AllMomentsBean.RecordsBean recordsBean = moments.get(selectedPosition);
                List<CircleFriednResponseEntity.AllMomentsBean.RecordsBean.Discuss> discuss = recordsBean.getDiscuss();
                for (int i = 0; i < discuss.size(); i++) {
                    String comparedDiscussId = discuss.get(i).getDiscussId();
                    if (discussId.equals(comparedDiscussId)) {
                        discuss.remove(i);

                    }
                }
                recordsBean.setDiscuss(discuss);
                moments.set(selectedPosition, recordsBean);
            } else if (action == 13) {
                BaseResponseEntity baseResponseEntity = JsonUtils.fromJson(response.toString(), BaseResponseEntity.class);
                String token = baseResponseEntity.getEasyUploadToken();
                if (!TextUtils.isEmpty(selectedImagePath)) {
                    showLoading(13);
                    Uri uri = Uri.parse(selectedImagePath);
                    FileUploader.uploadFile(getActivity(), uri, token, this);
                }
                // Returns before notifyDataSetChanged since the list is unchanged; the upload
                // result arrives later in onText.
                return;
            } else if (action == 14) {
                BaseResponseEntity baseResponseEntity = JsonUtils.fromJson(response.toString(), BaseResponseEntity.class);
                String updateFlag = baseResponseEntity.getUpdateFlag();
                // On "ok" the new cover is written into the stored login JSON so later
                // loadUserInfo calls show it.
                if (updateFlag.equals("ok")) {
                    String userInfoJson = SessionManager.getInstance().getLoginJson();
                    LoginResponseEntity loginResponseEntity = JsonUtils.fromJson(userInfoJson, LoginResponseEntity.class);
                    loginResponseEntity.getUserInfo().setMomentCover(coverUrl);
                    SessionManager.getInstance().saveUserInfo(JsonUtils.toJson(loginResponseEntity));
                    ImageLoader2.loadImage(getActivity(), circleBgImage, coverUrl, 4, R.drawable.common_default_portrait);
                }
                return;

            }
            // Reached for every action except 13 and 14, which return early.
            momentAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onReplyClick(int position, CircleFriednResponseEntity.AllMomentsBean.RecordsBean.Discuss discussItem) {

        Intent intent = new Intent(getActivity(), UserDetailActivity.class);
        String fromUserAccountId = discussItem.getFromUserAccountId();
        String currentUserId = userAccountId;
        if (currentUserId.equals(fromUserAccountId)) {
            intent.putExtra("oneself", true);
        } else {
            intent.putExtra("target_id", discussItem.getFromUserAccountId());
            intent.putExtra("user_name", discussItem.getUserNickName());
            intent.putExtra("friend_id", discussItem.getFromUserAccountId());
            intent.putExtra("user_portrait", discussItem.getUserAvaterUrl());
        }
        startActivity(intent);
    }

    @Override
    public void onError(Throwable t, int action) {
        super.onError(t, action);
        // Still settles the refresh layout so a failed request stops the spin.
        stopRefreshing();

    }

    @Override
    public void forwardImage(String qr) {
        Uri uri = Uri.fromFile(new File(qr));
        //构建分享imageMessage
        ImageMessage masterImg = ImageMessage.obtain(uri, uri, true);
        //构建分享Message
        io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain("", Conversation.ConversationType.NONE, masterImg);
        Intent intent = new Intent(getActivity(), ForwardActivity.class);
        ArrayList<io.rong.imlib.model.Message> messages = new ArrayList<>();
        messages.add(message);
        intent.putExtra("qr", qr);
        intent.putParcelableArrayListExtra("forward_message_list", messages);
        intent.putExtra("enable_toast", false);
        startActivity(intent);
    }

    /**
     * This is called back by FileUploader with the uploaded file's key. The key is appended to a
     * fixed base address to make the cover URL, which is then saved through action 14.
     * hideLoading(13) pairs with the showLoading(13) in onResponse.
     */
    @Override
    public void onText(String text) {
        hideLoading(13);
        String momentCover = FileUploader.fileUrl(text);
        coverUrl = momentCover;
        AppRequestEntity requestEntity = new AppRequestEntity();
        // The profile update uses the user record id from getId and code 14, so the matching
        // onSuccess branch saves the cover.
        requestEntity.setUserInfoId(loginInfo.getUserInfo().getId());
        requestEntity.setMomentCover(coverUrl);
        coverPresenter.setRequestCode(14);
        coverPresenter.updateUserInfo(requestEntity);

    }

    /**
     * A single option; choosing it opens the selector, whose result starts the token request,
     * upload and profile update.
     */
    private void showChangeCoverDialog() {

        String[] array = new String[]{getString(R.string.change_cover)};

        OptionsPopupDialog dialog = OptionsPopupDialog.newInstance(getContext(), array);

        dialog.setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                switch (which) {
                    //更换封面
                    case 0:

                        openImageSelector();
                        break;
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onImgsAdapterReady(DynamicImgAdapter imgAdapter) {
        imgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List data = adapter.getData();
                ArrayList<String> photos = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    photos.add(((CircleFriednResponseEntity.AllMomentsBean.RecordsBean.MomentFilesBean) ((data.get(i)))).getFileUrl());
                }
                ImagePreviewHelper.showPreview(getActivity(), position, photos, (ImageView) view.findViewById(R.id.img_item_dynamic));
            }
        });
    }

    @Override
    public void onDiscussAdapterReady(DiscussAdapter discussAdapter, final int position) {
        discussAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position1) {
                selectedPosition = position - 1; // the header view takes adapter position 0
                discussPosition = position1;
                CircleFriednResponseEntity.AllMomentsBean.RecordsBean.Discuss discuss = (CircleFriednResponseEntity.AllMomentsBean.RecordsBean.Discuss) adapter.getData().get(position1);
                String fromAccountId = discuss.getFromUserAccountId();
                commentContent = discuss.getContent();
                if (userAccountId.equals(fromAccountId)) {
                    discussId = discuss.getDiscussId();
                    showCommentOptions(discussId);
                } else {
                    showCopyOptions();
                }
                return true;

            }
        });
    }

    /**
     * Option 0 deletes with code 10 and option 1 copies commentContent. The id sent is the
     * argument, while onSuccess matches the discussId field; both callers set the field to the
     * same value first.
     */
    private void showCommentOptions(final String discussId) {
        String[] contents = new String[]{getString(R.string.delete_comment), getString(R.string.copy_comment)};
        OptionsPopupDialog dialog = OptionsPopupDialog.newInstance(getContext(), contents);
        dialog.setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                switch (which) {
                    case 0://删除评论
                        AppRequestEntity requestEntity = new AppRequestEntity();
                        requestEntity.setDiscussId(discussId);
                        momentPresenter.setRequestCode(10);
                        momentPresenter.deleteDiscuss(requestEntity);
                        break;
                    case 1://复制
                        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(commentContent);
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Copy-only variant for other users' comments, copying the commentContent stored on
     * long-press.
     */
    private void showCopyOptions() {
        String[] contents = new String[]{getString(R.string.copy_comment)};
        OptionsPopupDialog dialog = OptionsPopupDialog.newInstance(getContext(), contents);
        dialog.setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                switch (which) {
                    case 0://复制
                        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(commentContent);
                        break;
                }
            }
        });
        dialog.show();
    }
}
