/*
 * Shows the private and group conversations as a checkable list and deletes the ones the user
 * selects after confirmation. loadConversations fills checkableList, the list object the adapter
 * displays, in place. A row tap toggles that row and recomputes whether every row is now selected,
 * keeping cb_select_all and isSelect in step. Tapping ll_select_all flips isSelect and applies it
 * to every row. Tapping tv_remove opens the confirmation dialog only when at least one row is
 * selected. Its positive button removes each selected conversation through ImManager and drops it
 * from checkableList.
 */
package quateza.lww.com.xipin.activity.im;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ydzl.woostalk.R;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import quateza.lww.com.xipin.adapter.ClearMessageAdapter;
import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.dialog.CommonDialogFragment;
import quateza.lww.com.xipin.im.model.CheckableContactModel;
import quateza.lww.com.xipin.utils.ImManager;

/**
 * 清理消息activity
 */

public class ClearChatMessageActivity extends BaseActivity {

    private RecyclerView recyclerView;

    private TextView tv_remove;

    private LinearLayout ll_select_all;

    private CheckBox cb_select_all;

    private ClearMessageAdapter adapter;

    /**
     * Shared with the adapter by reference, so every change is made in place and followed by
     * notifyDataSetChanged.
     */
    private List<CheckableContactModel> checkableList = new ArrayList<>();

    /**
     * Mirrors cb_select_all and is the value the select-all button flips and applies to every row.
     */
    private boolean isSelect = false;
    //<列表索引,是否选中>
    private Map<Integer,Boolean> map = new HashMap<Integer,Boolean>();

    @Override
    protected void initData() {
        super.initData();
        loadConversations();
    }

    @Override
    protected void initView() {
        super.initView();
        getTitleBar().setTitle(getString(R.string.seal_clear_chat_message_select_title));

        recyclerView = (RecyclerView)findViewById(R.id.rv_chat_message);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ClearMessageAdapter(checkableList);
        recyclerView.setAdapter(adapter);

        tv_remove = (TextView) findViewById(R.id.tv_remove);
        // Both tv_remove and ll_select_all route to this activity's onClick, which switches on the
        // view id.
        tv_remove.setOnClickListener(this);
        ll_select_all = (LinearLayout) findViewById(R.id.ll_select_all);
        ll_select_all.setOnClickListener(this);
        cb_select_all = (CheckBox) findViewById(R.id.cb_select_all);

        adapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter,View view, int position) {
                if (checkableList==null||checkableList.size()==0){
                    return ;
                }

                // Flips only the row at position; other rows keep their state.
                for (int i=0;i<checkableList.size();i++){
                    CheckableContactModel checkableContactModel = checkableList.get(i);
                    if (position==i){
                        checkableContactModel.setSelect(!checkableContactModel.isSelect());
                    }
                }
                adapter.notifyDataSetChanged();

                // Cleared first, so entries from earlier taps cannot inflate the count.
                map.clear();
                for (int i=0;i<checkableList.size();i++){
                    CheckableContactModel checkableContactModel = checkableList.get(i);
                    if (checkableContactModel.isSelect()){
                        map.put(i, true);
                    }else {
                        map.remove(i);
                    }
                }
                // All rows selected checks the select-all box, and anything less unchecks it. For
                // example, 3 of 3 selected checks it; 2 of 3 unchecks it.
                if (map.size()==checkableList.size()){
                    cb_select_all.setChecked(true);
                    isSelect = true;
                }else {
                    cb_select_all.setChecked(false);
                    isSelect = false;
                }
            }
        });
    }

    //加载所有会话列表
    public void loadConversations() {
        // Only GROUP and PRIVATE conversations are asked for, matching the two branches below.
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                // The list is rebuilt from scratch on each load, so entries from earlier loads are
                // not kept.
                checkableList.clear();
                if (conversations==null||conversations.size()==0){
                    return ;
                }

                for (int i=0;i<conversations.size();i++){
                    CheckableContactModel model=new CheckableContactModel();
                    Conversation conversation = conversations.get(i);
                    Conversation.ConversationType conversationType = conversation.getConversationType();
                    //单聊
                    if (conversationType== Conversation.ConversationType.PRIVATE){
                        UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(conversation.getTargetId());
                        if (userInfo == null) {
                            userInfo = new UserInfo(conversation.getTargetId(), conversation.getTargetId(), null);
                        }
                        Uri portraitUri = userInfo.getPortraitUri();
                        String name = userInfo.getName();
                        model.setId(userInfo.getUserId());
                        model.setName(name);
                        model.setType(1);
                        // A missing portrait is stored as an empty string, not null.
                        model.setHeader(portraitUri == null ? "" : portraitUri.toString());
                        checkableList.add(model);
                    }else if (conversationType== Conversation.ConversationType.GROUP){
                        //群聊
                        Group groupInfo = RongUserInfoManager.getInstance().getGroupInfo(conversation.getTargetId());
                        if (groupInfo == null) {
                            groupInfo = new Group(conversation.getTargetId(), conversation.getTargetId(), null);
                        }
                        String name = groupInfo.getName();
                        Uri portraitUri = groupInfo.getPortraitUri();
                        model.setType(2);
                        model.setHeader(portraitUri == null ? "" : portraitUri.toString());
                        model.setName(name);
                        model.setId(conversation.getTargetId());
                        checkableList.add(model);
                    }
                }

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }
        }, Conversation.ConversationType.GROUP, Conversation.ConversationType.PRIVATE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            //全选
            case R.id.ll_select_all:
                // The new state is the opposite of the current one. For example, isSelect false
                // becomes true, and then every row below is set selected.
                if (!isSelect){
                    //全选按钮
                    cb_select_all.setChecked(true);
                    isSelect=true;
                }else {
                    //不全选按钮
                    cb_select_all.setChecked(false);
                    isSelect=false;
                }

                // The checkbox and isSelect have already flipped, even when there are no rows to
                // update.
                if (checkableList==null||checkableList.size()==0){
                    return ;
                }

                for (int i = 0; i < checkableList.size(); i++) {
                    CheckableContactModel contactModel1 = checkableList.get(i);
                    contactModel1.setSelect(isSelect);
                    checkableList.set(i,contactModel1);
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_remove:
                if (checkableList==null||checkableList.size()==0){
                    return;
                }

                // True if at least one row is selected; with none selected, tapping remove does
                // nothing.
                boolean isDelete = false;
                for (int i = 0; i < checkableList.size(); i++) {
                    CheckableContactModel checkableContactModel = checkableList.get(i);
                    if (checkableContactModel.isSelect()){
                        isDelete = true;
                    }
                }
                if (isDelete) {
                    showDeleteDialog();
                }
                break;
            default:
                break;
        }
    }

    private void showDeleteDialog(){
        final CommonDialogFragment.Builder builder = new CommonDialogFragment.Builder();
        builder.setMessage(getString(R.string.seal_clear_chat_message_delete_dialog));
        builder.setListener(new CommonDialogFragment.ButtonListener() {
            @Override
            public void onPositiveClick(View v, Bundle bundle) {
                // An explicit Iterator is used so selected rows can be removed during the loop
                // without a ConcurrentModificationException.
                for (Iterator iterator = checkableList.iterator(); iterator.hasNext();) {
                    CheckableContactModel checkableContactModel = (CheckableContactModel) iterator.next();
                    if (checkableContactModel.isSelect()){
                        int type = checkableContactModel.getType();
                        String id = checkableContactModel.getId();
                        // Type 1 is removed as a private conversation; any other type is removed
                        // as a group.
                        if (type==1){
                            ImManager.getInstance().removeConversation(id, Conversation.ConversationType.PRIVATE);
                        }else {
                            ImManager.getInstance().removeConversation(id, Conversation.ConversationType.GROUP);
                        }
                        iterator.remove();
                    }
                }
                // Redraws the list after the selected rows have been removed from checkableList.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onNegativeClick(View v, Bundle bundle) {
                //取消删除会话
            }
        });
        CommonDialogFragment fragment = builder.build();
        fragment.show(getSupportFragmentManager().beginTransaction(),"AddCategoriesDialogFragment");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the activity layout before the views are looked up.
        initLayout(R.layout.activity_clear_chat_message,1);
    }
}
