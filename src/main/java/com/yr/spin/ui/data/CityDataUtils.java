/*
 * Turns city names into SortModel entries tagged with the first letter of their pinyin, for
 * alphabetical index lists.
 */
package com.yr.spin.ui.data;

import com.yr.spin.ui.mvp.model.SortModel;
import com.yr.spin.ui.weight.city.CharacterParser;

import java.util.ArrayList;

public class CityDataUtils {
    public static ArrayList<SortModel> filledData(String[] strs, CharacterParser characterParser) {
        ArrayList<SortModel> mSortList = new ArrayList<SortModel>();

        for (int i = 0; i < strs.length; i++) {
            SortModel sortModel = new SortModel();
            sortModel.name = strs[i];
            String pinyin = characterParser.getSelling(strs[i]);
            // Throws if getSelling returns an empty string.
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // For example, "beijing" gives "B", while a pinyin starting with a digit or symbol
            // falls to "#".
            if (sortString.matches("[A-Z]")) {
                sortModel.sortLetters = sortString.toUpperCase();
            } else {
                sortModel.sortLetters = "#";
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }
}
