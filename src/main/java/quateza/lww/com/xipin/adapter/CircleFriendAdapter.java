/*
 * Builds each row of a moments feed: the author's avatar and name, text cut to 100 characters,
 * location, formatted time, either a video thumbnail or a grid of images, a line of clickable
 * liker names, and a nested list of comments. Nested image and comment lists get fresh adapters on
 * every bind, and each new adapter is handed to the CircleAdapterListener so the host can attach
 * its own handlers. Taps on liker names go to the DiscussAdapter.DiscussListener set by
 * setCommentListener. The more, video, delete, avatar and text views are reported as child clicks
 * of the row.
 */
package quateza.lww.com.xipin.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quateza.baselibrary.bean.response.CircleFriednResponseEntity;
import com.quateza.baselibrary.bean.response.LoginResponseEntity;
import com.xipin.ImageLoader2;
import com.ydzl.woostalk.R;

import app.util.DateUtils;
import app.util.JsonUtils;
import app.util.SessionManager;

import java.util.List;

import quateza.lww.com.xipin.base.XipinApplication;

public class CircleFriendAdapter extends BaseQuickAdapter<CircleFriednResponseEntity.AllMomentsBean.RecordsBean, BaseViewHolder> {

    /**
     * Used by the like-name spans and passed on to each comment adapter. Set it before rows bind,
     * because convert copies it only into the adapters it creates at that moment.
     */
    private DiscussAdapter.DiscussListener commentListener;

    /**
     * Stays null when the session has no login JSON, and then no row shows the delete button.
     */
    private String currentUserId;

    public CircleFriendAdapter(List<CircleFriednResponseEntity.AllMomentsBean.RecordsBean> data) {
        super(R.layout.item_circle_friend, data);

        // Read once at construction, so a later login or logout does not change which rows show
        // delete until a new adapter is created.
        String userInfo = SessionManager.getInstance().getLoginJson();

        if (!TextUtils.isEmpty(userInfo)) {//存在用户信息
            LoginResponseEntity loginInfo = JsonUtils.fromJson(userInfo, LoginResponseEntity.class);

            currentUserId = loginInfo.getUserInfo().getUserAccountId();
        }
    }

    public void setCommentListener(DiscussAdapter.DiscussListener commentListener) {
        this.commentListener = commentListener;

    }

    @Override
    protected void convert(BaseViewHolder helper, CircleFriednResponseEntity.AllMomentsBean.RecordsBean item) {

        TextView tvDelete = (TextView) helper.getView(R.id.tv_delete);
        ImageView imgHead = (ImageView) helper.getView(R.id.img_dynamic_head);
        TextView tvName = (TextView) helper.getView(R.id.tv_dynamic_name);
        View view = helper.getView(R.id.item_line);

        TextView tvText = (TextView) helper.getView(R.id.tv_dynamic_text);
        RecyclerView recycleImg = (RecyclerView) helper.getView(R.id.recycleview_img);
        RelativeLayout layoutVideo = (RelativeLayout) helper.getView(R.id.video);
        ImageView imgThumbnails = (ImageView) helper.getView(R.id.img_video_thumbnails);

        TextView tvTime = (TextView) helper.getView(R.id.tv_dyanmic_time);
        TextView tvAddress = (TextView) helper.getView(R.id.tv_addrss);
        LinearLayout llZanAndDiscuss = (LinearLayout) helper.getView(R.id.ll_zan_and_comment);
        TextView tvZan = (TextView) helper.getView(R.id.tv_zan);
        RecyclerView recycleCommon = (RecyclerView) helper.getView(R.id.recycle_common);

        String momentAbout = item.getMomentAbout();//动态文字

        CircleFriednResponseEntity.AllMomentsBean.RecordsBean.MomentCreateUserBean momentCreateUser = item.getMomentCreateUser();
        ImageLoader2.loadImage(imgHead, momentCreateUser.getAvaterUrl(), R.drawable.common_default_portrait);

        tvName.setText(momentCreateUser.getNickName());

        if (TextUtils.isEmpty(momentAbout)) {
            tvText.setVisibility(View.GONE);

        } else {
            tvText.setVisibility(View.VISIBLE);

            // Example: a 150-character text keeps characters 0 to 99 and appends the 7-character
            // suffix, 107 characters in all. highlightSuffix then colours the last 4 of them.
            if (momentAbout.length() > 100) {//最长显示100字
                String temp = "..." + "查看全文";
                // The suffix is exactly 7 characters, so this substring keeps all of it.
                temp = temp.substring(0, 7);

                String content = momentAbout.substring(0, 100) + temp;

                highlightSuffix(tvText, content);

            } else {
                tvText.setText(momentAbout);

            }
        }

        String address = item.getLocation();

        if (TextUtils.isEmpty(address)) {
            tvAddress.setVisibility(View.GONE);
        } else {
            tvAddress.setText(address);
            tvAddress.setVisibility(View.VISIBLE);
        }

        // String concatenation turns the date value into the text that DateUtils.formatDate takes.
        // A null result is shown as an empty string.
        String createDate = item.getCreateDate() + "";
        String dateFormat = DateUtils.formatDate(createDate);

        if (dateFormat == null) {
            dateFormat = "";
        }

        tvTime.setText(dateFormat);

        List<CircleFriednResponseEntity.AllMomentsBean.RecordsBean.MomentFilesBean> momentFiles = item.getMomentFiles();

        if (momentFiles == null || momentFiles.size() == 0) {//imgs or video 都没有
            recycleImg.setVisibility(View.GONE);
            layoutVideo.setVisibility(View.GONE);

        } else {//imgs or video 都存在

            // Only the first file decides the media type. A fileType of 2 shows the video
            // thumbnail and hides the grid; any other value shows every file as an image.
            CircleFriednResponseEntity.AllMomentsBean.RecordsBean.MomentFilesBean momentFilesBean = momentFiles.get(0);

            if (momentFilesBean.getFileType() == 2) {//video
                layoutVideo.setVisibility(View.VISIBLE);
                recycleImg.setVisibility(View.GONE);

                String videoUrl = momentFilesBean.getFileUrl();//获取视频url

                // The thumbnail is scaled to the screen width. Playback is left to the host, which
                // receives taps on the video layout as a child click.
                ImageLoader2.loadImageFitWidth(imgThumbnails, momentFilesBean.getFileThumbnailUrl(), XipinApplication.screenWidth, R.drawable.mixin_default_dynamic_photo);

            } else {//imgs
                layoutVideo.setVisibility(View.GONE);
                recycleImg.setVisibility(View.VISIBLE);

                //尺寸布局管理器
                GridLayoutManager gridLayoutManager;

                // One image uses a single column and two or more use three. For example, four
                // images fill one row of three plus a second row.
                if (momentFiles.size() == 1) {
                    gridLayoutManager = new GridLayoutManager(recycleImg.getContext(), 1);

                } else if (momentFiles.size() >= 2 && momentFiles.size() < 5) {

                    gridLayoutManager = new GridLayoutManager(recycleImg.getContext(), 3);

                } else {//5张及以上
                    gridLayoutManager = new GridLayoutManager(recycleImg.getContext(), 3);

                }

                recycleImg.setLayoutManager(gridLayoutManager);

                // A new adapter is created on every bind, so any click handling must be attached
                // through onImgsAdapterReady each time.
                DynamicImgAdapter dynamicImgAdapter = new DynamicImgAdapter(momentFiles);

                recycleImg.setAdapter(dynamicImgAdapter);

                if (actionListener != null) {
                    actionListener.onImgsAdapterReady(dynamicImgAdapter);
                }
            }
        }

        List<CircleFriednResponseEntity.AllMomentsBean.RecordsBean.Zan> likeUsers = item.getLikeUsers();
        item.getIsLike();//是否点赞

        if (likeUsers == null || likeUsers.size() == 0) {//没有点赞人的信息

            tvZan.setVisibility(View.GONE);

        } else {
            tvZan.setVisibility(View.VISIBLE);

            // The built text is the like icon, two spaces, then each nickname as a clickable span.
            // Names are separated by " , " and the last one is followed by a single space; for
            // likers A and B the result is icon, "  A , B ".
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

            SpannableString spannableString = zanIconSpan(tvZan.getContext());//点赞icon
            spannableStringBuilder.append(spannableString).append("  ");

            for (int i = 0; i < likeUsers.size(); i++) {
                CircleFriednResponseEntity.AllMomentsBean.RecordsBean.Zan zan = likeUsers.get(i);

                spannableStringBuilder.append(makeClickableName(likeUsers.get(i).getNickName(), zan));

                if (i != likeUsers.size() - 1) {
                    spannableStringBuilder.append(" , ");

                } else {
                    spannableStringBuilder.append(" ");
                }
            }

            // Colours the whole line with blue2, including the icon and the separators.
            spannableStringBuilder.setSpan(
                    new ForegroundColorSpan(tvZan.getContext().getResources().getColor(R.color.blue2)),
                    0,
                    spannableStringBuilder.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            tvZan.setText(spannableStringBuilder);
            // Without a LinkMovementMethod, the ClickableSpans on the names would not receive
            // taps.
            tvZan.setMovementMethod(new LinkMovementMethod());
        }

        String createUser = item.getCreateUser();//动态创建者

        // The account id read from the session is compared with getCreateUser, and a null or empty
        // currentUserId is screened out first.
        if (!TextUtils.isEmpty(currentUserId) && currentUserId.equals(createUser)) {//只有自己的动态，才能对其进行删除
            tvDelete.setVisibility(View.VISIBLE);

        } else {
            tvDelete.setVisibility(View.GONE);
        }


        List<CircleFriednResponseEntity.AllMomentsBean.RecordsBean.Discuss> discuss = item.getDiscuss();//评论内容
        if (discuss == null || discuss.size() == 0) {

            recycleCommon.setVisibility(View.GONE);

        } else {
            recycleCommon.setVisibility(View.VISIBLE);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recycleCommon.getContext());
            recycleCommon.setLayoutManager(linearLayoutManager);

            DiscussAdapter discussAdapter = new DiscussAdapter(discuss);

            if (commentListener != null) {
                discussAdapter.setListener(commentListener);
            }

            // The row's position is handed to the comment adapter and is also passed with it to
            // onDiscussAdapterReady.
            discussAdapter.setPosition(helper.getPosition());
            recycleCommon.setAdapter(discussAdapter);

            if (actionListener != null) {
                actionListener.onDiscussAdapterReady(discussAdapter, helper.getPosition());
            }

        }

        // The container shows when either likes or comments exist. The divider at item_line shows
        // only when both exist, so it separates the two parts.
        if ((likeUsers != null && likeUsers.size() != 0) || (discuss != null && discuss.size() != 0)) {//点赞或者评论不为空

            llZanAndDiscuss.setVisibility(View.VISIBLE);

        } else {
            llZanAndDiscuss.setVisibility(View.GONE);
        }

        if ((likeUsers != null && likeUsers.size() != 0) && (discuss != null && discuss.size() != 0)) {//分割线处理
            view.setVisibility(View.VISIBLE);

        } else {
            view.setVisibility(View.GONE);
        }

        // These ids are reported with the row position through BaseQuickAdapter's item child click
        // listener, and the host decides what each one does.
        helper.addOnClickListener(R.id.img_more);
        helper.addOnClickListener(R.id.video);
        helper.addOnClickListener(R.id.tv_delete);
        helper.addOnClickListener(R.id.img_dynamic_head);
        helper.addOnClickListener(R.id.tv_dynamic_text);

    }

    /**
     * Set by the host through setActionListener, and checked for null before every callback in
     * convert.
     */
    private CircleAdapterListener actionListener;

    public void setActionListener(CircleAdapterListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Called from convert each time a nested adapter is created, not once for the whole list.
     */
    public interface CircleAdapterListener {
        void onImgsAdapterReady(DynamicImgAdapter adapter);

        void onDiscussAdapterReady(DiscussAdapter discussAdapter, int position);
    }


    /**
     * 高亮点击处理部分
     *
     * @param textView 展示内容的TextView
     * @param content  内容
     */
    private void highlightSuffix(TextView textView, String content) {

        // Precondition: content has at least 4 characters, because the span starts at length - 4.
        // convert only calls this with 107-character text.
        SpannableStringBuilder spanString = new SpannableStringBuilder(content);

        spanString.setSpan(new ForegroundColorSpan(textView.getResources().getColor(R.color.greeny)), content.length() - 4, content.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spanString);
    }

    /**
     * 创建当前点赞用户名可点击文字样式
     *
     * @param name 用户名
     * @return spannableString
     */
    public SpannableString makeClickableName(String name, CircleFriednResponseEntity.AllMomentsBean.RecordsBean.Zan zan) {

        // The span covers the whole name and forwards the like record, not the name, to
        // onZanClick. With no comment listener set, a tap does nothing.
        SpannableString ss = new SpannableString(name);

        ss.setSpan(new ClickableSpan() {
            //点击事件
            @Override
            public void onClick(View widget) {

                if (commentListener != null) {
                    commentListener.onZanClick(zan);
                }

            }


            //取消对应的下横线
            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps ClickableSpan's default link drawing and only turns the underline off.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);

            }

        }, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ss;
    }


    //点赞icon
    private SpannableString zanIconSpan(Context context) {
        // A single space gives the ImageSpan one character, index 0 to 1, to draw the icon over,
        // aligned to the text baseline.
        SpannableString spannableString = new SpannableString(" ");

        ImageSpan imageSpan = new ImageSpan(context, R.drawable.mixin_img_zan, DynamicDrawableSpan.ALIGN_BASELINE);
        spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }
}
