/*
 * Turns the common dialog into a forwarding confirmation. It reads the messages and the selected
 * groups and friends from the dialog extras, shows the recipients and a one-line preview of the
 * first message, and hands the same three lists back to the positive listener. Its Builder only
 * swaps the instance type, so callers configure it with the inherited setters and must put the
 * lists in through setExtras. createCustomView fills the three list fields and getPositiveBundle
 * later reads them, so the positive bundle carries whatever was loaded when the view was built.
 */
package quateza.lww.com.xipin.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xipin.ImageLoader2;
import com.ydzl.woostalk.R;

import io.rong.imkit.widget.AsyncImageView;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.FileMessage;
import io.rong.message.HQVoiceMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.SightMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;

import app.lib.base.util.contact.ContactItem;
import quateza.lww.com.xipin.ui.view.UserInfoItemView;

public class ForwardDialogFragment extends CommonDialogFragment {
    /**
     * These three fields are loaded from the extras in createCustomView. A missing key leaves a
     * field null, and getPositiveBundle then writes it back as null.
     */
    private ArrayList<io.rong.imlib.model.Message> messageList;
    private ArrayList<ContactItem> groupList;
    private ArrayList<ContactItem> friendList;

    /**
     * Overriding only createDialog makes build() return a ForwardDialogFragment that carries the
     * parent Builder's params.
     */
    public static class Builder extends CommonDialogFragment.Builder {
        @Override
        protected CommonDialogFragment createDialog() {
            return new ForwardDialogFragment();
        }
    }

    @Override
    protected View createCustomView(ViewGroup parent) {
        View v = View.inflate(getContext(), R.layout.dialog_forward, null);
        View scrollView = v.findViewById(R.id.hsv_container);
        LinearLayout container = (LinearLayout) v.findViewById(R.id.ll_selected_contact_container);
        UserInfoItemView itemView = (UserInfoItemView) v.findViewById(R.id.uiv_selected_info);
        TextView messageTextView = (TextView) v.findViewById(R.id.tv_message);

        // The lists come from the Builder extras under these keys, and getPositiveBundle writes
        // them back under the same keys.
        Bundle bundle = getDialogBundle();
        if (bundle != null) {
            // The unchecked casts expect each extra to have been stored as an ArrayList. Any other
            // Serializable type makes the cast throw ClassCastException.
            messageList = (ArrayList<Message>) bundle.getSerializable("forward_message_list");
            groupList = (ArrayList<ContactItem>) bundle.getSerializable("group_list");
            friendList = (ArrayList<ContactItem>) bundle.getSerializable("friend_list");
        }

        // Recipients are counted across both lists. Exactly one shows the single row with name and
        // avatar. Zero or several use the horizontal avatar strip, and zero leaves the strip
        // empty.
        int count = 0;
        count += groupList == null ? 0 : groupList.size();
        count += friendList == null ? 0 : friendList.size();
        if (count == 1) {
            scrollView.setVisibility(View.GONE);
            itemView.setVisibility(View.VISIBLE);
            // With a total of one, only one of these two branches can match. Groups and friends
            // differ only in the placeholder drawable passed.
            if (groupList != null && groupList.size() > 0) {
                ContactItem info = groupList.get(0);
                itemView.setName(info.getName());
                ImageLoader2.loadImage(getContext(),
                        itemView.getHeaderImageView(),
                        info.getAvatarUrl(), 4,
                        io.rong.sight.R.drawable.rc_default_group_portrait);
            }
            if (friendList != null && friendList.size() > 0) {
                ContactItem info = friendList.get(0);
                itemView.setName(info.getName());
                ImageLoader2.loadImage(getContext(),
                        itemView.getHeaderImageView(),
                        info.getAvatarUrl(), 4,
                        R.drawable.common_default_item_avatar);
            }
        } else {
            scrollView.setVisibility(View.VISIBLE);
            itemView.setVisibility(View.GONE);
            // getDimension returns pixels as a float, and the cast truncates, e.g. 40.5 becomes
            // 40.
            int portraitSize = (int) getContext().getResources().getDimension(R.dimen.seal_dialog_forward_item_portrait_width);
            int marginLeft = (int) getContext().getResources().getDimension(R.dimen.seal_dialog_forward_item_portrait_margin_left);
            // One LayoutParams instance is shared by every avatar, so each gets the same square
            // size and left margin, including the first.
            LinearLayout.LayoutParams params
                    = new LinearLayout.LayoutParams(portraitSize, portraitSize);
            params.leftMargin = marginLeft;

            // Groups are added before friends, so the strip shows every group avatar first.
            if (groupList != null) {
                for (ContactItem info : groupList) {
                    ImageView item = new AsyncImageView(getContext());
                    item.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    container.addView(item, params);
                    ImageLoader2.loadImage(getContext(),
                            item,
                            info.getAvatarUrl(), 4,
                            io.rong.sight.R.drawable.rc_default_group_portrait);
                }
            }

            if (friendList != null) {
                for (ContactItem info : friendList) {
                    ImageView item = new AsyncImageView(getContext());
                    item.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    container.addView(item, params);
                    ImageLoader2.loadImage(getContext(),
                            item,
                            info.getAvatarUrl(),
                            4,
                            R.drawable.common_default_item_avatar);
                }
            }
        }

        // Only the first message is previewed. An empty but non-null list makes get(0) throw, so
        // callers must pass at least one message.
        if (messageList != null) {
            io.rong.imlib.model.Message first = messageList.get(0);
            MessageContent content = first.getContent();
            String message;
            // A text message shows its own content. Voice, file, image, location and sight
            // messages map to fixed label strings, and any other type becomes an ellipsis.
            if (content instanceof TextMessage) {
                TextMessage textMessage = (TextMessage) first.getContent();
                message = textMessage.getContent();
            } else if (content instanceof HQVoiceMessage || content instanceof VoiceMessage) {
                message = getString(io.rong.sight.R.string.rc_message_content_voice);
            } else if (content instanceof FileMessage) {
                message = getString(io.rong.sight.R.string.rc_message_content_file);
            } else if (content instanceof ImageMessage) {
                message = getString(io.rong.sight.R.string.rc_message_content_image);
            } else if (content instanceof LocationMessage) {
                message = getString(io.rong.sight.R.string.rc_message_content_location);
            } else if (content instanceof SightMessage) {
                message = getString(io.rong.sight.R.string.rc_message_content_sight);
            } else {
                message = "...";
            }

            // An ellipsis marks further messages. For example, a list whose first message is text
            // "hi" shows "hi..." when it has three messages, and an unknown type followed by more
            // shows six dots.
            if (messageList.size() > 1) {
                message += "...";
            }
            messageTextView.setText(message);
        }
        return v;
    }

    @Override
    protected Bundle getPositiveBundle() {
        // A fresh Bundle is built under the same keys the extras used, so the positive listener
        // gets the forward data back.
        Bundle bundle = new Bundle();
        bundle.putSerializable("forward_message_list", messageList);
        bundle.putSerializable("group_list", groupList);
        bundle.putSerializable("friend_list", friendList);
        return bundle;
    }
}
