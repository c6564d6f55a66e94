/*
 * Reads a QR code from the camera or from a picked image and acts on it. Both sources end in
 * handleScanResult, which parses the text and then either checks a group or looks up a user
 * through the presenter. onSuccess then joins the group or opens a user page or the friend request
 * page, and closes the screen. Camera decoding is paused while a result is handled and restarted
 * only for unreadable content. torchOn mirrors the torch listener, and groupId, groupName and
 * groupCover carry group details from a request to its reply.
 */
package quateza.lww.com.xipin.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.quateza.baselibrary.bean.QRCodeResult;
import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.quateza.baselibrary.bean.response.BaseResponseEntity;
import com.quateza.baselibrary.bean.response.ScanGroupQrResponseEntity;
import com.quateza.baselibrary.bean.response.SearchFriendInResponseEntity;
import com.quateza.baselibrary.utils.qrcode.barcodescanner.BarcodeResult;
import com.quateza.baselibrary.utils.qrcode.barcodescanner.DecoratedBarcodeView;
import com.quateza.baselibrary.utils.qrcode.barcodescanner.ScanPresenter;
import com.ydzl.woostalk.R;

import app.util.JsonUtils;
import app.util.LogUtils;
import app.util.SessionManager;
import lib.base.common.utils.qrcode.QrImageDecoder;

import java.util.ArrayList;

import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.presenter.friend.OrderExtClient;
import quateza.lww.com.xipin.utils.ImManager;
import quateza.lww.com.xipin.utils.ShareAndQrUtils;

public class ScanActivity extends BaseActivity implements View.OnClickListener {
	private DecoratedBarcodeView barcodeView;
	private ScanPresenter captureManager;
	private TextView openLightView, selectPicView;
	private boolean torchOn = false;
	private OrderExtClient presenter;
	private String groupCover, groupName;
	/**
	 * Set by queryGroup and read by both group reply branches.
	 */
	private String groupId;

	/**
	 * 通过群聊id查询群信息
	 */
	private void queryGroup(String id) {
		// Stored so the reply, handled later in onSuccess, can refresh and message this group.
		groupId = id;
		presenter.setRequestCode(2);
		AppRequestEntity request = new AppRequestEntity();
		request.setGroupId(id);
		request.setMemberId(loginInfo.getUserInfo().getUserAccountId());
		presenter.getGroupAuthenticate(request);

	}

	private void openImagePicker() {
		// Starts a single-image picker that also offers the camera; its result comes back to
		// onActivityResult under request code 100.
		com.donkingliang.imageselector.utils.ImageSelector.ImageSelectorBuilder image = com.donkingliang.imageselector.utils.ImageSelector.builder();
		image.useCamera(true);
		image.setSingle(true);
		image.canPreview(true);
		image.start(this, 100);

	}

	private void toggleTorch() {
		// torchOn is flipped only by the torch listener, so this toggle follows the torch's
		// reported state.
		if (torchOn) {
			barcodeView.turnOffTorch();
		} else {
			barcodeView.turnOnTorch();
		}
	}

	@Override
	protected void initView() {
		super.initView();
		// The launching intent's extras are handed to the scanner as its saved state.
		Bundle savedInstanceState = getIntent().getExtras();
		initScanner(savedInstanceState);

	}

	@Override
	protected void initData() {
		super.initData();
		presenter = new OrderExtClient(this);
	}

	public void queryUser(String phone) {
		// An empty value sends nothing. handleScanResult passes the user id parsed from the code
		// here, and it goes out in the request's telephone field under request code 1.
		if (!TextUtils.isEmpty(phone)) {
			AppRequestEntity request = new AppRequestEntity();
			request.setTelphone(phone);
			request.setFromUserAccountId(loginInfo.getUserInfo().getUserAccountId());
			presenter.setRequestCode(1);
			presenter.searchFriendByTelphone(request);
		}

	}

	public void handleScanResult(String resultContent) {
		LogUtils.logDebug("aaaa  " + resultContent);
		// Decoding is paused before handling so that one code triggers at most one request. On an
		// empty or unrecognized result it is started again.
		captureManager.pauseDecoding();
		if (TextUtils.isEmpty(resultContent)) {
			showToastById(R.string.zxing_qr_can_not_recognized);
			captureManager.startDecoding();
			return;
		}
		// The parsed type picks the request: a group code checks the group, a user code looks the
		// user up, and anything else shows a toast and resumes decoding.
		QRCodeResult qrParseResult = ShareAndQrUtils.parseQrContent(resultContent);
		switch (qrParseResult.getType()) {
		case GROUP_INFO:
			String groupId = qrParseResult.getGroupInfoResult().getGroupId();
			queryGroup(groupId);
			break;
		case USER_INFO:
			String userId = qrParseResult.getUserInfoResult().getUserId();
			queryUser(userId);
			break;
		default:
			showToastById(R.string.zxing_qr_can_not_recognized);
			captureManager.startDecoding();
		}
	}

	private void initScanner(Bundle savedInstanceState) {
		barcodeView = findBarcodeView();
		captureManager = new ScanPresenter(this, barcodeView);
		captureManager.initialize(getIntent(), savedInstanceState);
		captureManager.setResultCallback(new ScanPresenter.ResultCallback() {
			@Override
			public void onResult(BarcodeResult result) {
				captureManager.pauseDecoding();
				String resultContent = result.toString();
				handleScanResult(resultContent);
			}
		});
		// Decoding starts only after the callback is set, so the first result already reaches
		// handleScanResult.
		captureManager.startDecoding();

		barcodeView.setTorchListener(new DecoratedBarcodeView.TorchListener() {
			@Override
			public void onTorchOn() {
				// Both torch callbacks keep the label and torchOn in step with the torch.
				openLightView.setText(R.string.zxing_close_light);
				torchOn = true;
			}

			@Override
			public void onTorchOff() {
				openLightView.setText(R.string.zxing_open_light);
				torchOn = false;
			}
		});
		openLightView = (TextView) findViewById(R.id.zxing_open_light);
		openLightView.setOnClickListener(this);
		selectPicView = (TextView) findViewById(R.id.zxing_select_pic);
		selectPicView.setOnClickListener(this);
		TextView tipView = (TextView) findViewById(R.id.zxing_user_tips);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout(R.layout.activity_scan, 0);
	}

	// request types: 1 user search, 2 group check, 3 add member
	@Override
	public void onSuccess(Object result, int requestType) {
		super.onSuccess(result, requestType);
		if (requestType == 1) {
			SearchFriendInResponseEntity response = JsonUtils.fromJson(result.toString(),
					SearchFriendInResponseEntity.class);
			// A reply with no user shows a toast and stops here.
			if (response.getUserInfo() == null) {
				showToastById(R.string.seal_account_not_exist);
				return;
			}
			// A friend opens the detail page with id, name and avatar. Scanning one's own code
			// opens it in oneself mode, and any other user goes to SearchFriendActivity with the
			// whole reply, marked as coming from scan_qr. Each of these paths closes the scanner.
			if (response.getIsOnMyFriend() == 1) {
				Intent openUserDetailActivity = new Intent(ScanActivity.this,
						UserDetailActivity.class);
				openUserDetailActivity.putExtra("target_id", response.getUserInfo()
						.getUserAccountId());
				openUserDetailActivity.putExtra("user_name", response.getUserInfo()
						.getNickName());
				openUserDetailActivity.putExtra("user_portrait", response.getUserInfo()
						.getAvaterUrl());
				openUserDetailActivity.putExtra("friend_id", response.getUserInfo()
						.getUserAccountId());
				startActivity(openUserDetailActivity);
				finish();
				return;
			} else {
				String userId = response.getUserInfo().getUserAccountId();
				if (userId.equals(loginInfo.getUserInfo().getUserAccountId())) {
					Intent openUserDetailActivity = new Intent(ScanActivity.this,
							UserDetailActivity.class);
					openUserDetailActivity.putExtra("oneself", true);
					startActivity(openUserDetailActivity);
					finish();
				} else {
					if (response.getUserInfo() != null) {
						Intent openFriendApplyActivity = new Intent(ScanActivity.this,
								SearchFriendActivity.class);
						Bundle data = new Bundle();
						data.putString("from_page", "scan_qr");
						data.putSerializable("user_info", response);
						openFriendApplyActivity.putExtras(data);
						startActivity(openFriendApplyActivity);
						finish();
					}
				}
			}
		} else if (requestType == 2) {
			ScanGroupQrResponseEntity groupResponse = JsonUtils.fromJson(result.toString(),
					ScanGroupQrResponseEntity.class);
			// A group check that is not ok changes nothing and the screen stays open.
			if (groupResponse.getGroupAuthenticateFlag().equals("ok")) {
				ScanGroupQrResponseEntity.GroupAuthenticateBean data = groupResponse.getGroupAuthenticate();
				int flag = data.getIsGroupAuthentication();
				// A value of 0 joins at once: the chat SDK's group cache is refreshed, a
				// joined-by-scan message goes to the group and the session is marked for refresh.
				// Any other value shows the awaiting-review toast instead, and both cases close
				// the screen.
				if (flag == 0) {
					groupCover = data.getGroupCover();
					groupName = data.getGroupName();
					// A missing cover is passed as a null Uri rather than parsed.
					ImManager.getInstance().refreshGroupInfo(groupId, groupName,
							groupCover == null ? null : Uri.parse(groupCover));
					ImManager.getInstance().sendCustomGroupMessage(groupId,
							loginInfo.getUserInfo().getNickName() + "扫码加入了群组");
					SessionManager.getInstance().setNeedRefresh(true);
					finish();
				} else {
					showToastById(R.string.waite_audit);
					finish();
				}
			}
		} else if (requestType == 3) {
			BaseResponseEntity dataFlag = JsonUtils.fromJson(result.toString(),
					BaseResponseEntity.class);
			// Takes the same finishing steps as the group check branch, using the name and cover
			// cached from that reply.
			if (dataFlag.getAddMemberFlag().equals("ok")) {
				ImManager.getInstance().refreshGroupInfo(groupId, groupName, groupCover == null ? null : Uri.parse(groupCover));
				ImManager.getInstance().sendCustomGroupMessage(groupId,
						loginInfo.getUserInfo().getNickName() + "扫码加入了群组");
				SessionManager.getInstance().setNeedRefresh(true);
				finish();
			}
		}
	}

	protected DecoratedBarcodeView findBarcodeView() {
		return (DecoratedBarcodeView) findViewById(R.id.zxing_barcode_scanner);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the picker's request code with returned data counts; the first selected path is
		// decoded and handled like a camera result.
		if (requestCode == 100 && data != null) {
			ArrayList<String> images = data.getStringArrayListExtra("select_result");
			boolean isCameraImage = data.getBooleanExtra("is_camera_image", false);
			String imagePath = images.get(0);
			String result = QrImageDecoder.decode(imagePath);
			handleScanResult(result);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This and the lifecycle callbacks below forward to the scan presenter, so the camera and
		// decoding follow the activity.
		captureManager.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		captureManager.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		captureManager.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		captureManager.onSaveInstanceState(outState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The barcode view sees key presses first; only keys it does not consume reach the default
		// handling.
		return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zxing_open_light:
			toggleTorch();
			break;
		case R.id.zxing_select_pic:
			openImagePicker();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Permission results go only to the scan presenter, without the base class call.
		captureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

}
