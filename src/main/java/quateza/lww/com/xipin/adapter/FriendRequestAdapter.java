/*
 * Binds friend-request rows. Each row shows either an avatar or a first-letter placeholder, the
 * remark or nickname, and a state label chosen by the request's apply status. Only status 2 keeps
 * the checkbox, the ignore button and the agree button active. Taps on the state, ignore and
 * avatar views go to the base adapter's child-click mechanism, while the delete button calls
 * OnDeleteListener with the row position. Rows are SwipeListLayouts, and openLayouts, shared by
 * every row, holds the ones currently swiped open.
 */
package quateza.lww.com.xipin.adapter;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quateza.baselibrary.bean.response.NewFriiendResponseEntity;
import com.ydzl.woostalk.R;

import com.xipin.ImageLoader2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import quateza.lww.com.xipin.ui.view.SwipeListLayout;
import quateza.lww.com.xipin.utils.ImManager;

public class FriendRequestAdapter extends BaseQuickAdapter<NewFriiendResponseEntity.MyFriendsBean, BaseViewHolder> {

    /**
     * Kept across binds and shared by all rows, so opening one row can close whichever others are
     * open.
     */
    private Set<SwipeListLayout> openLayouts = new HashSet<SwipeListLayout>();

    public FriendRequestAdapter(List<NewFriiendResponseEntity.MyFriendsBean> data) {
        super(R.layout.item_new_friend, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewFriiendResponseEntity.MyFriendsBean item) {
        RelativeLayout rl_head = helper.getView(R.id.rl_head);
        CheckBox cb_select = helper.getView(R.id.cb_select);
        TextView tv_name_last = helper.getView(R.id.tv_name_last);
        ImageView headImg = helper.getView(R.id.img_header);
        String imgpath = item.getAvaterUrl();
        String nickname = item.getNickName();
        // Every bind starts with the agree text and the selector background. Each status except 2
        // then replaces the text and removes the background, so only pending requests keep the
        // tappable button.
        helper.setText(R.id.tv_state, R.string.seal_new_friend_agree);
        // With no avatar URL, the image view is hidden and the nickname's first character is shown
        // on a tinted background instead.
        if (TextUtils.isEmpty(imgpath)) {
            rl_head.setBackgroundResource(R.drawable.shape_common_user_info);
            tv_name_last.setVisibility(View.VISIBLE);
            headImg.setVisibility(View.GONE);
            tv_name_last.setText(nickname.substring(0, 1));
        } else {
            rl_head.setBackground(null);
            tv_name_last.setVisibility(View.GONE);
            headImg.setVisibility(View.VISIBLE);
            // The fallback avatar comes from the Rong sight library's drawables.
            ImageLoader2.loadImage(headImg, imgpath, io.rong.sight.R.drawable.rc_ext_realtime_default_avatar);

        }
        TextView tv_state = helper.getView(R.id.tv_state);
        TextView tv_ignore = helper.getView(R.id.tv_ignore);
        // These registrations route taps on the three views to the base adapter's child-click
        // listener, together with the view id and position.
        helper.addOnClickListener(R.id.tv_state);
        helper.addOnClickListener(R.id.tv_ignore);
        helper.addOnClickListener(R.id.rl_head);
        Drawable drawable = tv_state.getContext().getResources().getDrawable(R.drawable.seal_new_friend_add_friend_selector);
        tv_state.setBackgroundDrawable(drawable);
        String memo = item.getUserRemarks();
        // A non-empty user remark takes precedence over the nickname as the displayed name.
        if (!TextUtils.isEmpty(memo)) {
            helper.setText(R.id.tv_user_name,memo);
        } else {
            helper.setText(R.id.tv_user_name,item.getNickName());
        }
        // Each listed status other than 2 hides the checkbox and ignore button and shows a fixed
        // label resource. A status outside 3, -2, 0, 2, 1 and -1 changes none of these views, so a
        // recycled row keeps its previous visibility settings.
        int status =item. getFriendAplyStatus();
        if (status == 3) {
            cb_select.setVisibility(View.GONE);
            tv_state.setText(R.string.seal_new_friend_added);
            tv_state.setBackgroundDrawable(null);
            tv_ignore.setVisibility(View.GONE);
        } else if (status == -2) {
            cb_select.setVisibility(View.GONE);
            tv_state.setText(R.string.seal_new_friend_ignore);
            tv_state.setBackgroundDrawable(null);
            tv_ignore.setVisibility(View.GONE);
        } else if (status == 0) {
            cb_select.setVisibility(View.GONE);
            tv_state.setText(R.string.wait_nodify);
            tv_state.setBackgroundDrawable(null);
            tv_ignore.setVisibility(View.GONE);
        } else if (status == 2) {
            // The checkbox mirrors the item's own select flag, so a selection survives rebinding
            // and recycling.
            cb_select.setVisibility(View.VISIBLE);
            cb_select.setChecked(item.isSelect());
            tv_ignore.setVisibility(View.VISIBLE);
            // Only pending rows pass the requester's id, nickname and avatar to
            // ImManager.refreshUserInfo; a null URL becomes a null Uri.
            ImManager.getInstance().refreshUserInfo(item.getUserAccountId(), nickname, imgpath == null ? null : Uri.parse(imgpath));
        } else if (status == 1) {
            cb_select.setVisibility(View.GONE);
            tv_state.setText(R.string.already_pass);
            tv_state.setBackgroundDrawable(null);
            tv_ignore.setVisibility(View.GONE);
        } else if (status == -1) {
            cb_select.setVisibility(View.GONE);
            tv_state.setText(R.string.already_no_pass);
            tv_state.setBackgroundDrawable(null);
            tv_ignore.setVisibility(View.GONE);
        }

        // A new listener is attached on each bind. It reads the position at click time through
        // helper.getPosition, so the value follows the holder's current row.
        helper.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //删除这行
                if (listener != null) {
                    listener.onDelete(helper.getPosition());
                }
            }
        });
        final SwipeListLayout swipeLayout = (SwipeListLayout) helper.getView(R.id.sll_main);
        swipeLayout.setOnSwipeStatusListener(new SwipeListLayout.OnSwipeStatusListener() {
            @Override
            public void onSwipeStarted() {

            }

            @Override
            public void onStatusChanged(SwipeListLayout.SwipeStatus status) {
                // Opening a row first closes every other open layout with animation and drops it
                // from the set, then adds this one.
                if (status == SwipeListLayout.SwipeStatus.Open) {
                    //保存被打开的
                    if (openLayouts.size() > 0) {
                        for (SwipeListLayout layout : openLayouts) {
                            layout.setStatus(SwipeListLayout.SwipeStatus.Close, true);
                            openLayouts.remove(layout);
                        }
                    }
                    openLayouts.add(swipeLayout);
                } else {
                    if (openLayouts.contains(swipeLayout))
                        openLayouts.remove(swipeLayout);
                }
            }

            @Override
            public void onSwipeFinished() {

            }
        });


    }

    /**
     * Only one delete listener is held; a later call replaces the earlier one.
     */
    public void setOnDeleteListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    private OnDeleteListener listener;


    public interface OnDeleteListener {

        void onDelete(int position);
    }
}
