/*
 * Collects text pieces and their character styles in two parallel lists kept at equal length and
 * order, then build joins the pieces and sets each piece's styles over that piece's own range.
 * Text that Tools.isEmpty rejects is skipped, so every stored piece has at least one character; a
 * piece with no styles stores null instead of a list. clear empties both lists so the builder can
 * be reused.
 */
package com.zenlenix.utils;

import android.support.annotation.Keep;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * 富字符构建器
 */

@Keep
public class RichTextBuilder {
    /**
     * Entry i holds the styles for strings entry i, or null when that piece has none.
     */
    private ArrayList<ArrayList<CharacterStyle>> characterStyles = new ArrayList<>();
    private ArrayList<String> strings = new ArrayList<>();

    public RichTextBuilder() {

    }

    /**
     * 添加字符
     *
     * @param text       字符串内容
     * @param characters characters
     */
    public void add(String text, Collection<CharacterStyle> characters) {
        if (!Tools.isEmpty(text)) {
            ArrayList<CharacterStyle> styles = null;
            if (characters != null && characters.size() > 0) {
                styles = new ArrayList<>();
                // Copies the styles into a new list, so later changes to the caller's collection
                // do not alter the stored piece.
                styles.addAll(characters);
            }
            strings.add(text);
            // Added right after the text even when styles is null, which keeps the two lists
            // aligned by index.
            characterStyles.add(styles);
        }
    }

    /**
     * 添加字符
     *
     * @param text       字符串内容
     * @param characters characters
     */
    public void add(String text, CharacterStyle... characters) {
        if (!Tools.isEmpty(text)) {
            ArrayList<CharacterStyle> styles = null;
            if (characters != null && characters.length > 0) {
                styles = new ArrayList<>();
                styles.addAll(Arrays.asList(characters));
            }
            strings.add(text);
            characterStyles.add(styles);
        }
    }

    /**
     * 添加字体颜色修饰符
     *
     * @param text      字符串内容
     * @param fontColor 颜色
     */
    public void addColor(String text, int fontColor) {
        if (!Tools.isEmpty(text))
            add(text, new ForegroundColorSpan(fontColor));
    }

    /**
     * 添加字体大小修饰符
     *
     * @param text      字符串内容
     * @param fontSize 字体大小
     */
    public void addSize(String text, int fontSize) {
        if (!Tools.isEmpty(text))
            add(text, new AbsoluteSizeSpan(fontSize));
    }

    /**
     * 创建一个带有char修饰的字符串
     *
     * @return 富字符串
     */
    public CharSequence build() {
        CharSequence result;
        // With no pieces the result is a plain empty string, not a SpannableString.
        if (strings.size() == 0) result = "";
        else {
            StringBuilder stringBuilder = new StringBuilder();
            for (String item : strings) {
                stringBuilder.append(item);
            }

            SpannableString spannableString = new SpannableString(stringBuilder.toString());

            // offset is where the current piece starts in the joined text. For pieces "ab" and
            // "cde", the second piece's styles cover [2, 5) of "abcde".
            int index = 0;
            int offset = 0;
            for (String item : strings) {
                ArrayList<CharacterStyle> tmp = characterStyles.get(index);
                if (tmp != null) {
                    for (int i = 0; i < tmp.size(); i++) {
                        // EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge of the
                        // range from taking the style.
                        spannableString.setSpan(tmp.get(i), offset, offset + item.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                offset += item.length();
                index++;
            }
            result = spannableString;
        }

        return result;
    }

    /**
     * 清空字符串
     */
    public void clear() {
        // Both lists are cleared together so they keep matching lengths.
        characterStyles.clear();
        strings.clear();
    }
}
