package quateza.lww.com.xipin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ydzl.woostalk.R;

import java.util.ArrayList;
import java.util.List;

import quateza.lww.com.xipin.activity.ScanActivity;
import quateza.lww.com.xipin.activity.SearchActivity;
import quateza.lww.com.xipin.activity.SelectSingleFriendActivity;
import quateza.lww.com.xipin.adapter.TabPagerAdapter;
import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.fragment.circle.CircleFriendsFragment;
import quateza.lww.com.xipin.fragment.circle.ContactsFragment;
import quateza.lww.com.xipin.fragment.circle.ConversationPagerFragment;
import quateza.lww.com.xipin.fragment.circle.MyFragment;
import quateza.lww.com.xipin.ui.view.MainBottomTabGroupView;
import quateza.lww.com.xipin.ui.widget.TabGroupView;
import quateza.lww.com.xipin.ui.widget.TabItem;

/**
 * The screen after login: chats, contacts, moments and me, in a pager driven by the bottom tabs.
 * Over the chats page, a header switches between the private and the group chat lists.
 * A double tap on the chats tab refreshes the conversation list. The header's search looks through
 * the friends or, over the group chats, the groups; its "+" menu starts a chat or scans a QR code.
 */
public class HomeActivity extends BaseActivity {

    private ViewPager viewPager;
    private MainBottomTabGroupView tabGroupView;
    private ConversationPagerFragment conversationFragment;
    private LinearLayout chatTabs;
    private int chatPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_home, 0);
    }

    @Override
    protected void initView() {
        viewPager = findView(R.id.vp_home);
        tabGroupView = findView(R.id.tab_group_home);

        String[] names = getResources().getStringArray(R.array.tab_names);
        int[] icons = {R.drawable.home_tab_chats, R.drawable.home_tab_contacts, R.drawable.home_tab_moments, R.drawable.home_tab_me};
        List<TabItem> tabs = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            tabs.add(new TabItem(i, icons[i], names[i]));
        }
        tabGroupView.setTabs(tabs);

        conversationFragment = new ConversationPagerFragment();
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(conversationFragment);
        fragments.add(new ContactsFragment());
        fragments.add(new CircleFriendsFragment());
        fragments.add(new MyFragment());

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.setFragments(fragments);
        // Every tab keeps its view, so the pages nested in the chats tab are never rebuilt.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabGroupView.setSelectedItem(position);
                ((View) chatTabs.getParent()).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            }
        });

        tabGroupView.setOnTabSelectedListener(new TabGroupView.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabItem tabItem, View view) {
                viewPager.setCurrentItem(tabItem.id, false);
            }
        });
        chatTabs = findView(R.id.ll_chat_tabs);
        for (int i = 0; i < chatTabs.getChildCount(); i++) {
            final int page = i;
            chatTabs.getChildAt(i).setOnClickListener(v -> conversationFragment.selectPage(page));
        }
        tabGroupView.setOnTabDoubleClickListener(new MainBottomTabGroupView.OnTabDoubleClickListener() {
            @Override
            public void onTabDoubleClick(TabItem tabItem, View view) {
                if (tabItem.id == 0) {
                    conversationFragment.refreshConversations();
                }
            }
        });
        tabGroupView.setSelectedItem(0);
        selectTab(0);
        findViewWithClick(R.id.tv_home_search, true);
        findViewWithClick(R.id.tv_home_more, true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_home_search) {
            startActivity(new Intent(this, SearchActivity.class).putExtra("searchType", chatPage + 1));
        } else if (v.getId() == R.id.tv_home_more) {
            PopupMenu menu = new PopupMenu(this, v);
            menu.getMenu().add(0, 0, 0, R.string.start_chat);
            menu.getMenu().add(0, 1, 1, R.string.home_scan);
            menu.setOnMenuItemClickListener(item -> {
                startActivity(new Intent(this, item.getItemId() == 0 ? SelectSingleFriendActivity.class : ScanActivity.class));
                return true;
            });
            menu.show();
        }
    }

    /**
     * Marks the chats header's tab for the chat list page shown (0 private, 1 group); the chat
     * pager calls it as it turns.
     */
    public void selectTab(int index) {
        chatPage = index;
        for (int i = 0; i < chatTabs.getChildCount(); i++) {
            chatTabs.getChildAt(i).setAlpha(i == index ? 1f : 0.6f);
        }
    }
}
