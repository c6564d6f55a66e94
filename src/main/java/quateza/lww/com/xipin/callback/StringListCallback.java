package quateza.lww.com.xipin.callback;

import java.util.ArrayList;

public interface StringListCallback {
    void onOptionPicked(String option);
    void onSelected(ArrayList<String> items);
}
