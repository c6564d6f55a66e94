/*
 * Binds registered contacts into a letter-sectioned list where each row shows the avatar, the
 * nickname, the app id and an action label derived from the contact's status code. Sections are
 * the character codes of upper-cased first sort letters, and a header is shown only on the first
 * row of each section. Taps on the action label reach the adapter's item-child click listener.
 */
package quateza.lww.com.xipin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.xipin.ImageLoader2;
import com.ydzl.woostalk.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import app.lib.base.util.contact.ContactItem;

import java.util.List;

/**
 * 已注册的好友
 *
 */
public class RegisteredFriendAdapter extends BaseQuickAdapter<ContactItem, BaseViewHolder> implements SectionIndexer {


    public RegisteredFriendAdapter(List<ContactItem> list) {
        super(R.layout.item_friend_is_register, list);
    }


    @Override
    public int getPositionForSection(int sectionIndex) {
        // Linear scan that returns the first row whose sort letter starts with the given character
        // code, or -1 if none does.
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = getData().get(i).getSortLetter();
            if (!TextUtils.isEmpty(sortStr)) {
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == sectionIndex) {
                    return i;
                }

            }
        }
        return -1;
    }

    /**
     * Section is the character code of the upper-cased sort letter's first character;
     * -1 when the sort letter is null or empty.
     */
    @Override
    public int getSectionForPosition(int position) {
        if (!TextUtils.isEmpty(getData().get(position).getSortLetter())) {
            return (getData().get(position)).getSortLetter().toUpperCase().charAt(0);
        }
        return -1;
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactItem item) {
        TextView tvCatgory = (TextView) helper.getView(R.id.catalog);

        int position = helper.getPosition();

        int catgory = getSectionForPosition(position);

        int position1 = getPositionForSection(catgory);

        // With sort letters A, A, B, headers appear on rows 0 and 2; a row with no sort letter has
        // section -1 and never gets a header.
        if (position == position1) {

            tvCatgory.setVisibility(View.VISIBLE);
            tvCatgory.setText(item.getSortLetter());
        } else {
            tvCatgory.setVisibility(View.GONE);
        }

        ImageView imgHeaderIcon = (ImageView) helper.getView(R.id.img_header);
        TextView tvFriendName = (TextView) helper.getView(R.id.tv_name);
        TextView friendWoostalk = (TextView) helper.getView(R.id.tv_woostalk);
        TextView addFriendButton = (TextView) helper.getView(R.id.tv_addd_friend);


        String nickName = item.getNickName();
        String iconPath = item.getAvatarUrl();
        String friendwoostalk = item.getWoostalkId();
        String friendState = item.getStatus();

        ImageLoader2.loadImage(imgHeaderIcon, iconPath, io.rong.sight.R.drawable.rc_ext_realtime_default_avatar);
        tvFriendName.setText(nickName == null ? "" : nickName);

//        null转换
        String string = friendWoostalk.getResources().getString(R.string.app_id) + friendWoostalk.getResources().getString(R.string.no_setting);

        friendWoostalk.setText(friendwoostalk == null ? string : (friendWoostalk.getResources().getString(R.string.app_id) + friendwoostalk));

        // Status -3 is the only one drawn as a green button with white text. Statuses 1 and 3
        // share the already_friend text, and 0, -1, 2 and -2 each map to their own string. All of
        // these have no background and gray text, which replaces any green styling left by a
        // recycled row.
        if (friendState.equals("-3")) {
            addFriendButton.setText(R.string.become_friend);

            addFriendButton.setBackgroundResource(R.drawable.shape_btn_green);

            addFriendButton.setTextColor(addFriendButton.getContext().getResources().getColor(R.color.white));
        } else if (friendState.equals("1") || friendState.equals("3")) {
            addFriendButton.setText(R.string.already_friend);
            addFriendButton.setBackground(null);
            addFriendButton.setTextColor(addFriendButton.getContext().getResources().getColor(R.color.gray));

        }
        else if (friendState.equals("0")) {
            addFriendButton.setText(R.string.already_send);
            addFriendButton.setBackground(null);
            addFriendButton.setTextColor(addFriendButton.getContext().getResources().getColor(R.color.gray));

        } else if (friendState.equals("-1")) {
            addFriendButton.setText(R.string.already_no_pass);
            addFriendButton.setBackground(null);
            addFriendButton.setTextColor(addFriendButton.getContext().getResources().getColor(R.color.gray));
        } else if (friendState.equals("2")) {
            addFriendButton.setText(R.string.wait_audit);
            addFriendButton.setBackground(null);
            addFriendButton.setTextColor(addFriendButton.getContext().getResources().getColor(R.color.gray));
        } else if (friendState.equals("-2")) {
            addFriendButton.setText(R.string.already_no_agreen);
            addFriendButton.setBackground(null);
            addFriendButton.setTextColor(addFriendButton.getContext().getResources().getColor(R.color.gray));
        }


        // Registered on every bind so taps on the action label go to the adapter's item-child
        // click callback rather than the row's item click.
        helper.addOnClickListener(R.id.tv_addd_friend);
    }


    @Override
    public Object[] getSections() {
        // No section labels are returned.
        return new Object[0];
    }
}
