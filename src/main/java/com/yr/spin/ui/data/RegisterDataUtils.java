/*
 * Builds the step indicators for the factory and individual registration flows from fixed step
 * names. Each step is marked checked when its index is at or below the current position.
 */
package com.yr.spin.ui.data;

import com.yr.spin.ui.mvp.model.SpeedEntity;

import java.util.ArrayList;

public class RegisterDataUtils {

    private static String[] registerFoctory = {"身份选择", "", "企业信息"};

    /**
     * For poisition 1, steps 0 and 1 are checked and step 2 is not. A negative value checks no
     * step, and 2 or more checks all three. The middle step has an empty name.
     */
    public static ArrayList<SpeedEntity> getRegisterFoctoryList(int poisition) {
        ArrayList<SpeedEntity> entities = new ArrayList<>();
        for (int i = 0; i < registerFoctory.length; i++) {
            SpeedEntity entity = new SpeedEntity();
            entity.poisition = poisition;
            entity.num = i;
            entity.name = registerFoctory[i];
            entity.check = false;
            if (poisition >= i) {
                entity.check = true;
            }
            entities.add(entity);
        }
        return entities;
    }

    private static String[] registerPeople = {"身份选择", "个人信息", "实名认证"};

    /**
     * Checks steps the same way as getRegisterFoctoryList, but with three named steps for
     * individual registration.
     */
    public static ArrayList<SpeedEntity> getRegisterPeopleList(int poisition) {
        ArrayList<SpeedEntity> entities = new ArrayList<>();
        for (int i = 0; i < registerPeople.length; i++) {
            SpeedEntity entity = new SpeedEntity();
            entity.poisition = poisition;
            entity.num = i;
            entity.name = registerPeople[i];
            entity.check = false;
            if (poisition >= i) {
                entity.check = true;
            }
            entities.add(entity);
        }
        return entities;
    }
}
