// Local stand-in for the IM SDK, which no registry serves and whose servers can't be reached.
package io.rong.imkit.fragment;

import android.net.Uri;

import java.util.Collections;
import java.util.Map;

/** Conversations of one type, unfolded. setUri takes rong://&lt;package&gt;/subconversationlist?type=&lt;type&gt;. */
public class SubConversationListFragment extends ConversationListFragment {
    @Override
    protected Map<String, Boolean> shownTypes(Uri uri) {
        String type = uri.getQueryParameter("type");
        return type == null ? Collections.emptyMap() : Collections.singletonMap(type, false);
    }
}
