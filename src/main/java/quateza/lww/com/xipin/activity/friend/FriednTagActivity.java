/*
 * Lists the logged-in user's friend tags and opens CreateTagFriendActivity to create or edit one.
 * initData requests all labels with the user's account id. Each successful reply builds a new
 * FriendTagAdapter2 and puts it on the RecyclerView. The "create" title button opens the editor
 * with no extra, and tapping a tag opens it with that tag's id. Both use request code 101, and a
 * RESULT_OK return reloads the list.
 */
package quateza.lww.com.xipin.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.quateza.baselibrary.bean.response.FriendTagResponseEntity;
import com.quateza.baselibrary.view.SealTitleBar;
import com.ydzl.woostalk.R;

import com.chad.library.adapter.base.BaseViewHolder;

import app.util.JsonUtils;

import java.util.List;

import quateza.lww.com.xipin.adapter.FriendTagAdapter2;
import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.presenter.friend.OrderExtClient;
import quateza.lww.com.xipin.utils.ShareAndQrUtils;

public class FriednTagActivity extends BaseActivity implements com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener {


    private RecyclerView tagList;
    private OrderExtClient friendPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_friedn_tag, 1);
    }

    private void loadTags(){
        AppRequestEntity requestEntity = new AppRequestEntity();
        requestEntity.setUserAccountId(loginInfo.getUserInfo().getUserAccountId());
        friendPresenter.setRequestCode(1);
        friendPresenter.getAllLabels(requestEntity);
    }

    @Override
    public void onSuccess(Object data, int what) {
        super.onSuccess(data, what);
        // Every reply is parsed as a tag list, since getAllLabels is the only request this screen
        // sends.
        FriendTagResponseEntity friendTagResponseEntity = JsonUtils.fromJson(data.toString(),FriendTagResponseEntity.class);
        // A reply with null labels leaves the current adapter, and so the list on screen,
        // unchanged.
        if(friendTagResponseEntity.getLabels() != null){
            List<FriendTagResponseEntity.LabelsBean> tags = friendTagResponseEntity.getLabels();
            // A fresh adapter on each load makes a reload after an edit replace the whole list
            // rather than add to it.
            com.chad.library.adapter.base.BaseQuickAdapter<FriendTagResponseEntity.LabelsBean, BaseViewHolder> adapter = new FriendTagAdapter2(tags);
            adapter.setOnItemClickListener(this);
            tagList.setAdapter(adapter);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        friendPresenter = new OrderExtClient(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // tagList is assigned in initView, so this relies on initView having run before initData.
        tagList.setLayoutManager(layoutManager);
        loadTags();
    }

    @Override
    protected void initView() {
        super.initView();
        SealTitleBar sealTitleBar = getTitleBar();
        sealTitleBar.setTitle(R.string.all_tag);
        TextView tvRight = sealTitleBar.getTvRight();
        tvRight.setText(R.string.create);
        tvRight.setOnClickListener(this);
        tagList = findView(R.id.rv_tag_list);
        findView(R.id.ll_empty_view);
        ShareAndQrUtils.setButtonState(tvRight,true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the editor's code 101 reloads; a cancelled edit keeps the
        // current list without a request.
        if(resultCode == RESULT_OK && requestCode == 101){
            loadTags();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_right:
                Intent intent = new Intent(this,CreateTagFriendActivity.class);
                startActivityForResult(intent,101);
                break;
        }
    }

    @Override
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        // Data comes from the clicked adapter, so position indexes the same list that was drawn.
        List<FriendTagResponseEntity.LabelsBean> tags =  adapter.getData();
        FriendTagResponseEntity.LabelsBean labelsBean = tags.get(position);
        FriendTagResponseEntity.LabelsBean.AllLabelBean allLabelBean = labelsBean.getAllLabel();
        String tagId = allLabelBean.getId();
        Intent intent = new Intent(this,CreateTagFriendActivity.class);
        // The tag id goes under the key "lable_id", spelled as here. Its presence tells the editor
        // apart from the create case, which sends no extra.
        intent.putExtra("lable_id",tagId);
        startActivityForResult(intent,101);
    }
}
