/*
 * Binds the detail view of a moment: the author's avatar and name, optional text, location and
 * time, the attached media, a line of users who liked it and a nested list of comments. The
 * current account id is read once from the saved login when the adapter is built, and it decides
 * whether the delete control shows. Media and comments are shown through nested adapters built
 * anew on each bind. Each nested adapter is handed to the CircleAdapterListener so the host can
 * attach its own handling, and the comment adapter also gets the DiscussListener and this row's
 * position. Clicks on the more button, the video, delete and the avatar are registered as child
 * clicks for the host to receive.
 */
package quateza.lww.com.xipin.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quateza.baselibrary.bean.response.CircleFriednResponseEntity;
import com.quateza.baselibrary.bean.response.DynamicDetailResponseEntity;
import com.quateza.baselibrary.bean.response.LoginResponseEntity;
import com.xipin.ImageLoader2;
import com.ydzl.woostalk.R;

import app.util.DateUtils;
import app.util.JsonUtils;
import app.util.MediaUtils;
import app.util.SessionManager;

import java.io.File;
import java.util.List;

import quateza.lww.com.xipin.base.XipinApplication;

public class DynamicDetailAdapter extends BaseQuickAdapter<DynamicDetailResponseEntity.MomentBean, BaseViewHolder> {

    /**
     * Optional host callback, told about each nested image and comment adapter right after it is
     * attached.
     */
    private CircleFriendAdapter.CircleAdapterListener adapterCallback;

    public void setAdapterCallback(CircleFriendAdapter.CircleAdapterListener adapterCallback) {
        this.adapterCallback = adapterCallback;
    }

    /**
     * Passed to every nested DiscussAdapter, and also used by the like-name spans for onZanClick.
     */
    private DiscussAdapter.DiscussListener listener;

    /**
     * Stays null when no login JSON is saved, and then the delete control is hidden on every
     * moment.
     */
    private String currentUserId;

    public DynamicDetailAdapter(@Nullable List<DynamicDetailResponseEntity.MomentBean> data) {
        super(R.layout.item_dynamic_detail, data);
        // The login is parsed only here, so a later login change does not reach this adapter.
        String sessionJson = SessionManager.getInstance().getLoginJson();
        if (!TextUtils.isEmpty(sessionJson)) {
            LoginResponseEntity entity = JsonUtils.fromJson(sessionJson, LoginResponseEntity.class);
            currentUserId = entity.getUserInfo().getUserAccountId();
        }
    }

    public void setListener(DiscussAdapter.DiscussListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final DynamicDetailResponseEntity.MomentBean item) {
        TextView tvDelete = helper.getView(R.id.tv_delete);
        ImageView imgHeader = helper.getView(R.id.img_dynamic_head);
        TextView tvName = helper.getView(R.id.tv_dynamic_name);
        View itemLine = helper.getView(R.id.item_line);
        TextView tvContent = helper.getView(R.id.tv_dynamic_text);

        RecyclerView recycleViewImg = helper.getView(R.id.recycleview_img);
        RelativeLayout video = helper.getView(R.id.video);
        ImageView img_thumbnails = helper.getView(R.id.img_video_thumbnails);

        TextView tvTime = helper.getView(R.id.tv_dyanmic_time);
        TextView address = helper.getView(R.id.tv_addrss);
        LinearLayout llZanAndComment = helper.getView(R.id.ll_zan_and_comment);

        TextView tvZan = helper.getView(R.id.tv_zan);
        RecyclerView recycleCommment = helper.getView(R.id.recycle_common);

        DynamicDetailResponseEntity.MomentBean.MomentDetailBean detailInfoBean = item.getMomentDetail();

        String content = detailInfoBean.getMomentAbout();




        DynamicDetailResponseEntity.MomentCreateUserBean userInfo = item.getMomentCreateUser();
        ImageLoader2.loadImage(imgHeader ,userInfo.getAvaterUrl(), R.drawable.common_default_portrait);
        tvName.setText(userInfo.getNickName());

        // The delete control shows only when the moment's creator equals the signed-in account id.
        String createUserId = detailInfoBean.getCreateUser();
        if (!TextUtils.isEmpty(currentUserId) && currentUserId.equals(createUserId)) {
            tvDelete.setVisibility(View.VISIBLE);
        } else {
            tvDelete.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(content)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(content);
        }


        String addressStr = detailInfoBean.getLocation();

        if (TextUtils.isEmpty(addressStr)) {
            address.setVisibility(View.GONE);
        } else {
            address.setText(addressStr);
            address.setVisibility(View.VISIBLE);
        }

        // The date value is turned into a string by concatenation before formatting, and a null
        // result shows as empty text.
        String time = DateUtils.formatDate(detailInfoBean.getCreateDate() + "");
        tvTime.setText(time == null ? "" : time);


        List<CircleFriednResponseEntity.AllMomentsBean.RecordsBean.MomentFilesBean> imageBeans = item.getMomentFiles();
        // Only the first file's type is checked. A video as the first file shows just the
        // thumbnail and hides the grid; otherwise all files go to the image grid.
        if (imageBeans != null && imageBeans.size() != 0) {

            CircleFriednResponseEntity.AllMomentsBean.RecordsBean.MomentFilesBean fileBean = imageBeans.get(0);
            if (fileBean.getFileType() == 2) {
                //视频
                video.setVisibility(View.VISIBLE);
                recycleViewImg.setVisibility(View.GONE);
                // The thumbnail callback loads the file scaled to the screen width; a null file
                // leaves the view as it was.
                MediaUtils.loadVideoThumbnail(img_thumbnails, 0, fileBean.getFileUrl(), new MediaUtils.OnThumbnailListener() {
                    @Override
                    public void onThumbnailReady(ImageView imageView, int position, File file) {
                        if(file != null){
                            ImageLoader2.loadImageFitWidth(imageView,file.getAbsolutePath(), XipinApplication.screenWidth,R.drawable.mixin_default_dynamic_photo);
                        }
                    }
                });
            } else {
                //图片文件
                video.setVisibility(View.GONE);
                recycleViewImg.setVisibility(View.VISIBLE);
                GridLayoutManager layoutManager = null;
                int size = imageBeans.size();
                // A single image uses one column and any other count uses three, so four images
                // fill a row of three and wrap one onto the next row.
                if (size == 1) {
                    layoutManager = new GridLayoutManager(recycleViewImg.getContext(), 1);
                } else if (imageBeans.size() >= 2 && imageBeans.size() < 5) {
                    layoutManager = new GridLayoutManager(recycleViewImg.getContext(), 3);

                } else {
                    layoutManager = new GridLayoutManager(recycleViewImg.getContext(), 3);
                }

                recycleViewImg.setLayoutManager(layoutManager);
                // A new image adapter is built on each bind, and the host is told about it so it
                // can set its click handling.
                DynamicImgAdapter adapter = new DynamicImgAdapter(imageBeans);
                recycleViewImg.setAdapter(adapter);
                if (adapterCallback != null) {
                    adapterCallback.onImgsAdapterReady(adapter);
                }
            }
        } else {
            recycleViewImg.setVisibility(View.GONE);
            video.setVisibility(View.GONE);
        }


        List<CircleFriednResponseEntity.AllMomentsBean.RecordsBean.Zan> likeUsers = item.getLikeUsers();
        item.getIsLike();
        if (likeUsers == null || likeUsers.size() == 0) {
            tvZan.setVisibility(View.GONE);
        } else {
            tvZan.setVisibility(View.VISIBLE);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // The icon is a single space carrying an ImageSpan, followed by two spaces before the
            // names.
            SpannableString likeSpannable = createLikeIcon(tvZan.getContext());

            builder.append(likeSpannable).append("  ");


            // Names are joined by " , " and the last one is followed by a space, so likes from
            // "Ann" and "Bo" give the icon, then "  Ann , Bo ".
            for (int i = 0; i < likeUsers.size(); i++) {
                CircleFriednResponseEntity.AllMomentsBean.RecordsBean.Zan zan = likeUsers.get(i);
                SpannableString spannableString = createLikeNameSpan(likeUsers.get(i).getNickName(), zan);
                builder.append(spannableString);
                if (i != (likeUsers.size() - 1)) {
                    builder.append(" , ");
                } else {
                    builder.append(" ");
                }
            }
            // This colour span is applied to the whole builder after the names, so the icon slot
            // and the separators get the same colour.
            builder.setSpan(new ForegroundColorSpan(tvZan.getContext().getResources().getColor(R.color.blue2)),
                    0, builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tvZan.setText(builder);
            // The name spans receive taps only with a movement method set.
            tvZan.setMovementMethod(new LinkMovementMethod());
        }


        List<CircleFriednResponseEntity.AllMomentsBean.RecordsBean.Discuss> discussList = item.getDiscuss();
        if (discussList == null || discussList.size() == 0) {
            recycleCommment.setVisibility(View.GONE);
        } else {
            recycleCommment.setVisibility(View.VISIBLE);
            recycleCommment.setLayoutManager(new LinearLayoutManager(recycleCommment.getContext()));
            DiscussAdapter adapter = new DiscussAdapter(discussList);
            if (listener != null) {
                adapter.setListener(listener);
            }
            // The outer row position is stored in the comment adapter, and content clicks report
            // it back.
            adapter.setPosition(helper.getPosition());
            recycleCommment.setAdapter(adapter);
            if (adapterCallback != null) {
                adapterCallback.onDiscussAdapterReady(adapter, helper.getPosition());
            }
        }

        //显示点赞评论区域和分割线
        if ((likeUsers == null || likeUsers.size() == 0) && (discussList == null || discussList.size() == 0)) {
            // The area is hidden only when there are neither likes nor comments.
            llZanAndComment.setVisibility(View.GONE);
        } else {
            llZanAndComment.setVisibility(View.VISIBLE);
        }

        // The divider shows only when both likes and comments are present.
        if ((likeUsers == null || likeUsers.size() == 0) || (discussList == null || discussList.size() == 0)) {
            itemLine.setVisibility(View.GONE);
        } else {
            itemLine.setVisibility(View.VISIBLE);
        }

        // These ids are reported to the adapter's child click listener, which the host sets.
        helper.addOnClickListener(R.id.img_more);
        helper.addOnClickListener(R.id.video);
        helper.addOnClickListener(R.id.tv_delete);
        helper.addOnClickListener(R.id.img_dynamic_head);
    }


    /**
     * Returns a one-character string whose only character is drawn as the like icon, aligned to
     * the text baseline.
     */
    private SpannableString createLikeIcon(Context context) {
        SpannableString string = new SpannableString(" ");
        ImageSpan span = new ImageSpan(context, R.drawable.mixin_img_zan, ImageSpan.ALIGN_BASELINE);
        string.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }

    /**
     * Makes the whole nickname a clickable span that reports the liked entry through onZanClick.
     * The default link styling is kept, except the underline.
     */
    public SpannableString createLikeNameSpan(String nickName, CircleFriednResponseEntity.AllMomentsBean.RecordsBean.Zan zan) {
        SpannableString spannableString = new SpannableString(nickName);
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (listener != null) {
                    listener.onZanClick(zan);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(span, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
