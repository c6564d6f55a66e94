/*
 * Callback that receives a SearchMessageModel when a message record is clicked.
 */
package quateza.lww.com.xipin.im.model.search;

public interface OnMessageRecordClickListener {
    public void onMessageRecordClick(SearchMessageModel searchMessageModel);
}
