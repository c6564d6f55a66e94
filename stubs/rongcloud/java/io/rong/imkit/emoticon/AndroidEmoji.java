// Local stand-in for the IM SDK, which no registry serves and whose servers can't be reached.
package io.rong.imkit.emoticon;

/** Emoji checks. The system font draws emoji itself, so ensure() leaves the text as it is. */
public class AndroidEmoji {
    public static boolean isEmoji(String s) {
        if (s == null) return false;
        return s.codePoints().anyMatch(c -> c >= 0x1F000 && c <= 0x1FAFF || c >= 0x2600 && c <= 0x27BF
                || c == 0x2B50 || c == 0x2B55 || c >= 0x2190 && c <= 0x21FF || c == 0x3030 || c == 0x303D);
    }

    public static CharSequence ensure(String s) {
        return s;
    }
}
