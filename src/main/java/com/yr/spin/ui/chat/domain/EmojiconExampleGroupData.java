/*
 * Builds one big-expression emoji group from two parallel arrays of drawable ids when the class
 * loads, and getData returns that same instance to every caller.
 */
package com.yr.spin.ui.chat.domain;

import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;
import com.yr.spin.R;

import java.util.Arrays;

public class EmojiconExampleGroupData {

    private static int[] icons = new int[]{

    };

    private static int[] bigIcons = new int[]{
    };

    /**
     * Static fields initialise in textual order, so DATA must stay below icons and bigIcons or
     * createData would read null arrays.
     */
    private final static EaseEmojiconGroupEntity DATA = createData();

    private static EaseEmojiconGroupEntity createData(){
        EaseEmojiconGroupEntity emojiconGroupEntity = new EaseEmojiconGroupEntity();
        EaseEmojicon[] datas = new EaseEmojicon[icons.length];
        for(int i = 0; i < icons.length; i++){
            datas[i] = new EaseEmojicon(icons[i], null, EaseEmojicon.Type.BIG_EXPRESSION);
            // bigIcons needs at least icons.length entries, matched by index, or this throws.
            datas[i].setBigIcon(bigIcons[i]);
            datas[i].setName(""+(i+1));
            // Names count from "1" and codes from "em1001" for index 0.
            datas[i].setIdentityCode("em"+(1000+(i+1)));
        }
        emojiconGroupEntity.setEmojiconList(Arrays.asList(datas));
        emojiconGroupEntity.setIcon(R.drawable.ee_2);
        emojiconGroupEntity.setType(EaseEmojicon.Type.BIG_EXPRESSION);
        return emojiconGroupEntity;
    }

    public static EaseEmojiconGroupEntity getData(){
        return DATA;
    }

}
