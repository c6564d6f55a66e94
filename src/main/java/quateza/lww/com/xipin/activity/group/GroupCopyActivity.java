/*
 * Shows the portrait and member count of an existing group, read from the "group_id",
 * "group_members" and "portrait" extras, with a copy button. Confirming the dialog opens
 * CreateGroupActivity with the same "group_id" and closes this screen, so the new name and cover
 * are chosen there. onSuccess reads any reply as a copy result. On "ok" it updates local group
 * info, posts a creation message, marks groups as changed and finishes.
 */
package quateza.lww.com.xipin.activity.group;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quateza.baselibrary.bean.response.CopyGroupResponseEntity;
import com.xipin.ImageLoader2;
import com.ydzl.woostalk.R;

import app.util.JsonUtils;
import app.util.LogUtils;
import app.util.SessionManager;

import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.presenter.group.ShopClient;
import quateza.lww.com.xipin.dialog.CommonDialogFragment;
import quateza.lww.com.xipin.utils.ImManager;

public class GroupCopyActivity extends BaseActivity {
    private ImageView portraitView;
    private TextView memberCountView;
    private View copyButton;
    private String portraitUrl;
    private String groupId;
    private int memberCount;

    /**
     * A new dialog is built on each click. The positive button hands the group id to the create
     * screen and finishes this one; the negative button does nothing.
     */
    private synchronized void showCopyDialog(){
        //动态实例化DialogFragment，新建一个实例
        CommonDialogFragment.Builder builder = new CommonDialogFragment.Builder();
        builder.setMessage(getString(R.string.seal_group_manager_copy_tips));
        builder.setListener(new CommonDialogFragment.ButtonListener() {
            @Override
            public void onPositiveClick(View v, Bundle bundle) {
                Intent intent = new Intent(GroupCopyActivity.this,CreateGroupActivity.class);
                intent.putExtra("group_id",groupId);
                startActivity(intent);
                GroupCopyActivity.this.finish();
            }

            @Override
            public void onNegativeClick(View v, Bundle bundle) {

            }
        });
        CommonDialogFragment fragment = builder.build();
        fragment.show(getSupportFragmentManager().beginTransaction(),"CopyCertifi");
    }

    /**
     * Fills the views set in initView, so initView must already have run; without extras the views
     * keep their layout defaults.
     */
    @Override
    protected void initData() {
        super.initData();
        new ShopClient(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null){
            groupId = bundle.getString("group_id");
            // getInt gives 0 when the extra is missing, so the text then shows 0 members.
            memberCount = bundle.getInt("group_members");
            portraitUrl = bundle.getString("portrait");
            LogUtils.logDebug("mGroupPortrait   "+portraitUrl);
            ImageLoader2.loadImage(portraitView,portraitUrl,R.drawable.common_default_portrait);
            memberCountView.setText(getString(R.string.profile_group_has_members_format,memberCount));
        }
    }

    @Override
    protected void initView() {
        super.initView();
        getTitleBar().setTitle(getString(R.string.seal_group_manager_copy_title));
        portraitView = (ImageView) findViewById(R.id.iv_group_portrait);
        memberCountView = (TextView) findViewById(R.id.tv_group_member_num);
        copyButton = findViewById(R.id.btn_copy);
        copyButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_copy) {
            showCopyDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_group_copy,1);
    }

    @Override
    public void onSuccess(Object result, int mWhat) {
        super.onSuccess(result, mWhat);
        // Every reply is parsed as a copy result, whatever its mWhat value.
        CopyGroupResponseEntity entity = JsonUtils.fromJson(result.toString(), CopyGroupResponseEntity.class);
        if (entity.getCopyNewGroupFlag().equals("ok")){
            CopyGroupResponseEntity.NewGroupBean newGroup = entity.getNewGroup();
            String groupCover = newGroup.getGroupCover();
            String groupId = newGroup.getId();
            String groupName = newGroup.getGroupName();
            LogUtils.logDebug("aaaaaaaaaa   "+groupId+"-----"+groupName);
            // A missing cover is passed as a null Uri rather than parsed.
            ImManager.getInstance().refreshGroupInfo(groupId,groupName,groupCover == null ? null : Uri.parse(groupCover));//组名称
            ImManager.getInstance().sendCustomGroupMessage(groupId,loginInfo.getUserInfo().getNickName()+"创建了群组");
            SessionManager.getInstance().setGroupChanged(true);
            finish();
        }
    }
}
