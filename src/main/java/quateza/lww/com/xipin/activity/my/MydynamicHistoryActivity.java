/*
 * Shows the signed-in user's history of moment actions as a paged list with pull-to-refresh,
 * load-more and a delete-all action. Each load goes through loadHistory with request code -1, and
 * onSuccess either replaces the list or appends to it, depending on the shared loadingMore flag.
 * The delete dialog sends request code 2 on the same presenter, and that reply empties the list. A
 * refresh starts rotateHandler spinning the header image; finishRefreshDelayed runs after every
 * reply or error and, one second later, hides the image, stops the spin and closes the pull
 * layout.
 */
package quateza.lww.com.xipin.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.quateza.baselibrary.bean.response.DynamicHistoryResponseEntity;
import com.quateza.baselibrary.view.SealTitleBar;
import com.ydzl.woostalk.R;

import app.util.JsonUtils;
import app.util.SessionManager;

import java.util.ArrayList;
import java.util.List;

import quateza.lww.com.xipin.adapter.DynamicHistoryAdapter;
import quateza.lww.com.xipin.activity.friend.DynamicDetailActivity;
import quateza.lww.com.xipin.presenter.friend.OrderExtClient;
import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.ui.view.PullToRefreshLayout;
import quateza.lww.com.xipin.ui.view.PullableRecycleView;
import quateza.lww.com.xipin.utils.ShareAndQrUtils;
import quateza.lww.com.xipin.dialog.CommonDialogFragment;

/**
 * 我的历史动态
 * */
public class MydynamicHistoryActivity extends  BaseActivity implements    PullToRefreshLayout.OnRefreshListener, com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener {

    private PullableRecycleView recyclerView;
    private ImageView refreshImage;
    private PullToRefreshLayout refreshLayout;
    private OrderExtClient presenter;
    private DynamicHistoryAdapter adapter;
    /**
     * Page requested by loadHistory, counting from 1; onRefresh resets it to 1 and onLoadMore
     * increments it, so the second page of 20 is requested as "2".
     */
    private int pageNumber = 1;
    private List<DynamicHistoryResponseEntity.MomentOptsBean.RecordsBean> records = new ArrayList<>();
    private String userId;
    /**
     * True after a load-more gesture and false after a refresh or the first load; onSuccess
     * appends when true and clears first when false, and finishRefreshDelayed uses it to pick
     * which pull-layout call ends the gesture.
     */
    private boolean loadingMore = false;
    /**
     * Natural height of the refresh image, measured in initData; a top margin of -headerHeight
     * keeps the image above view, and +headerHeight shows it during a refresh.
     */
    private int headerHeight;
    private int spinCount = 0;
    int rotation = 0;

    /**
     * Waits one second before closing the indicator. A load-more closes through showLoadResult(0);
     * otherwise the image goes back above view, pending what-1 spin messages are removed, and
     * finishLoading(0) ends the refresh.
     */
    private void finishRefreshDelayed() {

        new Handler() {//下拉刷新延迟效果
            @Override
            public void handleMessage(Message msg) {
                if (loadingMore) {
                    refreshLayout.showLoadResult(0);
                } else {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) refreshImage.getLayoutParams();
                    params.topMargin = -headerHeight;
                    refreshImage.setLayoutParams(params);
                    rotateHandler.removeMessages(1);
                    refreshLayout.finishLoading(0);
                }
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    protected void initData() {
        super.initData();
        // Relies on initView having already assigned refreshImage and recyclerView. Opening this
        // screen also clears this user's unread flag and zeroes the unread count.
        userId = loginInfo.getUserInfo().getUserAccountId();

        SessionManager.getInstance().setHasUnread(userId, false);
        SessionManager.getInstance().setUnreadCount(0);
        // measure(0,0) passes an UNSPECIFIED spec of size zero, so the measured height is the
        // image's natural height before any layout pass.
        refreshImage.measure(0,0);
        headerHeight = refreshImage.getMeasuredHeight();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) refreshImage.getLayoutParams();
        params.topMargin = - headerHeight;
        adapter = new DynamicHistoryAdapter(records);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // The first load has pageNumber 1 and loadingMore false, so its reply fills the empty
        // list; it also creates the presenter that the delete dialog later uses.
        loadHistory();

    }

    @Override
    protected void initView() {
        super.initView();
        SealTitleBar actionBar =  getTitleBar();
        actionBar.setTitle(R.string.history_dynamic);
        actionBar.getTvRight().setText(R.string.del_history_dynamic);
        ShareAndQrUtils.setButtonState(actionBar.getTvRight(), true);
        actionBar.getTvRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//请求删除其历史动态
                showDeleteConfirm(getResources().getString(R.string.hint_del_history_dynamic));
            }
        });
        refreshLayout = (PullToRefreshLayout)findView(R.id.refresh_view);

        recyclerView = (PullableRecycleView) findView(R.id.recycleview_dtnaimc);
        recyclerView.setLayoutManager(new  LinearLayoutManager(this));

        refreshImage = (ImageView)findView(R.id.img_refresh);

    }

    @Override
    protected void afterInit() {
        super.afterInit();
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * Requests page pageNumber with 20 records through a new OrderExtClient that replaces the
     * presenter field; request code -1 routes the reply to the history branch of onSuccess.
     */
    public void loadHistory() {
        AppRequestEntity appRequestEntity = new AppRequestEntity();
        appRequestEntity.setPageSize("20");
        appRequestEntity.setPageNumber(""+pageNumber);
        presenter = new OrderExtClient(this);
        presenter.setRequestCode(-1);
        presenter.getMyMomentOpts(appRequestEntity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_mydynamic_history, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Self-reposting spin messages would otherwise keep rotating refreshImage after the
        // activity is gone.
        if (rotateHandler != null) {
            rotateHandler.removeMessages(1);
        }
    }

    /**
     * Confirming sends an empty request through deleteAllMomentOpts on the presenter created by
     * loadHistory, with request code 2 so that onSuccess empties the list.
     */
    private void showDeleteConfirm(String tip) {
        CommonDialogFragment.Builder builder = new CommonDialogFragment.Builder();
        builder.setMessage(tip);
        builder.setButtons(R.string.confirm, R.string.cancel);
        builder.setListener(new CommonDialogFragment.ButtonListener() {
            @Override
            public void onNegativeClick(View view, Bundle bundle) {
            }

            @Override
            public void onPositiveClick(View view, Bundle bundle) {
                AppRequestEntity appRequestEntity = new AppRequestEntity();
                presenter.setRequestCode(2);
                presenter.deleteAllMomentOpts(appRequestEntity);

            }
        });
        builder.build().show(getSupportFragmentManager(), "logout_dialog");
    }

    int rotateLevel = 10;
    long rotateSpeed = 15;

    /**
     * Each what-1 message turns the image by rotateLevel (10 degrees) and re-posts itself after
     * rotateSpeed (15 ms), so 36 ticks, at least 540 ms, make one full turn. The loop stops only
     * on removeMessages(1).
     */
    Handler rotateHandler = new Handler() {//启动定时器
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:  //停止旋转
                    break;
                case 1:
                    spinCount++;
                    refreshImage.setRotation(rotation += rotateLevel);
                    rotateHandler.sendEmptyMessageDelayed(1, rotateSpeed);
                    break;
            }
        }
    };

    @Override
    public void onPullChanged(int deltaY) {


    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Set before loading so the reply is appended; for example, page 1 then page 2 gives up to
        // 40 records.
        loadingMore = true;
        pageNumber++;
        loadHistory();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

        // Restarts from page 1 with loadingMore cleared so the reply replaces all records, and
        // starts the spin and moves the image into view before the request goes out.
        pageNumber = 1;
        loadingMore = false;
        rotateHandler.sendEmptyMessageDelayed(1, rotateSpeed);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) refreshImage.getLayoutParams();
        params.topMargin = headerHeight;
        refreshImage.setLayoutParams(params);
        loadHistory();
    }


    @Override
    public void onError(Throwable throwable, int requestCode) {
        super.onError(throwable, requestCode);
        // Closing the indicator on failure too keeps the pull layout from staying in its loading
        // state; the list and pageNumber are left unchanged.
        finishRefreshDelayed();

    }

    @Override
    public void onSuccess(Object o,int requestCode ) {
        super.onSuccess(o, requestCode);
        finishRefreshDelayed();
        if(requestCode ==-1){//历史表态
            DynamicHistoryResponseEntity dynamicHistoryResponseEntity = JsonUtils.fromJson(o.toString(), DynamicHistoryResponseEntity.class);
            DynamicHistoryResponseEntity.MomentOptsBean momentOptsBeans =  dynamicHistoryResponseEntity.getMomentOpts();
            // A reply without momentOpts leaves the list as it was.
            if(momentOptsBeans != null){
                List<DynamicHistoryResponseEntity.MomentOptsBean.RecordsBean> list = momentOptsBeans.getRecords();
                if(!loadingMore){
                    records.clear();
                }
                records.addAll(list);
                adapter.notifyDataSetChanged();
            }
        }else if(requestCode == 2){
            // The delete-all reply empties the list locally without reloading.
            records.clear();
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter quickAdapter, View view, int i) {
        // Reads the clicked record from the adapter's data at position i and passes its moment id
        // under the extra key "dynami".
        List<DynamicHistoryResponseEntity.MomentOptsBean.RecordsBean> recordsBeans = quickAdapter.getData();
        String momentId = recordsBeans.get(i).getMomentId();
        Intent intent = new Intent(this,DynamicDetailActivity.class);
        intent.putExtra("dynami",momentId);
        startActivity(intent);
    }


}
