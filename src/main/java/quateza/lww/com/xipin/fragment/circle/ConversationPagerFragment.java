/*
 * Hosts the private-chat and group-chat conversation lists as two pages of a ViewPager with fixed
 * titles, and passes each page change on to the host activity's tabs. onViewInit finds the pager,
 * and initData then builds both child fragments and the adapter. refreshConversations reaches only
 * the private-chat list.
 */
package quateza.lww.com.xipin.fragment.circle;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ydzl.woostalk.R;

import java.util.ArrayList;
import java.util.List;

import quateza.lww.com.xipin.HomeActivity;
import quateza.lww.com.xipin.base.BaseFragment;
import quateza.lww.com.xipin.fragment.GroupChatFragment;
import quateza.lww.com.xipin.fragment.PrivateChatFragment;

public class ConversationPagerFragment extends BaseFragment {

    private ViewPager pager;
    /**
     * Kept in its own field so refreshConversations can reach it; it is also page 0 in fragments.
     */
    private PrivateChatFragment conversationListFragment;
    private List<Fragment> fragments = new ArrayList<>();

    // 会话列表标题
    private String[] titles = {"私聊", "群聊"};

    private ConversationPagerAdapter pagerAdapter;

    //刷新消息列表
    public void refreshConversations() {
        if (conversationListFragment != null) {
            conversationListFragment.refresh();
        }
    }

    /**
     * Needs the pager from onViewInit. Page 0 is private chats and page 1 is group chats.
     */
    public void selectPage(int page) {
        pager.setCurrentItem(page);
    }

    @Override
    protected void initData() {
        initFragments();

        // The pages are managed by the activity's fragment manager, not by a child fragment
        // manager.
        pagerAdapter = new ConversationPagerAdapter(getActivity()
                .getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
    }

    @Override
    protected void onViewInit(View mainView, Bundle savedInstanceState) {
        pager = findView(R.id.vp_container);
    }

    @Override
    protected void afterDataInit() {
        super.afterDataInit();
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The host activity must be a HomeActivity. The page index is passed on unchanged
                // as the tab index.
                HomeActivity activity = (HomeActivity) getActivity();
                activity.selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_original;
    }

    /**
     * The order of these adds sets the page order, which must line up with titles.
     */
    private void initFragments() {
        conversationListFragment = new PrivateChatFragment();
        fragments.add(conversationListFragment);
        fragments.add(new GroupChatFragment());
    }

    public class ConversationPagerAdapter extends FragmentPagerAdapter {

        public ConversationPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            // The count is fixed at 2 to match the two fragments and the two titles.
            return 2;
        }
    }

}
