/*
 * Reads the device address book's phone rows into Contact objects. One lazily created instance is
 * shared. setContext must run before getContacts, because the query goes through the stored
 * context and a null context throws a NullPointerException. Each phone row becomes its own
 * Contact, so a person with two numbers yields two entries. Reading the address book needs
 * Android's READ_CONTACTS permission.
 */
package quateza.lww.com.xipin.contacts;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactsRepository {

    /**
     * 使用volatile关键字保其可见性
     */
    private volatile static ContactsRepository instance;

    /**
     * 获取实例
     */
    public static ContactsRepository getInstance() {
        // The first check skips locking once the instance exists.
        if (instance == null) {
            synchronized (ContactsRepository.class) {
                // Checked again under the lock, so two threads that both passed the first check
                // still create only one instance.
                if (instance == null) {
                    instance = new ContactsRepository();
                }
            }
        }
        return instance;
    }

    private Context appContext;

    public void setContext(Context context) {
        // Keeps the application context and not the caller's, so the long-lived singleton holds no
        // Activity reference.
        this.appContext = context.getApplicationContext();
    }

    public List<Contact> getContacts() {
        List<Contact> mContacts = new ArrayList<>();
        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
        };


        // No selection, arguments or sort order are given, so every phone row comes back in the
        // provider's default order.
        Cursor cursor = appContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null,
                null);
        // A null cursor is skipped, and the method then returns an empty list.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int nameindex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                int phoneindex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                String name = cursor.getString(nameindex);
                String phone = cursor.getString(phoneindex);
                // Removes spaces, dashes and brackets. For example "(010) 555-1234" becomes
                // "0105551234".
                phone = PhoneNumberUtils.stripSeparators(phone);
                Contact mcontact = new Contact();
                mcontact.setPhone(phone);
                mcontact.setName(name);
                mContacts.add(mcontact);
            }
            // Closed after the loop to release the provider's resources.
            cursor.close();
        }

        return mContacts;

    }
}
