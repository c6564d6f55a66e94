package quateza.lww.com.xipin.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The like / comment menu shown beside a moment's "more" button. Item 0 is like (its label may be
 * changed to unlike before update()), item 1 is comment.
 */
public class MomentPopupMenu extends PopupWindow {
    private final List<MenuItem> items = new ArrayList<>();
    private LinearLayout bar;
    private OnMenuItemClickListener listener;

    public MomentPopupMenu(Context context) {
        super(context);
        items.add(new MenuItem("赞"));
        items.add(new MenuItem("评论"));
        bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(Color.parseColor("#4c5154"));
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView label = new TextView(context);
            label.setTextColor(Color.WHITE);
            label.setPadding(pad, pad / 2, pad, pad / 2);
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onItemClick(items.get(position), position);
                    }
                }
            });
            bar.addView(label);
        }
        setContentView(bar);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        update();
    }

    public List<MenuItem> getItems() {
        return items;
    }

    /** Shows the items' current labels. */
    @Override
    public void update() {
        if (bar != null) {
            for (int i = 0; i < items.size(); i++) {
                ((TextView) bar.getChildAt(i)).setText(items.get(i).text);
            }
        }
        super.update();
    }

    public void setOnItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    /** Opens to the left of the anchor, vertically centred on it. */
    public void show(View anchor) {
        bar.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        showAsDropDown(anchor, -bar.getMeasuredWidth(), -(anchor.getHeight() + bar.getMeasuredHeight()) / 2);
    }

    public static class MenuItem {
        public CharSequence text;

        MenuItem(CharSequence text) {
            this.text = text;
        }
    }

    public interface OnMenuItemClickListener {
        void onItemClick(MenuItem item, int position);
    }
}
