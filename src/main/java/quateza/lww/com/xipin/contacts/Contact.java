/*
 * Mutable holder for one address-book row's name and phone. Both fields stay null until the
 * setters run.
 */
package quateza.lww.com.xipin.contacts;

public class Contact {

 private String phone;
 private String name;

    public Contact() {
    }

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setName(String name) {
        this.name = name;
    }
}
