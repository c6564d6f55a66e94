/*
 * Plain mutable bean for one selectable conversation row; select holds the tick state and starts
 * false, and type is 0 until set.
 */
package quateza.lww.com.xipin.im.model;

/**
 * A conversation row that can be ticked: id, name, type (1 private, 2 group) and avatar url.
 */
public class CheckableContactModel {
    private String id;
    private String name;
    /**
     * Only 1 and 2 are described; nothing here checks the value.
     */
    private int type;
    private String header;
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
