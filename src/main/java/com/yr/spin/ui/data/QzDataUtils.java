/*
 * Provides the three circle category labels as tab entities and maps numeric category codes to the
 * same labels. Code 1 gives the first tab, 2 the second and 3 the third.
 */
package com.yr.spin.ui.data;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.yr.spin.R;
import com.yr.spin.ui.mvp.model.TabEntity;

import java.util.ArrayList;
import java.util.List;

public class QzDataUtils {


    public static String[]  qzStrs = {"解决方案", "供需交流", "功能面料"};

    public static ArrayList<CustomTabEntity> getQzTabList() {
        ArrayList<CustomTabEntity> list = new ArrayList<>();
        for (String s : qzStrs) {
            list.add(new TabEntity(s, R.mipmap.ic_launcher, R.mipmap.ic_launcher));
        }
        return list;
    }







    /**
     * Returns 260 salary labels, "0K" through "259K", in ascending order.
     */
    private static List<String> getZpMoneyList() {
        List<String> list = new ArrayList<>();
        List<List<String>> list2 = new ArrayList<>();

        for (int i = 0; i < 260; i++) {
            list.add(i + "K");
            List<String> list1 = new ArrayList<>();
            for (int j = (i + 1); j < 261; j++) {
                list1.add(j + "K");
            }
            list2.add(i, list1);
        }

        return list;
    }

    /**
     * Maps 1 to 3 onto the labels in qzStrs order. Any other code falls through the switch and
     * returns an empty string.
     */
    public static String getQzType(int type) {
        String str = "";
        switch (type) {
            case 1:
                str = "解决方案";
                break;
            case 2:
                str = "供需交流";
                break;
            case 3:
                str = "功能面料";
                break;
        }
        return str;
    }

}
