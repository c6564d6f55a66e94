/*
 * Shows the signed-in user's incoming friend requests and lets them accept one, several or all
 * rows with status 2, ignore one, or delete a row. loadFriends fills the shared friends list
 * through the presenter. onSuccess branches on the request code set before each call: 0 replaces
 * the list, 2 handles an accept or ignore result, and 4 removes the row at selectedIndex. Each
 * row's select flag is the state shared between the click handlers and onSuccess, since a
 * successful status update messages and caches every selected row. initData needs recyclerView
 * from initView, and afterInit needs the adapter from initData.
 */
package quateza.lww.com.xipin.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.quateza.baselibrary.bean.response.BaseResponseEntity;
import com.quateza.baselibrary.bean.response.NewFriiendResponseEntity;
import com.quateza.baselibrary.bean.response.NewFriiendResponseEntity.MyFriendsBean;
import com.ydzl.woostalk.R;

import app.util.JsonUtils;
import app.util.PermissionHelper;
import app.util.SessionManager;
import app.lib.base.util.contact.PinyinComparator;

import io.rong.imkit.RongIM;
import io.rong.imkit.tools.CharacterParser;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import quateza.lww.com.xipin.adapter.FriendRequestAdapter;
import quateza.lww.com.xipin.activity.friend.RegisterFriedendListActivity;
import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.presenter.friend.OrderExtClient;
import quateza.lww.com.xipin.utils.ImManager;
import quateza.lww.com.xipin.utils.ShareAndQrUtils;

public class NewFriendListActivity extends BaseActivity  implements com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener, com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener {
	/**
	 * Handed to the adapter in initData; onSuccess refills this same list object in place instead
	 * of assigning a new one.
	 */
	private List<MyFriendsBean> friends = new ArrayList<MyFriendsBean>();
	private OrderExtClient presenter;
	private RecyclerView recyclerView;
	private FriendRequestAdapter adapter;
	/**
	 * Position of the row whose delete was sent last; the type 4 reply removes the row at this
	 * position.
	 */
	private int selectedIndex;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout(R.layout.activity_new_friend_list, 1);
	}

	private void requestContactsPermission() {
		// The contacts screen opens only when READ_CONTACTS is already granted; otherwise the
		// helper gets request code 2001 and nothing is started here.
		if (PermissionHelper.checkPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 2001)) {
			startActivity(new Intent(this, RegisterFriedendListActivity.class));
		}
	}

	private void loadFriends() {
		AppRequestEntity request = new AppRequestEntity();
		request.setUserAccountId(loginInfo.getUserInfo().getUserAccountId());
		// Code 0 routes the reply to the onSuccess branch that replaces the list.
		presenter.setRequestCode(0);
		presenter.getFriendApplyLog(request);
	}

	@Override
	public void onClick(View l) {
		super.onClick(l);
		switch (l.getId()) {
		case R.id.tv_agree_all:
			agreeAll();
			break;
		case R.id.tv_agree:
			agreeSelected();
			break;
		case R.id.ll_add_friedn:
			requestContactsPermission();
			break;

		case R.id.tv_base_search:
			startActivity(new Intent(this, SearchFriendActivity.class));
			break;
		}
	}

	@Override
	protected void initView() {
		super.initView();
		findViewWithClick(R.id.tv_agree_all, true);
		findViewWithClick(R.id.tv_agree, true);
		findViewWithClick(R.id.ll_add_friedn, true);
		findViewWithClick(R.id.tv_base_search, true);
		// The search box is made non-focusable but clickable, so a tap reaches onClick and opens
		// SearchFriendActivity instead of bringing up the keyboard.
		View searchView = findView(R.id.tv_base_search);
		((EditText)searchView).setFocusable(false);
		((EditText)searchView).setClickable(true);
		getTitleBar().setTitle(R.string.new_friends);
		findView(R.id.tv_nacle).setVisibility(View.GONE);
		TextView tvRight = getTitleBar().getTvRight();
		tvRight.setText(getString(R.string.seal_main_title_add_friends));
		ShareAndQrUtils.setButtonState(tvRight, true);
		// The title bar's right text opens AddFriendActivity.
		tvRight.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent openQrIntent = new Intent(NewFriendListActivity.this, AddFriendActivity.class);
				startActivity(openQrIntent);
			}
		});
		recyclerView = (RecyclerView) findView(R.id.recycle_view_new_friend);
	}

	/**
	 * Accepts only rows that have status 2 and their select flag set, in one request with opt code
	 * 1; an empty list or no such rows sends nothing. Example: rows with statuses 2, 2, 1 and
	 * select flags true, false, true send only the first row's id.
	 */
	public void agreeSelected() {
		if (friends == null || friends.size() == 0) {
			return;
		}
		ArrayList<String> idList = new ArrayList<String>();
		for (int i = 0; i < friends.size(); i++) {
			if (friends.get(i).getFriendAplyStatus() == 2) {
				if (friends.get(i).isSelect()) {
					idList.add(friends.get(i).getFrindId());
				}
			}
		}
		if (idList.size() == 0) {
			return;
		}
		AppRequestEntity request = new AppRequestEntity();
		request.setFriendIds(idList);
		request.setOptCode("1");
		presenter.setRequestCode(2);
		presenter.updateFriendsStatus(request);
	}

	/**
	 * Takes every row with status 2 and sets its select flag first, so the success branch of
	 * onSuccess messages and caches each accepted friend. Example: statuses 2, 1, 2 send the first
	 * and third ids.
	 */
	public void agreeAll() {
		if (friends == null || friends.size() == 0) {
			return;
		}
		ArrayList<String> idList = new ArrayList<String>();
		for (int i = 0; i < friends.size(); i++) {
			if (friends.get(i).getFriendAplyStatus() == 2) {
				friends.get(i).setSelect(true);
				idList.add(friends.get(i).getFrindId());
			}
		}
		if(idList.size() == 0) {
			return;
		}
		AppRequestEntity request = new AppRequestEntity();
		request.setFriendIds(idList);
		request.setOptCode("1");
		presenter.setRequestCode(2);
		presenter.updateFriendsStatus(request);
	}

	// request types: 0 friend requests, 2 status update, 4 delete request
	@Override
	public void onSuccess(Object result, int requestType) {
		super.onSuccess(result, requestType);
		if (requestType == 0) {
			NewFriiendResponseEntity response = JsonUtils.fromJson(result.toString(),
					NewFriiendResponseEntity.class);
			List<MyFriendsBean> data = response.getMyFriends();
			// A missing or empty list leaves the rows already shown in place instead of clearing
			// them.
			if (data != null && data.size() != 0) {
				friends.clear();
				friends.addAll(data);
				adapter.notifyDataSetChanged();
			}
		} else if (requestType == 2) {
			BaseResponseEntity dataFlag = JsonUtils.fromJson(result.toString(),
					BaseResponseEntity.class);
			// On "ok", every row with its select flag set gets the we_are_friend private message
			// and has its profile put in the chat SDK user cache, and then the screen closes. Any other value
			// only shows a toast and keeps the screen open.
			if (dataFlag.getUpdateFriendStatus().equals("ok")) {
				SessionManager.getInstance().setNeedRefresh(true);
				for (int i = 0; i < friends.size(); i++) {
					if (friends.get(i).isSelect()) {
						String pmt = getResources().getString(R.string.we_are_friend);
						ImManager.getInstance().sendCustomPrivateMessage(
								friends.get(i).getUserAccountId(), pmt);
						String url = friends.get(i).getAvaterUrl();
						String name = friends.get(i).getNickName();
						String id = friends.get(i).getUserAccountId();
						RongIM.getInstance().refreshUserInfoCache(
								new UserInfo(id, name, Uri.parse(url)));
					}
				}
				SessionManager.getInstance().setNeedRefresh(true);
				finish();
			} else {
				showToastById(R.string.request_fail);
			}
		}else if(requestType == 4) {
			BaseResponseEntity dataFlag = JsonUtils.fromJson(result.toString(),
					BaseResponseEntity.class);
			// A successful delete removes the row recorded in selectedIndex by the delete listener
			// and redraws the list.
			if (dataFlag.getUpdateFriendLogFlag().equals("ok")) {
				friends.remove(selectedIndex);
				adapter.notifyDataSetChanged();
			}
		}

	}

	@Override
	protected void initData() {
		super.initData();
		CharacterParser.getInstance();
		new PinyinComparator();
		presenter = new OrderExtClient(this);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		List<NewFriiendResponseEntity.MyFriendsBean> datas = new ArrayList<>();
		// The adapter is built on the friends list, so onSuccess shows new rows by changing
		// friends and notifying.
		adapter = new FriendRequestAdapter(friends);
		recyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener(this);
		// Runs last, after the presenter and adapter exist, because the reply is written into the
		// list the adapter shows.
		loadFriends();
	}

	@Override
	public void onItemClick(final com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
		MyFriendsBean item = (MyFriendsBean) adapter.getData().get(position);
		int status = item.getFriendAplyStatus();
		if(status == 2) {
			if(item.isSelect()) {
				item.setSelect(false);
			}else {
				item.setSelect(true);
			}
			friends.set(position, item);
			this.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int position) {
		MyFriendsBean item = friends.get(position);
		int viewId = view.getId();
		if(item.getFriendAplyStatus() == 2) {
			presenter.setRequestCode(2);
			AppRequestEntity request = new AppRequestEntity();
			ArrayList<String> idList = new ArrayList<String>();
			idList.add(friends.get(position).getFrindId());
			if(viewId ==  R.id.tv_state) {
				request.setFriendIds(idList);
				request.setOptCode("1");
				clearSelection();
				MyFriendsBean selectItem = friends.get(position);
				selectItem.setSelect(true);
				presenter.updateFriendsStatus(request);
			}else if(viewId == R.id.tv_ignore) {
				request.setFriendIds(idList);
				request.setOptCode("2");
				clearSelection();
				presenter.updateFriendsStatus(request);
			}
		}
		// The avatar opens the user's detail page whatever the row's status.
		if(viewId == R.id.rl_head) {
			String id =item.getUserAccountId();
			Intent openUserDetailActivity = new Intent(NewFriendListActivity.this, UserDetailActivity.class);
			openUserDetailActivity.putExtra("target_id", id);
			startActivity(openUserDetailActivity);
		}
	}

	/**
	 * Unsets every row's select flag without redrawing the list.
	 */
	private void clearSelection() {
		for (int i = 0; i < friends.size(); i++) {
			friends.get(i).setSelect(false);
		}
	}

	@Override
	protected void afterInit() {
		super.afterInit();
		// Child clicks and deletes are wired here, after initData has created the adapter.
		adapter.setOnItemChildClickListener(this);
		adapter.setOnDeleteListener(new FriendRequestAdapter.OnDeleteListener(){
			@Override
			public void onDelete(final int deleteId) {
				// Saved before the request so the type 4 reply knows which row to remove; the
				// server gets the row's friend id and the signed-in account as sender.
				selectedIndex = deleteId;
				presenter.setRequestCode(4);
				MyFriendsBean item = friends.get(deleteId);
				String targetId = item.getFrindId();
				AppRequestEntity request = new AppRequestEntity();
				request.setFromUserAccountId(loginInfo.getUserInfo().getUserAccountId());
				request.setFriendId(targetId);
				presenter.updateFriendLogStatus(request);
			}
		});

	}
}
