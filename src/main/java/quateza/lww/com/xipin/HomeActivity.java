package quateza.lww.com.xipin;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ydzl.woostalk.R;

import java.util.ArrayList;
import java.util.List;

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
 * A double tap on the chats tab refreshes the conversation list.
 */
public class HomeActivity extends BaseActivity {

    private ViewPager viewPager;
    private MainBottomTabGroupView tabGroupView;
    private ConversationPagerFragment conversationFragment;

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
        List<TabItem> tabs = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            tabs.add(new TabItem(i, R.drawable.home_tab_icon, names[i]));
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
            }
        });

        tabGroupView.setOnTabSelectedListener(new TabGroupView.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabItem tabItem, View view) {
                viewPager.setCurrentItem(tabItem.id, false);
            }
        });
        tabGroupView.setOnTabDoubleClickListener(new MainBottomTabGroupView.OnTabDoubleClickListener() {
            @Override
            public void onTabDoubleClick(TabItem tabItem, View view) {
                if (tabItem.id == 0) {
                    conversationFragment.refreshConversations();
                }
            }
        });
        selectTab(0);
    }

    /**
     * Shows tab index (0 chats, 1 contacts, 2 moments, 3 me) and marks it in the bottom bar.
     */
    public void selectTab(int index) {
        tabGroupView.setSelectedItem(index);
        viewPager.setCurrentItem(index, false);
    }
}
