package quateza.lww.com.xipin.utils;

import android.content.Context;
import android.os.Vibrator;

import io.rong.imkit.RongContext;

public class VibrateHelper {
    /**
     * The service comes from RongContext, not context. Cancelling first makes a new pattern
     * replace one still running. repeat is the repeat index, -1 for none.
     */
    public static void vibratePattern(Context context, long[] pattern, int repeat) {
        Vibrator mVibrator = (Vibrator) RongContext.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        mVibrator.cancel();
        mVibrator.vibrate(pattern, repeat);
    }

    public static void cancelVibrate(Context context) {
        Vibrator mVibrator = (Vibrator) RongContext.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        mVibrator.cancel();
    }
}
