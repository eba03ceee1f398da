package com.yr.spin.ui.weight.city;

import android.icu.text.Transliterator;

/**
 * Spells Chinese text in pinyin (lower case, no tones), leaving other characters as they are.
 */
public class CharacterParser {

    private final Transliterator mTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");

    public String getSelling(String chs) {
        return mTransliterator.transliterate(chs).replace(" ", "");
    }
}
