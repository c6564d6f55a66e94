/*
 * Extends the Rong IM conversation screen: forwarding a message opens ForwardActivity with the
 * "forwad" extra set to true, and the more-actions item is always shown.
 */
package quateza.lww.com.xipin.fragment;

import android.content.Intent;

import quateza.lww.com.xipin.activity.my.ForwardActivity;

public class ConversationFragment extends io.rong.imkit.fragment.ConversationFragment {
    @Override
    public Intent getSelectIntentForForward() {
        Intent intent = new Intent(getActivity(), ForwardActivity.class);
        intent.putExtra("forwad", true);
        return intent;
    }

    @Override
    public boolean showMoreClickItem() {
        return true;
    }
}
