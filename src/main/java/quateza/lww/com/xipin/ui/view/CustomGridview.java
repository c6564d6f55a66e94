/*
 * A GridView that reports its full content height instead of scrolling by itself, because it
 * always measures against a near-unbounded AT_MOST height.
 */
package quateza.lww.com.xipin.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CustomGridview extends GridView {
    public CustomGridview(Context context) {
        super(context);
    }

    /**
     * 重写onMeasure方法
     */
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec becomes AT_MOST of Integer.MAX_VALUE >> 2, the largest size that fits
        // beside MeasureSpec's two mode bits. GridView therefore measures every row, which lets it
        // sit inside a scrolling parent.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    public CustomGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGridview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
