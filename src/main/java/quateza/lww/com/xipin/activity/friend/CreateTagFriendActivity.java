/*
 * Lets the user create a friend tag or edit an existing one, made of a typed name and a set of
 * members shown in a five-column grid. When the starting intent carries extras, the tag id under
 * "lable_id" is read, the tag's details are fetched with request code 1 and the delete button is
 * shown; without extras the screen creates a new tag. The list field backs the grid. It is filled
 * by the fetched members and by results from the member selector, and it supplies the user ids
 * sent on save. Each server call sets a request code first, and onSuccess switches on the same
 * values: 1 fills the form, while 2, 4 and 5 all return RESULT_OK and close the screen.
 */
package quateza.lww.com.xipin.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.quateza.baselibrary.bean.response.FriendTagDetailResponseEntity;
import com.ydzl.woostalk.R;

import app.util.JsonUtils;
import app.lib.base.util.contact.ContactItem;
import app.lib.base.util.contact.PinyinComparator;

import io.rong.imkit.tools.CharacterParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import quateza.lww.com.xipin.adapter.FriendTagAdapter;
import quateza.lww.com.xipin.activity.UserDetailActivity;
import quateza.lww.com.xipin.activity.group.SelectCreateGroupActivity;
import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.presenter.friend.OrderExtClient;
import quateza.lww.com.xipin.utils.ShareAndQrUtils;

public class CreateTagFriendActivity extends BaseActivity implements FriendTagAdapter.OnTagClickListener {
    private RecyclerView recyclerView;
    private EditText etTagName;
    private FriendTagAdapter adapter;
    /**
     * Members of the tag, starting empty. The same instance is handed to the adapter, so grid
     * positions index straight into it.
     */
    private ArrayList<ContactItem> list = new ArrayList<>();
    private OrderExtClient presenter;
    /**
     * Set only when the screen was opened with extras; when it is non-empty, save updates the tag
     * instead of adding one.
     */
    private String labId;
    private TextView tvRight;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private View delTagView;

    /**
     * Converts the server's member records into ContactItem rows with type 0 and a sort letter,
     * keeping input order; the caller does the sorting. A pinyin string beginning with 'w' gives
     * sort letter "W", and one beginning with a digit gives "#".
     */
    private ArrayList<ContactItem> getFriendlist(List<FriendTagDetailResponseEntity.LabelBeanX.LabelUserBean> labelUser) {
        ArrayList<ContactItem> friendinfos = new ArrayList<ContactItem>();
        for (int i = 0; i < labelUser.size(); i++) {
            FriendTagDetailResponseEntity.LabelBeanX.LabelUserBean responseEntity = labelUser.get(i);

            ContactItem friendInfo = new ContactItem();
            friendInfo.setNickName(responseEntity.getNickName());
            friendInfo.setAvatarUrl(responseEntity.getAvaterUrl());
            friendInfo.setUserId(responseEntity.getUserAccountId());
            friendInfo.setType(0);

            String nickName = responseEntity.getNickName();

            //汉字转换成拼音
            String pinyin = characterParser.getSelling(nickName);
            // Takes the first character of the pinyin, which requires getSelling to return a
            // non-empty string for each nickname.
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                friendInfo.setSortLetter(sortString.toUpperCase());
            } else {
                friendInfo.setSortLetter("#");
            }
            friendinfos.add(friendInfo);
        }
        return friendinfos;
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        tvRight.setOnClickListener(this);
        adapter.setOnTagClickListener(this);
        etTagName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable e) {
                if (e.length() != 0) {
                    ShareAndQrUtils.setButtonState(tvRight, true);
                } else {
                    ShareAndQrUtils.setButtonState(tvRight, false);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        // The parser, comparator, presenter and adapter are created before any fetch is sent,
        // since onSuccess case 1 uses the parser through getFriendlist and also uses the
        // comparator.
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        presenter = new OrderExtClient(this);
        adapter = new FriendTagAdapter();
        recyclerView.setAdapter(adapter);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Fetches the existing tag with request code 1, and onSuccess handles the reply. A
            // missing key leaves labId null, which save then treats as a new tag.
            labId = extras.getString("lable_id");

            AppRequestEntity entity = new AppRequestEntity();
            entity.setLabelId(labId);
            presenter.setRequestCode(1);
            presenter.getLabel(entity);

            // Delete is only reachable when editing an existing tag.
            delTagView.setVisibility(View.VISIBLE);
            delTagView.setOnClickListener(this);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        getTitleBar().setTitle(R.string.save_tag);
        tvRight = getTitleBar().getTvRight();
        tvRight.setText(R.string.save);
        delTagView = findViewById(R.id.tv_del_tag);
        ShareAndQrUtils.setButtonState(tvRight, false);
        recyclerView = (RecyclerView) findView(R.id.recycleview_tag_friend);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        etTagName = (EditText) findView(R.id.edit_tag_name);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Deletes the tag under labId with request code 5; onSuccess closes the screen on that
            // code.
            case R.id.tv_del_tag: {
                AppRequestEntity requestEntity = new AppRequestEntity();
                requestEntity.setLabelId(labId);
                presenter.setRequestCode(5);
                presenter.deleteLabel(requestEntity);
                break;
            }
            case R.id.tv_right: {
                String first_tag_name = etTagName.getText().toString();
                // Saving needs both a non-empty name and at least one member; each failed check
                // shows a toast and sends nothing.
                if (TextUtils.isEmpty(first_tag_name)) {
                    showToast("请输入标签名称");
                    return;
                }
                if (list == null || list.size() == 0) {
                    showToast("请添加人员");
                    return;
                }

                AppRequestEntity requestEntity = new AppRequestEntity();
                requestEntity.setLabelName(first_tag_name);
                // Collects one user id per member, in list order.
                ArrayList<String> userIds = new ArrayList<>();
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        userIds.add(list.get(i).getUserId());
                    }
                }
                requestEntity.setUserAccountIds(userIds);
                requestEntity.setOptUserAccountId(loginInfo.getUserInfo().getUserAccountId());

                // With labId set, the tag is updated under code 4; otherwise a new tag is added
                // under code 2.
                if (!TextUtils.isEmpty(labId)) {
                    requestEntity.setOptUserAccountId(loginInfo.getUserInfo().getUserAccountId());
                    requestEntity.setLabelId(labId);

                    presenter.setRequestCode(4);
                    presenter.updateLabel(requestEntity);

                } else {
                    presenter.setRequestCode(2);
                    presenter.addLabel(requestEntity);
                }
                break;
            }


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                // Result from the member selector, which onTagAction starts with code 100. The
                // chosen friends are appended to the current members rather than replacing them,
                // and the grid is refreshed.
                case 100: {

                    Bundle extras = data.getExtras();
                    ArrayList<ContactItem> selectFriendList = (ArrayList<ContactItem>) extras.getSerializable("friend_list");
                    list.addAll(selectFriendList);
                    adapter.setFriends(list);
                    break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_create_tag_friend, 1);
    }

    @Override
    public void onTagAction(int position, int action) {
        switch (action) {
            case -1:
                adapter.setEditable(true);
                break;
            case -2: {
                adapter.setEditable(false);
                Intent intent = new Intent(this, SelectCreateGroupActivity.class);
                intent.putExtra("select_friend_type", "shareQrCode");
                // Current member ids go under "friend_list" only when there is at least one
                // member; the selection comes back in onActivityResult under code 100.
                if (list != null && list.size() != 0) {
                    ArrayList<String> tempList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        tempList.add(list.get(i).getUserId());
                    }
                    intent.putStringArrayListExtra("friend_list", tempList);
                }
                startActivityForResult(intent, 100);
                break;
            }
            case 0: {
                if (adapter.getFriends() != null && adapter.getFriends().size() != 0) {
                    // In edit mode a tap removes that member; otherwise it opens the member's
                    // detail screen. The position is applied directly to list because the adapter
                    // shows that same list.
                    if (adapter.isEditable()) {
                        list.remove(position);
                        adapter.setFriends(list);
                    } else {
                        ContactItem contactItem = list.get(position);
                        Intent intent = new Intent(this, UserDetailActivity.class);
                        intent.putExtra("target_id", contactItem.getUserId());
                        intent.putExtra("user_name", contactItem.getNickName());
                        intent.putExtra("friend_id", contactItem.getFriendId());
                        intent.putExtra("user_portrait", contactItem.getAvatarUrl());
                        startActivity(intent);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onSuccess(Object object, int what) {
        super.onSuccess(object, what);
        switch (what) {
            // Delete, update and add all set "u[date_friend_tag" on the intent and return
            // RESULT_OK before closing.
            case 5:
            case 4:
            case 2: {
                Intent intent = getIntent();
                intent.putExtra("u[date_friend_tag", true);
                setResult(RESULT_OK, intent);
                finish();
                break;
            }
            case 1: {
                // Fills the name field, which fires the TextWatcher, so a non-empty stored name
                // enables Save. When the tag has members, they are converted, sorted with
                // pinyinComparator and appended to list before the grid is refreshed.
                FriendTagDetailResponseEntity friendTagDetailResponseEntity = JsonUtils.fromJson(object.toString(), FriendTagDetailResponseEntity.class);
                FriendTagDetailResponseEntity.LabelBeanX label = friendTagDetailResponseEntity.getLabel();
                String labelName = label.getLabel().getLabelName();
                etTagName.setText(labelName);
                List<FriendTagDetailResponseEntity.LabelBeanX.LabelUserBean> labelUser = label.getLabelUser();
                if (labelUser != null && labelUser.size() != 0) {
                    List<ContactItem> friendlist = getFriendlist(labelUser);
                    Collections.sort(friendlist, pinyinComparator);// 根据a-z进行排序源数据
                    list.addAll(friendlist);
                    adapter.setFriends(list);
                }

                break;
            }

        }
    }
}
