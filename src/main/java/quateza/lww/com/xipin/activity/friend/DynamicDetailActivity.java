/*
 * Shows one moment with its likes and comments, and lets the user like or unlike it, comment,
 * reply to a comment, delete their own comment or delete the moment. The moment id comes from the
 * intent extra "dynami". Its details are fetched with request code 1 and stored in momentList,
 * which backs the adapter. Each action sets a request code before calling the presenter, and
 * onSuccess switches on those values: 6 and 7 are like and unlike, 8 and 12 are comment and reply,
 * 9 deletes the moment and 10 deletes a comment. Fields such as clickedPosition, replyToUserId,
 * discussId, replyToNickName and commentContent are set by the UI callbacks before a request and
 * read again in onSuccess, which patches the shown moment locally instead of reloading it.
 */
package quateza.lww.com.xipin.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.quateza.baselibrary.bean.response.BaseResponseEntity;
import com.quateza.baselibrary.bean.response.CircleFriednResponseEntity;
import com.quateza.baselibrary.bean.response.DynamicDetailResponseEntity;
import com.ydzl.woostalk.R;

import app.util.JsonUtils;
import lib.base.common.util.KeyboardUtils;

import io.rong.imkit.utilities.OptionsPopupDialog;

import java.util.ArrayList;
import java.util.List;

import quateza.lww.com.xipin.adapter.CircleFriendAdapter;
import quateza.lww.com.xipin.adapter.DiscussAdapter;
import quateza.lww.com.xipin.adapter.DynamicDetailAdapter;
import quateza.lww.com.xipin.adapter.DynamicImgAdapter;
import quateza.lww.com.xipin.activity.UserDetailActivity;
import quateza.lww.com.xipin.activity.VideoActivirty;
import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.constants.LayoutKeys;
import quateza.lww.com.xipin.dialog.CommonDialogFragment;
import quateza.lww.com.xipin.presenter.friend.OrderExtClient;
import quateza.lww.com.xipin.ui.view.MomentPopupMenu;
import quateza.lww.com.xipin.utils.ImagePreviewHelper;

public class DynamicDetailActivity extends BaseActivity implements com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener, CircleFriendAdapter.CircleAdapterListener, DiscussAdapter.DiscussListener {
    private RecyclerView recyclerView;
    private DynamicDetailAdapter adapter;
    private List<DynamicDetailResponseEntity.MomentBean> momentList = new ArrayList<>();
    private String momentId;
    private OrderExtClient presenter;
    /**
     * Index into momentList of the moment last acted on; onSuccess uses it to pick which moment to
     * patch.
     */
    private int clickedPosition;
    private EditText etComment;
    /**
     * When non-empty, the next send is a reply to this user; when empty, it is a top-level
     * comment.
     */
    private String replyToUserId;
    /**
     * Id of the comment targeted by a reply or by a pending deletion; case 10 of onSuccess removes
     * the comment with this id.
     */
    private String discussId;
    private String replyToNickName;
    private RelativeLayout inputLayout;
    /**
     * Text of the comment being sent. It is kept because onSuccess builds the local comment from
     * it after the input field has been cleared.
     */
    private String commentContent;
    /**
     * Logged-in account id, used to decide which comments the user may delete and whether a liker
     * is the user.
     */
    private String currentUserId;
    private String momentOwnerId;

    /**
     * Asks for confirmation and, on confirm, deletes the moment under momentId with request code
     * 9; cancel does nothing.
     */
    private void showDeleteDialog() {
        CommonDialogFragment.Builder buileder = new CommonDialogFragment.Builder();
        buileder.setMessage(getString(R.string.del_dynamic));
        buileder.setButtons(R.string.confirm, R.string.cancel);
        buileder.setListener(new CommonDialogFragment.ButtonListener() {
            @Override
            public void onPositiveClick(View positiveButtonView, Bundle bundle) {
                AppRequestEntity appRequestEntity = new AppRequestEntity();
                appRequestEntity.setMomentId(momentId);
                presenter.setRequestCode(9);
                presenter.deleteMoment(appRequestEntity);
            }

            @Override
            public void onNegativeClick(View negativeButtonView, Bundle bundle) {

            }
        });
        CommonDialogFragment dialog = buileder.build();
        dialog.show(getSupportFragmentManager(), "logout_dialog");
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle extras = getIntent().getExtras();
        // Without extras the screen finishes, but the adapter and presenter are still created
        // before returning, because afterInit calls the adapter's setters.
        if (extras == null) {
            finish();
        }
        currentUserId = loginInfo.getUserInfo().getUserAccountId();

        adapter = new DynamicDetailAdapter(momentList);
        recyclerView.setAdapter(adapter);
        adapter.setAdapterCallback(this);
        presenter = new OrderExtClient(this);
        if (extras == null) {
            return;
        }
        // A missing key leaves momentId null.
        momentId = extras.getString("dynami");
        loadDetail();
    }

    @Override
    protected void initView() {
        super.initView();
        getTitleBar().setTitle(R.string.dynamic_detail);
        recyclerView = (RecyclerView) findView(R.id.rc_dynamic_detail);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        etComment = (EditText) findView(R.id.edit_input_comment);
        inputLayout = (RelativeLayout) findView(R.id.rl_input_comment);

    }

    @Override
    protected void afterInit() {
        // Needs the adapter created in initData.
        super.afterInit();
        findViewWithClick(R.id.tv_send_comment, true);
        adapter.setOnItemChildClickListener(this);
        adapter.setListener(this);
    }

    /**
     * Requests the moment for the logged-in user with request code 1; nothing is sent when
     * loginInfo is null.
     */
    public void loadDetail() {
        if (loginInfo != null) {
            AppRequestEntity appRequestEntity = new AppRequestEntity();
            appRequestEntity.setOptUserAccountId(loginInfo.getUserInfo().getUserAccountId());
            appRequestEntity.setMomentId(momentId);
            presenter.setRequestCode(1);
            presenter.getMomentDetail(appRequestEntity);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_send_comment: {
                // Read before the input is hidden, because hiding it with GONE clears the text
                // field.
                commentContent = etComment.getText().toString();
                if (TextUtils.isEmpty(commentContent)) {
                    showToastById(R.string.inout_comment);
                } else {
                    setCommentInputVisible(View.GONE, clickedPosition);
                    AppRequestEntity circleRequestEntity = new AppRequestEntity();
                    circleRequestEntity.setFromUserAccountId(loginInfo.getUserInfo().getUserAccountId());
                    circleRequestEntity.setMomentOwnerUser(momentOwnerId);
                    circleRequestEntity.setMomentId(momentId + "");
                    circleRequestEntity.setContent(commentContent);

                    // A reply carries opt code "2", the target user and the id of the comment
                    // being answered, under code 12; a plain comment uses opt code "1" and code 8.
                    // Both go through replyDiscuss.
                    if (!TextUtils.isEmpty(replyToUserId)) {
                        circleRequestEntity.setOptCode("2");
                        circleRequestEntity.setToUserAccountId(replyToUserId);
                        circleRequestEntity.setDiscussId(discussId);
                        presenter.setRequestCode(12);
                    } else {
                        circleRequestEntity.setOptCode("1");
                        presenter.setRequestCode(8);
                    }
                    presenter.replyDiscuss(circleRequestEntity);
                    // Resets the reply target, so the next send is a plain comment unless a
                    // comment is tapped again.
                    replyToUserId = "";

                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_dynamic_detail, 1);
    }

    /**
     * Offers a single option; choosing it (index 0) deletes the given comment with code 10. The
     * parameter shadows the field, which onDiscussAdapterReady sets to the same value so that
     * onSuccess can find the comment.
     */
    private void showDeleteCommentDialog(String discussId) {
        String[] items = new String[]{getString(R.string.delete_comment)};
        OptionsPopupDialog.newInstance(this, items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                if (which == 0) {
                    AppRequestEntity appRequestEntity = new AppRequestEntity();
                    appRequestEntity.setDiscussId(discussId);
                    presenter.setRequestCode(10);
                    presenter.deleteDiscuss(appRequestEntity);
                }
            }
        }).show();
    }

    @Override
    public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        // Recorded first, so the menu callbacks and onSuccess know which moment was acted on.
        clickedPosition = position;
        int id = view.getId();
        switch (id) {
            case R.id.tv_delete: {
                showDeleteDialog();
                break;
            }
            case R.id.video: {
                if (momentList == null || momentList.size() == 0) {
                    return;
                }
                // Plays the first file of the moment at position, passing its URL and its
                // thumbnail URL.
                CircleFriednResponseEntity.AllMomentsBean.RecordsBean.MomentFilesBean momentFilesBean = momentList.get(position).getMomentFiles().get(0);
                String fileUrl = momentFilesBean.getFileUrl();
                String fileThumbnailUrl = momentFilesBean.getFileThumbnailUrl();
                Bundle bundle = new Bundle();
                bundle.putString("media_path", fileUrl);
                bundle.putString(LayoutKeys.thumbnailKey, fileThumbnailUrl);
                Intent intent = new Intent(this, VideoActivirty.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            case R.id.img_more: {
                int isLike = momentList.get(position).getIsLike();
                MomentPopupMenu momentPopupMenu = new MomentPopupMenu(this);

                // The first menu item reads "取赞" when the user already likes the moment and "赞"
                // otherwise; the click handler later picks the request from that label.
                if (isLike == 1) {
                    momentPopupMenu.getItems().get(0).text = "取赞";
                } else {
                    momentPopupMenu.getItems().get(0).text = "赞";
                }
                momentPopupMenu.update();

                // A one-element array lets the anonymous listener update the last click time.
                // Repeat taps on the first item within 700 ms are ignored: a tap at 1000 ms stores
                // 1000, a tap at 1500 ms is dropped (500 < 700), and a tap at 1800 ms is sent. The
                // first tap always passes because the stored value starts at 0. The array belongs
                // to this popup only.
                final long[] lastClickTime = {0};
                momentPopupMenu.setOnItemClickListener(new MomentPopupMenu.OnMenuItemClickListener() {
                    @Override
                    public void onItemClick(MomentPopupMenu.MenuItem item, int pos) {
                        if (pos == 0) {
                            long currentTimeMillis = System.currentTimeMillis();
                            if (currentTimeMillis - lastClickTime[0] < 700) {
                                return;
                            } else {
                                lastClickTime[0] =  System.currentTimeMillis();
                            }
                            AppRequestEntity appRequestEntity = new AppRequestEntity();
                            appRequestEntity.setOptUserAccountId(loginInfo.getUserInfo().getUserAccountId());

                            // Unlike sends opt code "2" under code 7; like sends "1" under code 6.
                            if (item.text.toString().equals("取赞")) {
                                appRequestEntity.setOptCode("2");
                                presenter.setRequestCode(7);
                            } else {
                                presenter.setRequestCode(6);
                                appRequestEntity.setOptCode("1");
                            }
                            appRequestEntity.setMomentId(momentId + "");
                            presenter.likeMoment(appRequestEntity);
                        } else if (pos == 1) {
                            // The second item opens the input for a plain comment on the moment
                            // and records the moment's owner for the request.
                            replyToUserId = "";
                            setCommentInputVisible(View.VISIBLE, clickedPosition);
                            momentOwnerId = momentList.get(clickedPosition).getMomentCreateUser().getUserAccountId();
                        }
                    }
                });

                momentPopupMenu.show(view);
            }

        }
    }

    @Override
    public void onSuccess(Object object, int what) {
        super.onSuccess(object, what);
        switch (what) {
            case 1: {
                // A moment whose comment list is null is treated as deleted: a toast shows and the
                // screen closes. Otherwise the moment is appended to momentList and shown.
                DynamicDetailResponseEntity fromJson = JsonUtils.fromJson(object.toString(), DynamicDetailResponseEntity.class);
                DynamicDetailResponseEntity.MomentBean moment = fromJson.getMoment();
                if (moment.getDiscuss() == null) {
                    showToastById(R.string.daynamic_del);
                    finish();
                    return;
                }
                momentList.add(moment);
                adapter.notifyDataSetChanged();
                break;
            }
            case 6:
            case 7: {
                BaseResponseEntity baseResponseEntity = JsonUtils.fromJson(object.toString(), BaseResponseEntity.class);
                // Only an "ok" like flag patches the moment. Code 6 appends the user as a liker
                // and sets isLike to 1; code 7 drops entries with the user's id and sets isLike to
                // 0. The list is refreshed either way.
                if (baseResponseEntity.getLikeFlag().equals("ok")) {
                    DynamicDetailResponseEntity.MomentBean momentBean = momentList.get(clickedPosition);
                    List<CircleFriednResponseEntity.AllMomentsBean.RecordsBean.Zan> likeUsers = momentBean.getLikeUsers();
                    if (what == 6) {
                        CircleFriednResponseEntity.AllMomentsBean.RecordsBean.Zan zan = new CircleFriednResponseEntity.AllMomentsBean.RecordsBean.Zan();
                        zan.setNickName(loginInfo.getUserInfo().getNickName());
                        zan.setUserAccountId(loginInfo.getUserInfo().getUserAccountId());
                        likeUsers.add(zan);
                        momentBean.setLikeUsers(likeUsers);
                        momentBean.setIsLike(1);
                    } else {
                        if (likeUsers != null && likeUsers.size() != 0) {
                            for (int i = 0; i < likeUsers.size(); i++) {
                                String userAccountId = likeUsers.get(i).getUserAccountId();
                                if (userAccountId.equals(loginInfo.getUserInfo().getUserAccountId())) {
                                    likeUsers.remove(i);
                                }
                            }
                            momentBean.setLikeUsers(likeUsers);
                            momentBean.setIsLike(0);
                        }
                    }
                    momentList.set(clickedPosition, momentBean);
                }
                adapter.notifyDataSetChanged();
                break;
            }
            case 8:
            case 12: {
                BaseResponseEntity baseResponseEntity = JsonUtils.fromJson(object.toString(), BaseResponseEntity.class);
                // The new comment's id is the discuss id for code 8 or the reply id for code 12.
                // It stays empty when the matching flag is not "ok". This local shadows the field
                // discussId.
                String discussId = "";
                if (what == 8 && baseResponseEntity.getCreateDiscussFlag().equals("ok")) {
                    discussId = baseResponseEntity.getDiscussId();
                } else if (what == 12 && baseResponseEntity.getCreateReplyFlag().equals("ok")) {
                    discussId = baseResponseEntity.getReplyId();
                }
                DynamicDetailResponseEntity.MomentBean momentBean = momentList.get(clickedPosition);
                List<CircleFriednResponseEntity.AllMomentsBean.RecordsBean.Discuss> discuss = momentBean.getDiscuss();
                // Builds the comment locally from the user's name and commentContent and appends
                // it to the moment, so the list updates without another fetch. A reply (type "2")
                // also carries replyToNickName.
                CircleFriednResponseEntity.AllMomentsBean.RecordsBean.Discuss newDiscuss = new CircleFriednResponseEntity.AllMomentsBean.RecordsBean.Discuss();
                newDiscuss.setUserNickName(loginInfo.getUserInfo().getNickName());
                newDiscuss.setContent(commentContent);
                if (what == 8) {
                    newDiscuss.setType("1");
                } else {
                    newDiscuss.setReplyedUserNickName(replyToNickName);
                    newDiscuss.setType("2");
                }
                newDiscuss.setDiscussId(discussId);
                newDiscuss.setFromUserAccountId(loginInfo.getUserInfo().getUserAccountId());
                discuss.add(newDiscuss);
                momentBean.setDiscuss(discuss);
                momentList.set(clickedPosition, momentBean);
                adapter.notifyDataSetChanged();
                break;
            }
            case 9: {
                BaseResponseEntity baseResponseEntity = JsonUtils.fromJson(object.toString(), BaseResponseEntity.class);
                // On a successful delete, the intent is marked with "delete_success" and returned
                // with RESULT_OK before the screen closes.
                if (baseResponseEntity.getDelFlag().equals("ok")) {
                    Intent intent = getIntent();
                    intent.putExtra("delete_success", true);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            }
            case 10: {
                // Removes from the moment at clickedPosition the comments whose id equals the
                // field discussId, which the long press that opened the dialog set.
                DynamicDetailResponseEntity.MomentBean momentBean = momentList.get(clickedPosition);
                List<CircleFriednResponseEntity.AllMomentsBean.RecordsBean.Discuss> discuss = momentBean.getDiscuss();
                for (int i = 0; i < discuss.size(); i++) {
                    String id = discuss.get(i).getDiscussId();
                    if (discussId.equals(id)) {
                        discuss.remove(i);
                    }
                }
                momentBean.setDiscuss(discuss);
                momentList.set(clickedPosition, momentBean);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * VISIBLE shows the input, focuses it and opens the keyboard. GONE hides it, clears its text
     * and focus, removes any adapter footer views and closes the keyboard. Other values only
     * change the layout's visibility.
     */
    public void setCommentInputVisible(int visible, int displayPosition) {
        inputLayout.setVisibility(visible);// 输入框的显示隐藏
        if (visible == View.VISIBLE) {
            etComment.requestFocus();
            KeyboardUtils.showKeyboard(etComment.getContext(), etComment);
        } else if (View.GONE == visible) {
            etComment.setText("");
            etComment.clearFocus();

            if (adapter != null && adapter.getFooterLayoutCount() != 0) {
                adapter.removeAllFooterView();
            }
            KeyboardUtils.hideKeyboard(etComment.getContext(), etComment);
        }

    }

    @Override
    public void onImgsAdapterReady(DynamicImgAdapter imgsAdapter) {
        // Tapping an image previews all of the adapter's file URLs in order, starting at the
        // tapped index, with the tapped ImageView passed along.
        imgsAdapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                List<CircleFriednResponseEntity.AllMomentsBean.RecordsBean.MomentFilesBean> data = adapter.getData();
                ArrayList<String> images = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    String fileUrl = data.get(i).getFileUrl();
                    images.add(fileUrl);
                }
                // 设置图片浏览
                ImageView imageView = view.findViewById(R.id.img_item_dynamic);
                ImagePreviewHelper.showPreview(DynamicDetailActivity.this, position, images, imageView);
            }
        });
    }

    @Override
    public void onDiscussAdapterReady(DiscussAdapter discussAdapter, final int position) {
        discussAdapter.setOnItemLongClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int childPosition) {
                clickedPosition = position;
                List<CircleFriednResponseEntity.AllMomentsBean.RecordsBean.Discuss> data = adapter.getData();
                CircleFriednResponseEntity.AllMomentsBean.RecordsBean.Discuss currentDiscuss = data.get(childPosition);
                String fromUserAccountId = currentDiscuss.getFromUserAccountId();
                if (currentUserId.equals(fromUserAccountId)) {
                    discussId = currentDiscuss.getDiscussId();

                    showDeleteCommentDialog(discussId);
                }
                return false;
            }
        });
    }

    @Override
    public void onNameClick(int position, CircleFriednResponseEntity.AllMomentsBean.RecordsBean.Discuss discuss) {
    }

    @Override
    public void onContentClick(int position, CircleFriednResponseEntity.AllMomentsBean.RecordsBean.Discuss discuss) {
        // Tapping a comment makes it the reply target: its author, id and nickname are stored, so
        // the next send goes out as a reply under code 12.
        clickedPosition = position;
        replyToUserId = discuss.getFromUserAccountId();
        discussId = discuss.getDiscussId();
        replyToNickName = discuss.getUserNickName();
        setCommentInputVisible(View.VISIBLE, clickedPosition);
        momentOwnerId = momentList.get(clickedPosition).getMomentCreateUser().getUserAccountId();
    }

    @Override
    public void onZanClick(CircleFriednResponseEntity.AllMomentsBean.RecordsBean.Zan zan) {
        if (zan == null) {
            return;
        }
        Intent intent = new Intent(this, UserDetailActivity.class);
        String userAccountId = zan.getUserAccountId();
        if (TextUtils.isEmpty(userAccountId)) {
            return;
        }
        if (currentUserId.equals(userAccountId)) {
            intent.putExtra("oneself", true);
        } else {
            intent.putExtra("target_id", zan.getUserAccountId());
            intent.putExtra("user_name", zan.getNickName());
            intent.putExtra("friend_id", zan.getUserAccountId());
            intent.putExtra("user_portrait", zan.getAvaterUrl());
        }
        startActivity(intent);
    }

    @Override
    public void onReplyClick(int position, CircleFriednResponseEntity.AllMomentsBean.RecordsBean.Discuss discuss) {

    }
}
