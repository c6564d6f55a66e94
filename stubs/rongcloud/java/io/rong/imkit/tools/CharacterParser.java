// Local stand-in for the IM SDK, which no registry serves and whose servers can't be reached.
package io.rong.imkit.tools;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * Pinyin for sorting names: Chinese characters become lower-case pinyin without tones or spaces
 * (ICU's Han-Latin transliteration, part of Android since API 29); other characters stay as they
 * are. Never returns an empty string: null or empty input gives "#".
 */
public class CharacterParser {
    private static final CharacterParser INSTANCE = new CharacterParser();
    private Transliterator toPinyin;

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    public synchronized String getSelling(String text) {
        if (text == null || text.isEmpty()) return "#";
        StringBuilder out = new StringBuilder();
        int start = 0;
        while (start < text.length()) {
            int end = start;
            boolean han = isHan(text.codePointAt(start));
            while (end < text.length() && isHan(text.codePointAt(end)) == han) end += Character.charCount(text.codePointAt(end));
            String run = text.substring(start, end);
            if (han) {
                if (toPinyin == null) toPinyin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
                run = toPinyin.transliterate(run).replace(" ", "").toLowerCase(Locale.ROOT);
            }
            out.append(run);
            start = end;
        }
        return out.toString();
    }

    private static boolean isHan(int codePoint) {
        return Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN;
    }
}
