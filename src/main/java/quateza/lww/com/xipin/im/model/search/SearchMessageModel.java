package quateza.lww.com.xipin.im.model.search;

import io.rong.imlib.model.Message;

/**
 * One found message; the type is the row layout. name and portrait are the conversation's, so a
 * click can open the conversation under its name.
 */
public class SearchMessageModel extends ContactModel<Message> {
    private final String name;
    private final String portrait;
    private final String search;

    public SearchMessageModel(Message bean, int layoutRes, String name, String portrait, String search) {
        super(bean, layoutRes);
        this.name = name;
        this.portrait = portrait;
        this.search = search;
    }

    public String getName() {
        return name;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getSearch() {
        return search;
    }
}
