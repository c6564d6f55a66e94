/*
 * Holds two string keys as public static fields. They are not final, so any code can reassign
 * them.
 */
package quateza.lww.com.xipin.constants;

public class LayoutKeys {

    public static String thumbnailKey = "thumbnail";
    public static String groupHeaderKey = "group_header";


}
