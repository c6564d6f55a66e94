/*
 * Renders the user's own moments as a list sectioned by year. Header sections print the year. Item
 * sections show the post's date split into year, month and day, its text, and a nested grid of
 * media built with a fresh MomentImageAdapter. Once the nested adapter is attached,
 * OnAttachListener receives the row position and that adapter.
 */
package quateza.lww.com.xipin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quateza.baselibrary.bean.MydynamicSection;
import com.quateza.baselibrary.bean.response.CircleFriednResponseEntity;
import com.ydzl.woostalk.R;

import com.miaml.wxplayer.ScreenUtils;

import app.util.DateUtils;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import quateza.lww.com.xipin.base.XipinApplication;

public class MyDynamicAdapter extends BaseSectionQuickAdapter {

    public MyDynamicAdapter(List<MydynamicSection> data) {
        super(R.layout.item_mydynamic, R.layout.header_mydynamic_year, data);
        int screenPercent = ScreenUtils.getScreenWidth(XipinApplication.getInstance()) / 100;

    }

    /**
     * The raw base class passes items as Object, and each one is cast to MydynamicSection, so the
     * data list must hold only that type.
     */
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        MydynamicSection mydynamicSection = (MydynamicSection) item;
        bindMediaItem(helper, mydynamicSection);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, com.chad.library.adapter.base.entity.SectionEntity section) {
        bindYearHeader(helper, (MydynamicSection) section);
    }

    protected void bindYearHeader(BaseViewHolder helper, MydynamicSection item) {
        // The header's year text gets the 年 suffix appended.
        helper.setText(R.id.tv_year, item.header + "年");

    }

    protected void bindMediaItem(BaseViewHolder helper, MydynamicSection item) {
        CircleFriednResponseEntity.AllMomentsBean.RecordsBean momentsBean = item.t;
        RelativeLayout rl_medeida = helper.getView(R.id.rl_medeida);
        TextView tv_yesr = helper.getView(R.id.tv_yesr);
        TextView tv_day = helper.getView(R.id.tv_day);
        TextView tv_month =  helper.getView(R.id.tv_month);
        TextView tv_content = helper.getView(io.rong.imkit.R.id.tv_content);
        TextView tv_picture_num = helper.getView(R.id.tv_picture_num);

        RecyclerView recycle_my_media =  helper.getView(R.id.recycle_my_media);

        String content = momentsBean.getMomentAbout();
        List<CircleFriednResponseEntity.AllMomentsBean.RecordsBean.MomentFilesBean> list = momentsBean.getMomentFiles();
        // The create date is turned into a string and formatted with DATE_PATTERN. The split
        // expects exactly three dot-separated parts: year, month and day. 月 is appended to the
        // month.
        String createDate=momentsBean.getCreateDate()+"";
        String date=  DateUtils.formatDate(createDate,DateUtils.DATE_PATTERN);
        String[] darr=date.split("\\.");
        tv_yesr.setText(darr[0]);
        tv_month.setText(darr[1]+"月");
        tv_day.setText(darr[2]);
        // Empty text clears the TextView's current content.
        if (!TextUtils.isEmpty(content)) {
            tv_content.setText(content);
        } else {
            tv_content.setText("");
        }

        // With no media, the media block is hidden and the text gets a gray background instead.
        if (list == null || list.size() == 0) {
            tv_picture_num.setText("");
            rl_medeida.setVisibility(View.GONE);
            tv_content.setBackgroundResource(R.color.gray_text2);
        } else {
            rl_medeida.setVisibility(View.VISIBLE);
            GridLayoutManager gridLayoutManager = null;
            tv_content.setBackground(null);
            // The first file's type decides the branch. A video moment shows no count and keeps
            // its full list. Otherwise the count uses the total before trimming, so 7 images show
            // 共7张 while only 4 are displayed.
            if (item.t.getMomentFiles().get(0).getFileType() == 2) {
                tv_picture_num.setText("");
            } else {
                tv_picture_num.setText("共" + item.t.getMomentFiles().size() + "张");
                // A copy is trimmed, dropping the last element until 4 or fewer remain, so the
                // model's own list is left whole.
                list = new ArrayList<>(list);
                while (list.size() >= 5) {
                    list.remove(list.size() - 1);
                }
            }

            // One file uses a single column, and 2 to 4 files use two columns, so four images form
            // a 2x2 grid.
            if (list.size() == 1) {
                gridLayoutManager = new GridLayoutManager(recycle_my_media.getContext(), 1);
            } else if (list.size() >= 2 && list.size() < 5) {
                gridLayoutManager = new GridLayoutManager(recycle_my_media.getContext(), 2);
            }

            recycle_my_media.setLayoutManager(gridLayoutManager);

            // Each bind creates a new inner adapter, replacing whatever the recycled RecyclerView
            // held.
            MomentImageAdapter mediaAdapter = new MomentImageAdapter(list);
           recycle_my_media.setAdapter(mediaAdapter);
            // The reported position comes from helper.getPosition, together with the adapter just
            // attached.
            if (listener != null) {
                listener.onAttached(helper.getPosition(), mediaAdapter);
            }
        }
    }

    public void setOnAttachListener(OnAttachListener listener) {
        this.listener = listener;
    }

    private OnAttachListener listener;


    public interface OnAttachListener {
        void onAttached(int position, com.chad.library.adapter.base.BaseQuickAdapter adapter);
    }

}
