/*
 * Generic holder pairing a bean of any type with an int type code, where the bean can be replaced
 * later but the type is fixed at construction.
 */
package quateza.lww.com.xipin.im.model.search;

public class ContactModel<T> {

    T bean;
    int type;

    public ContactModel(T bean, int type) {
        this.bean = bean;
        this.type = type;
    }

    public T getBean() {
        return bean;
    }

    public int getType() {
        return type;
    }

    public void setBean(T bean) {
        this.bean = bean;
    }
}
