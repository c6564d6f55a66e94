package quateza.lww.com.xipin.utils;

import android.content.Context;
import android.os.Vibrator;

import io.rong.imkit.RongContext;

public class VibrateHelper {
    /**
     * The service comes from RongContext, not paramContext. Cancelling first makes a new pattern
     * replace one still running. paramInt is the repeat index, -1 for none.
     */
    public static void vibratePattern(Context paramContext, long[] paramArrayOfLong, int paramInt) {
        Vibrator mVibrator = (Vibrator) RongContext.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        mVibrator.cancel();
        mVibrator.vibrate(paramArrayOfLong, paramInt);
    }

    public static void cancelVibrate(Context paramContext) {
        Vibrator mVibrator = (Vibrator) RongContext.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        mVibrator.cancel();
    }
}
