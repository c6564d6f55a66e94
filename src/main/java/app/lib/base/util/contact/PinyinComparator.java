/*
 * Sorts rows into letter groups, then by name within a group, using plain String.compareTo. So
 * 'bob' groups under 'B', and "Zoe" sorts before "adam" by char code.
 */
package app.lib.base.util.contact;

import java.util.Comparator;

/**
 * Orders items by their sort letter, A to Z, with "#" (anything else) last; then by name.
 */
public class PinyinComparator implements Comparator<ContactItem> {
    @Override
    public int compare(ContactItem a, ContactItem b) {
        String la = letter(a), lb = letter(b);
        if (!la.equals(lb)) {
            // '#' loses to every letter on either side: ('#','B') gives 1 and ('B','#') gives -1.
            if (la.equals("#")) {
                return 1;
            }
            if (lb.equals("#")) {
                return -1;
            }
            return la.compareTo(lb);
        }
        String na = a.getName() == null ? "" : a.getName();
        String nb = b.getName() == null ? "" : b.getName();
        return na.compareTo(nb);
    }

    private static String letter(ContactItem item) {
        String l = item.getSortLetter();
        return l == null || l.isEmpty() || !Character.isLetter(l.charAt(0)) ? "#" : l.substring(0, 1).toUpperCase();
    }
}
