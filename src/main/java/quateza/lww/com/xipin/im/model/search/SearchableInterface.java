/*
 * Contract for components that search by a keyword and can clear the search.
 */
package quateza.lww.com.xipin.im.model.search;

public interface SearchableInterface {

    void search(String keyword);

    void clear();
}
