package quateza.lww.com.xipin.ui.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ydzl.woostalk.R;

/**
 * A bottom tab: icon over name; the name turns accent-coloured while the tab is selected.
 */
public class MainBottomTabItem extends LinearLayout {

    private final ImageView iconView;
    private final TextView nameView;

    public MainBottomTabItem(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        iconView = new ImageView(context);
        iconView.setDuplicateParentStateEnabled(true);
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        addView(iconView, new LayoutParams(size, size));
        nameView = new TextView(context);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        nameView.setGravity(Gravity.CENTER);
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setSelected(false);
    }

    public void setDrawable(int drawable) {
        iconView.setImageResource(drawable);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (nameView != null) {
            nameView.setTextColor(getResources().getColor(selected ? R.color.accent : R.color.text_gray));
        }
    }
}
