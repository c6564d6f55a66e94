package quateza.lww.com.xipin.ui.widget;

/**
 * One tab of a TabGroupView: its id (also its position), icon drawable resource and name.
 */
public class TabItem {
    public int id;
    public int drawable;
    public String name;

    public TabItem(int id, int drawable, String name) {
        this.id = id;
        this.drawable = drawable;
        this.name = name;
    }
}
