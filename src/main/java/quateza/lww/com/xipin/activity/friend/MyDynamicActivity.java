/*
 * Shows one user's moments as a list grouped under date headers, with that user's cover, avatar,
 * name and signature in a list header. loadData asks OrderExtClient for a page keyed by the
 * createSeq cursor; onSuccess stores the next cursor and hasNext, fills the header views and
 * groups the records into sections. Pull-to-refresh clears the cursor and the list, while
 * load-more appends until hasNext is false. A refresh icon sits above the list, is moved through
 * its topMargin relative to headerHeight, and is spun by rotateHandler until finishRefreshing
 * stops it. A tapped moment opens DynamicDetailActivity, and if it reports a deletion the entry is
 * removed from the list.
 */
package quateza.lww.com.xipin.activity.friend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quateza.baselibrary.bean.MydynamicSection;
import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.quateza.baselibrary.bean.response.CircleFriednResponseEntity;
import com.quateza.baselibrary.bean.response.MydynamicResponseEntity;
import com.quateza.baselibrary.view.SealTitleBar;
import com.xipin.ImageLoader2;
import com.ydzl.woostalk.R;

import app.util.DateUtils;
import app.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import quateza.lww.com.xipin.adapter.MyDynamicAdapter;
import quateza.lww.com.xipin.activity.my.MydynamicHistoryActivity;
import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.presenter.friend.OrderExtClient;
import quateza.lww.com.xipin.ui.view.PullToRefreshLayout;
import quateza.lww.com.xipin.ui.view.PullableRecycleView;
import quateza.lww.com.xipin.utils.ShareAndQrUtils;

public class MyDynamicActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {

    private PullableRecycleView recycleView;
    private LinearLayoutManager layoutManager;
    private PullToRefreshLayout refreshLayout;
    private MyDynamicAdapter dynamicAdapter;
    private View refreshIcon;
    /**
     * Measured height of the refresh icon; a topMargin of minus this value hides the icon just
     * above the top edge.
     */
    private int headerHeight;
    private int pageNumber = 1;
    /**
     * Starts true, so the first load appends to the empty list and finishRefreshing takes its
     * load-more branch.
     */
    private boolean isLoadingMore = true;
    private ImageView avatarImage;
    private TextView signText;
    private TextView nameText;
    private ImageView circleBgImage;
    /**
     * Paging cursor sent with each request and replaced from every response; an empty value asks
     * for the first page.
     */
    private String createSeq = "";
    private boolean hasNext = true;
    private int tickCount = 0;
    /**
     * Shared by the pull handler and the spin loop, so the icon keeps turning from wherever the
     * pull left it.
     */
    int rotationAngle = 0;
    private String userId;
    private TextView tvRight;
    private OrderExtClient dynamicPresenter;
    /**
     * Index into sections of the last tapped moment, kept so a deletion reported by the detail
     * screen can remove it; -1 means none.
     */
    private int selectedPosition = -1;
    private SealTitleBar titleBar;
    private int titleBarHeight;
    /**
     * Last date header added; it persists across pages, so a page whose first record shares the
     * previous page's last date joins that group instead of repeating the header.
     */
    private MydynamicSection currentSection;
    /**
     * Flat list backing the adapter, mixing header entries and record entries in display order.
     */
    final List<MydynamicSection> sections = new ArrayList<>();

    private void loadData(int showLoading) {
        /**
         * 朋友圈数据获取
         */
        AppRequestEntity requestEntity = new AppRequestEntity();
        requestEntity.setUserAccountId(userId);
        requestEntity.setCreateSeq(createSeq);
        // The argument goes to the presenter as its request code: the first load uses 1, and
        // refresh and load-more use -1.
        dynamicPresenter.setRequestCode(showLoading);
        dynamicPresenter.getMyMomentLog(requestEntity);
    }

    @Override
    protected void initData() {
        super.initData();
        //获取刷新图标高度
        refreshIcon.measure(0, 0);
        headerHeight = refreshIcon.getMeasuredHeight();
        //重设刷新图标位置
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) refreshIcon.getLayoutParams();
        params.topMargin = -headerHeight;
        refreshIcon.setLayoutParams(params);

        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            // Without extras there is no user to load; returning here leaves dynamicAdapter null,
            // which afterInit checks.
            finish();
            return;
        }
        View header = View.inflate(this, R.layout.header_circle_friends, null);
        avatarImage = header.findViewById(R.id.img_user_header);
        signText = header.findViewById(R.id.tv_sign);
        nameText = header.findViewById(R.id.tv_user_name);
        circleBgImage = header.findViewById(R.id.img_circle_bg);

        userId = bundle.getString("userId");
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        dynamicPresenter = new OrderExtClient(this);
        dynamicAdapter = new MyDynamicAdapter(sections);
        layoutManager = new LinearLayoutManager(this);
        recycleView.setLayoutManager(layoutManager);
        recycleView.setAdapter(dynamicAdapter);
        dynamicAdapter.addHeaderView(header);
        findView(R.id.tv_top);
        // The first load runs before any pull, with isLoadingMore still true.
        loadData(1);
        // The history button is shown only when the profile being viewed is the logged-in user's
        // own.
        if (userId.equals(loginInfo.getUserInfo().getUserAccountId())) {
            tvRight.setVisibility(View.VISIBLE);
        } else {
            tvRight.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        refreshLayout = (PullToRefreshLayout) findView(R.id.refresh_view);
        refreshIcon = findView(R.id.img_refresh);
        recycleView = (PullableRecycleView) findView(R.id.recycleview_dtnaimc);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        titleBar = getTitleBar();
        titleBar.setTitle(R.string.circle_friend);
        tvRight = titleBar.getTvRight();
        tvRight.setText(R.string.history_dynamic);
        ShareAndQrUtils.setButtonState(tvRight, true);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyDynamicActivity.this, MydynamicHistoryActivity.class));
            }
        });
        ShareAndQrUtils.setButtonState(tvRight, true);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // Null only when initData finished early for lack of extras, so no listeners are wired.
        if (dynamicAdapter == null) {
            return;
        }
        refreshLayout.setOnRefreshListener(this);
        dynamicAdapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int i) {
                List list = baseQuickAdapter.getData();
                if (list == null) return;
                selectedPosition = i;
                MydynamicSection section = (MydynamicSection) list.get(i);
                // Date headers are in the same list but open nothing.
                if (section.isHeader) {
                } else {
                    final CircleFriednResponseEntity.AllMomentsBean.RecordsBean recordsBean = section.t;
                    Intent intent = new Intent(MyDynamicActivity.this, DynamicDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("dynami", recordsBean.getId());
                    intent.putExtras(bundle);
                    // Request 100 lets onActivityResult learn whether this moment was deleted.
                    startActivityForResult(intent, 100);
                }
            }
        });
        dynamicAdapter.setOnAttachListener(new MyDynamicAdapter.OnAttachListener() {
            @Override
            public void onAttached(final int position, com.chad.library.adapter.base.BaseQuickAdapter adapter) {
                adapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position1) {
                        // The attached row's position minus one is used as the index into
                        // sections, so a tap inside the nested list opens that outer row's moment.
                        selectedPosition = position - 1;
                        MydynamicSection section = sections.get(position - 1);
                        if (section.isHeader) {
                        } else {
                            final CircleFriednResponseEntity.AllMomentsBean.RecordsBean recordsBean = section.t;

                            Intent intent = new Intent(MyDynamicActivity.this, DynamicDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("dynami", recordsBean.getId());
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 100);
                        }
                    }
                });
            }
        });
    }

    public void finishRefreshing() {
        // The reset runs after a fixed 1000 ms delay so the refresh or load animation stays
        // visible before it is dismissed.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (isLoadingMore) {
                    refreshLayout.showLoadResult(0);
                } else {
                    //重设刷新图标位置
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) refreshIcon.getLayoutParams();
                    params.topMargin = -headerHeight;
                    refreshIcon.setLayoutParams(params);
                    //停止刷新图标转动
                    rotateHandler.removeMessages(1);
                    refreshLayout.finishLoading(0);
                }
            }
        };
        handler.sendEmptyMessageDelayed(0, 1000);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from the detail screen (request 100) carrying extras is considered.
        if (Activity.RESULT_OK == resultCode && requestCode == 100 && data != null && data.getExtras() != null) {
            boolean deleteSuccess = data.getBooleanExtra("delete_success", false);
            if (deleteSuccess && selectedPosition != -1) {
                // sections is the adapter's list, so removing the stored index and notifying drops
                // that row from the screen.
                sections.remove(selectedPosition);
                dynamicAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_my_dynamic, 1);
        // The title bar's height is known only after layout, so it is read just before the first
        // draw.
        titleBar.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first makes it run once; returning true lets that draw go
                // ahead.
                titleBar.getViewTreeObserver().removeOnPreDrawListener(this);
                titleBarHeight = titleBar.getHeight();
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears pending spin ticks so the loop does not keep posting and touching refreshIcon
        // after the screen is gone.
        if (rotateHandler != null) {
            rotateHandler.removeMessages(1);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Each message 1 turns the icon 10 degrees and reposts itself 15 ms later, about 667 degrees
     * per second, until message 1 is removed.
     */
    Handler rotateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    tickCount++;
                    rotationAngle += 10;
                    refreshIcon.setRotation(rotationAngle);
                    rotateHandler.sendEmptyMessageDelayed(1, 15);
                    break;
            }
        }
    };

    @Override
    public void onPullChanged(int topMargin) {
        //重设刷新图标位置
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) refreshIcon.getLayoutParams();
        // The icon follows the pull: with headerHeight 60 and a pull margin of 100, its topMargin
        // becomes 40, so it slides into view from above.
        params.topMargin = topMargin - headerHeight;
        refreshIcon.setLayoutParams(params);
        rotationAngle += 10;
        refreshIcon.setRotation(rotationAngle);
    }

    @Override
    public void onError(Throwable e, int requestCode) {
        super.onError(e, requestCode);
        // Failures still end the refresh or load state and stop the spinner.
        finishRefreshing();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Marks this as an append, so onSuccess keeps the existing sections.
        isLoadingMore = true;
        pageNumber++;
        //获取更多数据
        if (hasNext) {
            loadData(-1);
        } else {
            finishRefreshing();
            showToast(getResources().getString(R.string.no_data));
        }
    }

    @Override
    public void onSuccess(Object object, int requestCode) {
        super.onSuccess(object, requestCode);
        // Called before parsing, so the refresh state closes even when the body is missing or
        // empty.
        finishRefreshing();
        if (object != null) {
            MydynamicResponseEntity mydynamicResponseEntity = JsonUtils.fromJson(object.toString(), MydynamicResponseEntity.class);
            final MydynamicResponseEntity.BodyBean bodyBean = mydynamicResponseEntity.getBody();
            if (bodyBean == null) {
                return;
            }
            // The next cursor and hasNext come from each response and drive the next onLoadMore.
            createSeq = bodyBean.getCreateSeq();
            hasNext = bodyBean.isHasNext();
            MydynamicResponseEntity.UserInfoBean userInfo = bodyBean.getUserInfo();
            List<CircleFriednResponseEntity.AllMomentsBean.RecordsBean> data = bodyBean.getRecords();
            String circleBgUrl = userInfo.getMomentCover();
            ImageLoader2.loadImage(this, circleBgImage, circleBgUrl, 4, R.drawable.mixin_default_dynamic_photo);
            String headerUrl = userInfo.getAvaterUrl();
            ImageLoader2.loadImage(avatarImage, headerUrl, io.rong.sight.R.drawable.rc_ext_realtime_default_avatar);
            String name = userInfo.getNickName();
            String sign = userInfo.getComments();
            nameText.setText(name == null ? "" : name);
            signText.setText(sign == null ? "" : sign);
            if (data != null) {
                // A refresh replaces the list and resets the current group, so grouping starts
                // again from the first record.
                if (!isLoadingMore) {
                    sections.clear();
                    currentSection = null;
                }
                for (int i = 0; i < data.size(); i++) {
                    String momentDate = data.get(i).getCreateDate() + "";
                    momentDate = DateUtils.formatDate(momentDate, DateUtils.DATE_PATTERN);
                    // The part of the formatted date before its first dot is the grouping key; for
                    // example "A.B" and "A.C" both fall under header "A".
                    String time = momentDate.split("\\.")[0];
                    // A record joins the open group when its key matches the last header;
                    // otherwise a new header is added before it.
                    if (currentSection != null && currentSection.isHeader && currentSection.header.equals(time)) {
                        sections.add(new MydynamicSection(data.get(i)));
                    } else {
                        currentSection = new MydynamicSection(true, time);
                        sections.add(currentSection);
                        sections.add(new MydynamicSection(data.get(i)));
                    }
                }
                dynamicAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A refresh starts over: createSeq "" fetches the first page, and isLoadingMore false makes
        // onSuccess clear the old sections.
        pageNumber = 1;
        isLoadingMore = false;

        // Starts the self-repeating spin loop that finishRefreshing later stops.
        rotateHandler.sendEmptyMessageDelayed(1, 15);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) refreshIcon.getLayoutParams();
        // Moves the icon to a positive margin equal to its own height, so it stays visible while
        // the request runs.
        params.topMargin = headerHeight;
        refreshIcon.setLayoutParams(params);

        createSeq = "";
        loadData(-1);
    }
}
