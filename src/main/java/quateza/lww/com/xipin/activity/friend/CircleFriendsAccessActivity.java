/*
 * Lets the user choose who can see a post: either everyone, or a chosen set of friends plus friend
 * tags. The launching intent may seed the choice through the serialized "friend_list" and
 * "friend_tags" extras. Friends are added through SelectCreateGroupActivity (request 100) and
 * removed by tapping a child view in the selected list. Tags are fetched with request code 1 and
 * pre-marked by id. Saving writes the current selection back onto the launching intent and returns
 * RESULT_OK. Tag selection is stored as a flag on the shared tag beans, not in a separate set.
 */
package quateza.lww.com.xipin.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.quateza.baselibrary.bean.response.FriendTagResponseEntity;
import com.ydzl.woostalk.R;

import app.util.JsonUtils;
import app.lib.base.util.contact.ContactItem;

import java.util.ArrayList;
import java.util.List;

import quateza.lww.com.xipin.adapter.FriendTagAdapter2;
import quateza.lww.com.xipin.adapter.SelectFriendAdapter;
import quateza.lww.com.xipin.activity.group.SelectCreateGroupActivity;
import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.presenter.friend.OrderExtClient;
import quateza.lww.com.xipin.utils.ShareAndQrUtils;

/**
 *
 * 选择联系人
 */
public class CircleFriendsAccessActivity extends BaseActivity implements com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener, com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener {



    /** 已选的联系人 */
    private ArrayList<ContactItem> selectedFriends = new ArrayList<ContactItem>();
    /** 已选的标签 */
    private ArrayList<FriendTagResponseEntity.LabelsBean> selectedTags;
    /** 用于记录初始化时传入的联系人 */
    private ArrayList<ContactItem> initFriends;
    /** 显示已选联系人的列表 */
    private RecyclerView rvSelect;
    /** 联系人列表的adapter */
    private SelectFriendAdapter adapterSelect;



    /**
     * Wraps tagsList directly, so toggling a bean's select flag is what records the tag choice.
     */
    private FriendTagAdapter2 mFriendTagAdapter;

    private ImageView imgAll;
    private ImageView imgSomeOne;
    private View llSomeOne;

    private OrderExtClient orderExtClient ;

    /**
     * Tags fetched from the server; a bean's isSelect flag decides whether it is returned on save.
     */
    List<FriendTagResponseEntity.LabelsBean> tagsList = new ArrayList<>();




    private void loadFriendTag() {
        AppRequestEntity entity = new AppRequestEntity();
        entity.setUserAccountId(loginInfo.getUserInfo().getUserAccountId());

        orderExtClient.setRequestCode(1);
        orderExtClient.getAllLabels(entity);
    }



    /**
     * In all mode the "everyone" check is shown and the friend/tag panel is hidden; otherwise the
     * "some" check is shown and the panel appears.
     */
    public void setSelectAllMode(boolean isSelectAllMode){

        if (isSelectAllMode){//全选

            imgAll.setVisibility(View.VISIBLE);
            imgSomeOne.setVisibility(View.INVISIBLE);
            llSomeOne.setVisibility(View.GONE);

        }else{
            imgAll.setVisibility(View.INVISIBLE);
            imgSomeOne.setVisibility(View.VISIBLE);
            llSomeOne.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vid = v.getId();
        if (vid == R.id.rl_select_all) { //全选
            setSelectAllMode(true);
            // Public: no chosen friends or tags go back (the result is built on the launching intent).
            selectedFriends.clear();
            adapterSelect.notifyDataSetChanged();
            getIntent().removeExtra("friend_list");
            getIntent().removeExtra("friend_tags");
            // Clears the flags on the shared beans, so a later save returns an empty tag list.
            for (FriendTagResponseEntity.LabelsBean tag : tagsList) tag.setSelect(false);

        } else if (vid == R.id.rl_some_one || vid == R.id.tv_select_from_contacts) { //选择好友

            setSelectAllMode(false);
            Intent intent = new Intent(this, SelectCreateGroupActivity.class);
            intent.putExtra("select_friend_type", "shareQrCode");
            // The picker gets the user ids of the friends already chosen, under "friend_list",
            // only when at least one is chosen.
            if (selectedFriends!=null&& selectedFriends.size()!=0){
                ArrayList<String> list = new ArrayList<>();
                for (int i=0;i<selectedFriends.size();i++){
                    list.add(selectedFriends.get(i).getUserId());
                }
                intent.putStringArrayListExtra("friend_list", list);
            }

            // Request code 100 is matched in onActivityResult.
            startActivityForResult(intent, 100);
        } else if (vid == R.id.tv_right) { //完成

            Bundle bundle = new Bundle();
            Intent intent = getIntent();
            // With no friends chosen, the launch extra is removed so that the initial friend list
            // is not returned unchanged.
            if (selectedFriends!=null&& selectedFriends.size()!=0){
                bundle.putSerializable("friend_list",selectedFriends); //传递选中的好友
            } else {
                intent.removeExtra("friend_list");
            }

            // If the tags never loaded, no "friend_tags" entry is written, and any value from the
            // launching intent stays on the intent.
            if (tagsList!=null&& tagsList.size()!=0){
                ArrayList<FriendTagResponseEntity.LabelsBean> selTagList = new ArrayList<>();
                for (int i=0;i<tagsList.size();i++){
                    if (tagsList.get(i).isSelect()){
                        selTagList.add(tagsList.get(i));
                    }
                }
                bundle.putSerializable("friend_tags",selTagList);    //传递选中的标签
            }
            // putExtras merges into the existing extras, overwriting only the keys present in the
            // bundle.
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();


        }
    }

    private TextView saveButton;



    @Override
    protected void initView() {
        super.initView();
        getTitleBar().setTitle(R.string.who_can_see);
        saveButton = getTitleBar().getTvRight();
        saveButton.setText(R.string.save);
        saveButton.setOnClickListener(this);
        ShareAndQrUtils.setButtonState(saveButton, true);

        findViewWithClick(R.id.rl_select_all,true);
        findViewWithClick(R.id.rl_some_one,true);


        imgAll = (ImageView) findView(R.id.img_selcect_cb_all);
        imgSomeOne = (ImageView) findView(R.id.img_selcect_cb_some_one);
        RecyclerView recyclerViewTag = (RecyclerView) findView(R.id.rc_tag_list);
        llSomeOne = findView(R.id.ll_some_friend);
        rvSelect = (RecyclerView) findView(R.id.rc_select_friend);

    }

    /**
     * adapterSelect is created in initData, so this listener hookup depends on initData having run
     * before afterInit.
     */
    @Override
    protected void afterInit() {
        super.afterInit();
        adapterSelect.setOnItemChildClickListener(this);//设置点击事件
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returned friends are appended to the current selection. For example, 2 already chosen
        // plus 3 picked gives 5 rows.
        if(requestCode==100&&resultCode== RESULT_OK){
            Bundle extras = data.getExtras();
            ArrayList<ContactItem> friendList = (ArrayList<ContactItem>) extras.getSerializable("friend_list");
            selectedFriends.addAll(friendList);
            adapterSelect.notifyDataSetChanged();
        }
    }

    @Override
    protected void initData() {
        super.initData();

        orderExtClient = new OrderExtClient(this);
        //初始化已选好友列表
        adapterSelect = new SelectFriendAdapter(selectedFriends);
        rvSelect.setLayoutManager(new LinearLayoutManager(this));
        rvSelect.setAdapter(adapterSelect);
        //添加选择标签的header


        View headerTag = View.inflate(this, R.layout.header_select_friend_tag, null);


       // The tag list lives inside the header view, not in the activity layout, so it is looked up
       // on headerTag.
       RecyclerView recycleViewTag =  headerTag.findViewById(R.id.recycle_view_tag);
     recycleViewTag.setLayoutManager(new LinearLayoutManager(this));
        adapterSelect.addHeaderView(headerTag);
        //添加从通讯录选择好友的入口
        View footer = View.inflate(this, R.layout.item_seletor_friend_from_contanct, null);
        footer.findViewById(R.id.tv_select_from_contacts).setOnClickListener(this);
        // The contacts entry is added as a second header, so both it and the tag block sit above
        // the selected-friend rows, in that order.
        adapterSelect.addHeaderView(footer);


        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            initFriends = (ArrayList<ContactItem>) bundle.getSerializable("friend_list");
            selectedTags = (ArrayList<FriendTagResponseEntity.LabelsBean>) bundle.getSerializable("friend_tags");

        }

        //判断是否全选
        if (selectedTags==null||selectedTags.size()==0){//没有选标签
            if (initFriends==null||initFriends.size()==0){
                setSelectAllMode(true);
            }else{
                setSelectAllMode(false);
            }
        }else{
            setSelectAllMode(false);
        }



        mFriendTagAdapter = new FriendTagAdapter2(tagsList) ;
        mFriendTagAdapter.setOnItemClickListener(this);
        mFriendTagAdapter.setSelectable(true);
        recycleViewTag.setAdapter(mFriendTagAdapter);





        // Seeds the visible selection from the friends passed in at launch.
        if (initFriends!=null&&initFriends.size()!=0){
            selectedFriends.addAll(initFriends);
            adapterSelect.notifyDataSetChanged();
        }
        loadFriendTag();

    }



    /** 移除已选联系人 */
    @Override
    public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        selectedFriends.remove(position);
        adapterSelect.notifyDataSetChanged();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_circle_friends_access, 1);
    }


    @Override
    public void onSuccess(Object obj, int requestType) {
        super.onSuccess(obj,requestType);

        // Parses every success as a tag list, whatever the request type.
        FriendTagResponseEntity friendTagResponseEntity = JsonUtils.fromJson(obj.toString(),FriendTagResponseEntity.class) ;
        if (friendTagResponseEntity.getLabels()!=null){
            List<FriendTagResponseEntity.LabelsBean>  obtainTagList = friendTagResponseEntity.getLabels();
            tagsList.clear();
            String id;
            // Each fetched label whose allLabel id equals a preselected one is flagged. For
            // example, preselected ids {a, c} and fetched a, b, c leave a and c selected.
            if (selectedTags!=null&&selectedTags.size()!=0){
                for (int i =0;i<obtainTagList.size();i++){
                    id =  obtainTagList.get(i).getAllLabel().getId();
                    for (int j=0;j< selectedTags.size();j++){
                        if (id.equals(selectedTags.get(j).getAllLabel().getId())){
                            obtainTagList.get(i).setSelect(true);
                        }
                    }
                    tagsList.add(obtainTagList.get(i));
                }
            }else{
                // Without preselected tags, the fetched beans are kept as they came, with whatever
                // select flags the response carried.
                tagsList.addAll(obtainTagList);
            }

            mFriendTagAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 切换标签的选中状态
     * @param adapter
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {

        // The adapter's data is tagsList itself, so this toggles the same bean that save reads
        // later.
        FriendTagResponseEntity.LabelsBean labelsBean = (FriendTagResponseEntity.LabelsBean) adapter.getData().get(position);
        boolean isSel = labelsBean.isSelect();
        if (!isSel){
            labelsBean.setSelect(true);
        }else{
            labelsBean.setSelect(false);

        }

        // Writes the same instance back into its own slot.
        tagsList.set(position,labelsBean);

        mFriendTagAdapter.notifyDataSetChanged();

    }


}
