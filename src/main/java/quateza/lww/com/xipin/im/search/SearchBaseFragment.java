/*
 * Each edit in the search box calls search(), which records the keyword that decides whether later
 * results from updateData are kept. A subclass supplies the rows, so search() has to run before
 * updateData or the rows are dropped. The list, its adapter and the empty label all read the same
 * items list, and only updateData and clear change that list. Tapping a row reaches the stored
 * listener only for found messages; other rows ignore taps.
 */
package quateza.lww.com.xipin.im.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.xipin.ImageLoader2;
import com.ydzl.woostalk.R;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import quateza.lww.com.xipin.im.model.search.ContactModel;
import quateza.lww.com.xipin.im.model.search.OnMessageRecordClickListener;
import quateza.lww.com.xipin.im.model.search.SearchMessageModel;

/**
 * A search box over a result list. Subclasses run the search and hand the rows to updateData;
 * each row is drawn with the layout its model's type names. Argument "search" presets initSearch.
 */
public class SearchBaseFragment extends Fragment {
    protected String initSearch;
    private OnMessageRecordClickListener messageRecordClickListener;
    private final List<ContactModel> items = new ArrayList<>();
    private final ResultAdapter adapter = new ResultAdapter();
    private TextView emptyView;
    private String keyword;

    /** The first four listeners (contact, group, chatting, more) are not used by any caller. */
    public void init(Object contactListener, Object groupListener, Object chattingListener, Object moreListener,
                     OnMessageRecordClickListener messageRecordClickListener) {
        // This is the only listener kept, and the click handler set in onCreateView is its only
        // reader.
        this.messageRecordClickListener = messageRecordClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_base, container, false);
        // This is read again on every view creation. This class only stores it and never searches
        // with it.
        if (getArguments() != null) initSearch = getArguments().getString("search");
        EditText edit = view.findViewById(R.id.edit_search);
        edit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void afterTextChanged(Editable s) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This fires on every change, including deleting down to an empty box, which
                // clears the list through search().
                search(s.toString());
            }
        });
        emptyView = view.findViewById(R.id.tv_search_empty);
        ListView list = view.findViewById(R.id.lv_search_result);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, v, position, id) -> {
            // position indexes items directly because the adapter serves that same list in the
            // same order.
            ContactModel model = items.get(position);
            if (model instanceof SearchMessageModel && messageRecordClickListener != null) {
                messageRecordClickListener.onMessageRecordClick((SearchMessageModel) model);
            }
        });
        return view;
    }

    /** Remembers the keyword; an empty one clears the results. */
    public void search(String search) {
        keyword = search;
        // A non-empty keyword leaves the current rows in place until updateData replaces them.
        if (TextUtils.isEmpty(search)) clear();
    }

    public void updateData(List<ContactModel> data) {
        items.clear();
        // Rows are kept only while a keyword is set. For example, with the box emptied, updateData
        // with three rows leaves the list empty and the label hidden. A null list acts like an
        // empty one.
        if (!TextUtils.isEmpty(keyword) && data != null) items.addAll(data);
        adapter.notifyDataSetChanged();
        // emptyView is null before onCreateView, so updateData and clear may run before the view
        // exists. The label shows only when a keyword has no hits.
        if (emptyView != null) emptyView.setVisibility(items.isEmpty() && !TextUtils.isEmpty(keyword) ? View.VISIBLE : View.GONE);
    }

    public void clear() {
        items.clear();
        adapter.notifyDataSetChanged();
        if (emptyView != null) emptyView.setVisibility(View.GONE);
    }

    private class ResultAdapter extends BaseAdapter {
        @Override public int getCount() { return items.size(); }
        @Override public Object getItem(int position) { return items.get(position); }
        @Override public long getItemId(int position) { return position; }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            ContactModel model = items.get(position);
            // A fresh view is inflated for every row from the layout named by the model's type, so
            // a row is never drawn into a recycled view of a different layout.
            v = LayoutInflater.from(parent.getContext()).inflate(model.getType(), parent, false);
            if (model instanceof SearchMessageModel) {
                SearchMessageModel m = (SearchMessageModel) model;
                Message message = m.getBean();
                // The name comes from the IM user cache and falls back to the raw sender id when
                // the cache has no entry.
                UserInfo sender = RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
                ((TextView) v.findViewById(R.id.tv_record_name)).setText(sender == null ? message.getSenderUserId() : sender.getName());
                ((TextView) v.findViewById(R.id.tv_record_content)).setText(ConversationListAdapter.summary(parent.getContext(), message));
                ((TextView) v.findViewById(R.id.tv_record_time)).setText(DateFormat.format("yyyy-MM-dd HH:mm", message.getSentTime()));
                // When there is no cached sender or no portrait URI, null is passed and the
                // default portrait is shown.
                ImageLoader2.loadImage((ImageView) v.findViewById(R.id.iv_record_portrait),
                        sender == null || sender.getPortraitUri() == null ? null : sender.getPortraitUri().toString(), R.drawable.common_default_portrait);
            }
            return v;
        }
    }
}
