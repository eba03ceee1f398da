/*
 * Static tables of labels, icon resource ids and row-type codes are turned into fresh lists of
 * CommonEntity, TabEntity and ImageEntity objects for the "my" page, settings, profile, picker
 * dialogs and status tabs. Each builder walks parallel arrays by index, so the i-th label is
 * paired with the i-th icon, tip or row code. Several builders also read the stored user and
 * WeChat info from USpUtils, and the role checks from HomeDataUtils, when the list is built. The
 * image helpers merge picker results into a caller-owned list, either at the front ahead of a
 * trailing blank entry or at the tail.
 */
package com.yr.spin.ui.data;

import android.content.Context;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.StringUtils;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.luck.picture.lib.entity.LocalMedia;
import com.yr.spin.R;
import com.yr.spin.constant.UserPreference;
import com.yr.spin.ui.mvp.model.CommonEntity;
import com.yr.spin.ui.mvp.model.ImageEntity;
import com.yr.spin.ui.mvp.model.TabEntity;
import com.yr.spin.ui.mvp.model.UserInfoEntity;
import com.yr.spin.utils.USpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyDataUtils {

    /**
     * Parallel with myTypeImg. getMyTypeList loops over the icon array's length, so this array
     * must have at least as many entries.
     */
    public static String[] myTypeName = {"圈子", "物流需求", "我的拼团", "收藏"};
    public static int[] myTypeImg = {R.mipmap.icon_my_qz, R.mipmap.icon_my_wl, R.mipmap.icon_my_make, R.mipmap.icon_my_sc};


    public static String[] myServiceName = {"待审核", "待派单", "服务中", "待支付"};
    public static int[] myServiceImg = {R.mipmap.icon_my_s1, R.mipmap.icon_my_s2,
            R.mipmap.icon_my_s3, R.mipmap.icon_my_s4};

    public static String[] myItemName = {"我的产品", "我的招聘", "交易记录",
            "关于我们", "意见反馈", "检查更新", "赔付声明","客服电话"};
    public static int[] myItemsImg = {R.mipmap.icon_my_item1, R.mipmap.icon_my_item2, R.mipmap.icon_my_item3,
            R.mipmap.icon_my_item4, R.mipmap.icon_my_item5, R.mipmap.icon_my_item6, R.mipmap.icon_my_item7,R.mipmap.icon_my_tel};


    /**
     * Builds one entry per icon with its title and image only, so the rest of each entity's fields
     * keep CommonEntity's defaults. A new list is returned on every call.
     */
    public static ArrayList<CommonEntity> getMyTypeList() {
        ArrayList<CommonEntity> entities = new ArrayList<>();
        for (int i = 0; i < myTypeImg.length; i++) {
            CommonEntity entity = new CommonEntity();
            entity.title = myTypeName[i];
            entity.img = myTypeImg[i];
            entities.add(entity);
        }
        return entities;
    }

    /**
     * Works like getMyTypeList, but the loop bound comes from the name array, so myServiceImg must
     * be at least as long.
     */
    public static ArrayList<CommonEntity> getMyServiceList() {
        ArrayList<CommonEntity> entities = new ArrayList<>();
        for (int i = 0; i < myServiceName.length; i++) {
            CommonEntity entity = new CommonEntity();
            entity.title = myServiceName[i];
            entity.img = myServiceImg[i];
            entities.add(entity);
        }
        return entities;
    }

    /**
     * itemViewId picks the row layout: 1 is a normal row, 20 a placeholder and 2 a divider. With
     * the eight names this yields ten entries: [placeholder, 我的产品, 我的招聘, divider, 交易记录, 关于我们,
     * 意见反馈, 检查更新, 赔付声明, 客服电话].
     */
    public static ArrayList<CommonEntity> getMyItemList() {
        ArrayList<CommonEntity> entities = new ArrayList<>();
        for (int i = 0; i < myItemName.length; i++) {
            CommonEntity entity = new CommonEntity();
            entity.headImgShow = true;
            entity.title = myItemName[i];
            entity.img = myItemsImg[i];
            entity.itemViewId = 1;
            if ("检查更新".equals(entity.title)) {
                // The version tip is read from the installed package each time the list is built,
                // so it shows "V" followed by the app's version name.
                entity.tips = "V" + AppUtils.getAppVersionName();
            }
            if ("我的产品".equals(entity.title)) {
                //这是占位
                CommonEntity entity01 = new CommonEntity();
                // The placeholder has no title or image and is added before 我的产品, so it is the
                // first entry of the list.
                entity01.itemViewId = 20;
                entities.add(entity01);
            }
            entities.add(entity);
            // A divider goes after the matching row because it is added after
            // entities.add(entity). Only 我的招聘 from myItemName matches here.
            if ("我的招聘".equals(entity.title)
                    ||"我的求职".equals(entity.title)) {
               // 分隔线
                CommonEntity entity01 = new CommonEntity();
                entity01.itemViewId = 2;
                entities.add(entity01);
            }
        }
        return entities;
    }


    /**
     * "NULL" is a marker that getMyItemList1 turns into a placeholder row. The first icon is
     * paired with it only to keep the two arrays aligned by index.
     */
    public static String[] myItemName1 = {"NULL", "我的求职", "关于我们",
             "意见反馈", "检查更新", "客服电话"};
    public static int[] myItemsImg1 = {R.mipmap.icon_my_item2, R.mipmap.icon_my_item2, R.mipmap.icon_my_item4,
             R.mipmap.icon_my_item5, R.mipmap.icon_my_item6, R.mipmap.icon_my_tel};

    /**
     * A shorter variant of getMyItemList whose length depends on role. For a non-worker it gives
     * six entries: [placeholder, divider, 关于我们, 意见反馈, 检查更新, 客服电话]. A worker gets 我的求职 between the
     * placeholder and the divider, which makes seven.
     */
    public static ArrayList<CommonEntity> getMyItemList1() {
        ArrayList<CommonEntity> entities = new ArrayList<>();
        for (int i = 0; i < myItemName1.length; i++) {
            CommonEntity entity = new CommonEntity();
            entity.headImgShow = true;
            entity.title = myItemName1[i];
            entity.img = myItemsImg1[i];
            entity.itemViewId = 1;

            // The placeholder keeps its title "NULL" and its icon, and only its row type changes
            // to 20. Because of that, it is still added by the else branch below.
            if (entity.title.equals("NULL")) {
                //这是占位
                entity.itemViewId = 20;
            }

            if ("检查更新".equals(entity.title)) {
                entity.tips = "V" + AppUtils.getAppVersionName();
            }

            if("我的求职".equals(entity.title)){
                //隐藏
                if(HomeDataUtils.isWorker()) {
                    // 我的求职 is listed only when HomeDataUtils.isWorker() returns true.
                    entities.add(entity);
                }
            }else {
                entities.add(entity);
            }

            // This check does not depend on whether 我的求职 was added above, so its divider is
            // appended for every role.
            if ("我的招聘".equals(entity.title)
                    ||"我的求职".equals(entity.title)) {
                // 分隔线
                CommonEntity entity01 = new CommonEntity();
                entity01.itemViewId = 2;
                entities.add(entity01);
            }
        }
        return entities;
    }


    /**
     * The empty title at index 3 is paired with row code 200 in settingItems. The loop in
     * getMySettingList runs over this array's length, so the extra trailing entries in
     * settingstips and settingItems are never read.
     */
    private static String[] settings = {"登录密码", "手机号", "微信绑定", "", "免打扰设置","清楚缓存", "用户协议"};
    private static String[] settingstips = {"修改", "修改", "", "", "","", "",""};
    private static int[] settingItems = {10, 10, 10, 200,3 ,10,10,10};

    /**
     * Builds the settings rows. Tips and row codes come from the parallel arrays by index, and
     * some rows are then filled from live state. The isQz argument is not read.
     */
    public static ArrayList<CommonEntity> getMySettingList(Context context, boolean isQz) {
        ArrayList<CommonEntity> entities = new ArrayList<>();
        for (int i = 0; i < settings.length; i++) {
            CommonEntity entity = new CommonEntity();
            entity.headImgShow = false;
            entity.title = settings[i];
            entity.tips = settingstips[i];
            if ("微信绑定".equals(entity.title)) {
                // Shows 解除绑定 when stored WeChat user info exists and 立即绑定 when it does not, so the
                // tip reflects the binding at build time.
                entity.tips = USpUtils.getInstance().getWxUserInfo() != null ? "解除绑定" : "立即绑定";
            }
            if("清楚缓存".equals(entity.title)){
                //清楚缓存
                entity.tips = CleanDataUtils.getTotalCacheSize(context);
            }
            if ("免打扰设置".equals(entity.title)) {
                UserInfoEntity userInfoEntity = USpUtils.getInstance().getUserInfo();
                // The switch defaults to off and turns on only when a stored user exists and
                // isNODisturbing equals 1. A missing user or any other value leaves it off.
                entity.isCheck = false;
                if (userInfoEntity != null) {
                    if(userInfoEntity.isNODisturbing == 1){
                        entity.isCheck = true;
                    }
                }
            }
            // The row code is set after the tip logic, so 免打扰设置 gets code 3 and the untitled row
            // gets 200.
            entity.itemViewId = settingItems[i];
            if("免打扰设置".equals(entity.title)){
                //隐藏
                if(HomeDataUtils.isNeedHide()) {
                }else {
                    entities.add(entity);
                }
            }else {
                entities.add(entity);
            }
        }
        return entities;
    }


    /**
     * Eight factory profile rows. The empty title at index 2 has row code 20 and matches no case
     * below.
     */
    private static String[] personals = {"厂商名称", "厂商LOGO", "", "厂商客服电话", "厂商地址", "主营业务", "厂商介绍","生产环境"};
    private static String[] personaltips = {"***", "", "", "", "", "", "修改","修改"};
    //11单行只读，10螺距可输一行，100头像，20只读，200可输长本
    private static int[] personalItems = {11, 100, 20, 10, 10,10,10,10};

    /**
     * Starts each row from the static tip and row code, then replaces the tip or image with stored
     * user fields when user info exists. Without stored info, 厂商名称 keeps "***" and the others keep
     * their static tips. 厂商介绍 and 生产环境 always keep "修改".
     */
    public static ArrayList<CommonEntity> getMyPersonalList() {
        ArrayList<CommonEntity> entities = new ArrayList<>();
        for (int i = 0; i < personals.length; i++) {
            CommonEntity entity = new CommonEntity();
            entity.headImgShow = false;
            entity.title = personals[i];
            entity.tips = personaltips[i];
            entity.itemViewId = personalItems[i];

            // The stored user is read again on each pass of the loop rather than once before it.
            UserInfoEntity userInfo = USpUtils.getInstance().getUserInfo();
            // The emptiness check skips the untitled row and also keeps a null title away from the
            // string switch, which would throw on null.
            if (!StringUtils.isEmpty(entity.title)) {
                switch (entity.title) {
                    case "厂商名称":
                        if (userInfo != null) {
                            entity.tips = userInfo.factoryName;
                        }
                        break;
                    case "厂商LOGO":
                        if (userInfo != null) {
                            // The logo URL is built by prefixing HOST_IMAGE to the stored relative
                            // path. This row keeps an empty tip and shows the image instead.
                            entity.imgUrl = UserPreference.HOST_IMAGE + userInfo.headImage;
                        }
                        break;
                    case "厂商客服电话":
                        if (userInfo != null) {
                            entity.tips = userInfo.serviceMobile;
                        }
                        break;
                    case "厂商地址":
                        if (userInfo != null) {
                            entity.tips = userInfo.factoryAllAddress;
                        }
                        break;
                    case "主营业务":
                        if (userInfo != null) {
                            entity.tips = userInfo.factoryMainType;
                        }
                        break;
                    case "生产环境":
                        break;
                    default:
                        break;
                }
            }
            entities.add(entity);
        }
        return entities;
    }


    private static String[] personals2 = {"姓名", "头像"};
    private static String[] personaltips2 = {"***", ""};
    //11单行只读，10螺距可输一行，100头像，20只读，200可输长本
    private static int[] personalItems2 = {11, 100};

    /**
     * A two-row personal profile. 姓名 shows realName when user info is stored, otherwise "***". 头像
     * gets HOST_IMAGE joined with headImage.
     */
    public static ArrayList<CommonEntity> getMyPersonalList2() {
        ArrayList<CommonEntity> entities = new ArrayList<>();
        for (int i = 0; i < personals2.length; i++) {
            CommonEntity entity = new CommonEntity();
            entity.headImgShow = false;
            entity.title = personals2[i];
            entity.tips = personaltips2[i];
            entity.itemViewId = personalItems2[i];

            UserInfoEntity userInfo = USpUtils.getInstance().getUserInfo();
            if (!StringUtils.isEmpty(entity.title)) {
                switch (entity.title) {
                    case "姓名":
                        if (userInfo != null) {
                            entity.tips = userInfo.realName;
                        }
                        break;
                    case "头像":
                        if (userInfo != null) {
                            entity.imgUrl = UserPreference.HOST_IMAGE + userInfo.headImage;
                        }
                        break;
                    default:
                        break;
                }
            }
            entities.add(entity);
        }
        return entities;
    }

    private static String[] mPic = {"拍照", "从相册中选择"};

    /**
     * Items for a photo-source picker. Only name is set, with no icon or title.
     */
    public static List<CommonEntity> getPicList() {
        List<CommonEntity> entities = new ArrayList<>();
        for (int i = 0; i < mPic.length; i++) {
            CommonEntity entity = new CommonEntity();
            entity.name = mPic[i];
            entities.add(entity);
        }
        return entities;
    }

    private static String[] mWl = {"卷装", "匹装"};

    /**
     * Picker items for the two packing forms, filled in the same name-only way.
     */
    public static List<CommonEntity> getWlList() {
        List<CommonEntity> entities = new ArrayList<>();
        for (int i = 0; i < mWl.length; i++) {
            CommonEntity entity = new CommonEntity();
            entity.name = mWl[i];
            entities.add(entity);
        }
        return entities;
    }

    private static String[] mPay = {"微信", "支付宝", "银联"};

    /**
     * Picker items for the three payment channels, with only name set.
     */
    public static List<CommonEntity> getPayStrleList() {
        List<CommonEntity> entities = new ArrayList<>();
        for (int i = 0; i < mPay.length; i++) {
            CommonEntity entity = new CommonEntity();
            entity.name = mPay[i];
            entities.add(entity);
        }
        return entities;
    }


    private static String[] mPGdy = {"面料商", "印染厂"};

    /**
     * Picker items for the two party types, with only name set.
     */
    public static List<CommonEntity> getGdyList() {
        List<CommonEntity> entities = new ArrayList<>();
        for (int i = 0; i < mPGdy.length; i++) {
            CommonEntity entity = new CommonEntity();
            entity.name = mPGdy[i];
            entities.add(entity);
        }
        return entities;
    }


    private static String[] mPCHAT = {"拨打电话", "发起聊天"};
    /**
     * Parallel with mPCHAT, so each contact action keeps its own icon.
     */
    private static int[] mPCHATInt = {R.mipmap.icon_tel_p, R.mipmap.icon_chat_p};

    public static List<CommonEntity> getChatList() {
        List<CommonEntity> entities = new ArrayList<>();
        for (int i = 0; i < mPCHAT.length; i++) {
            CommonEntity entity = new CommonEntity();
            entity.name = mPCHAT[i];
            entity.img = mPCHATInt[i];
            entities.add(entity);
        }
        return entities;
    }

    private static String[] mPCHAT2 = {"拨打发货方电话", "拨打收货方电话"};
    private static int[] mPCHATInt2 = {R.mipmap.icon_tel_p, R.mipmap.icon_tel_p};

    /**
     * Same shape as getChatList, but both phone actions use the phone icon.
     */
    public static List<CommonEntity> getChatList2() {
        List<CommonEntity> entities = new ArrayList<>();
        for (int i = 0; i < mPCHAT2.length; i++) {
            CommonEntity entity = new CommonEntity();
            entity.name = mPCHAT2[i];
            entity.img = mPCHATInt2[i];
            entities.add(entity);
        }
        return entities;
    }

    private static String[] mPCHAT3 = {"客服电话1", "客服电话2"};
    private static int[] mPCHATInt3 = {R.mipmap.icon_tel_p, R.mipmap.icon_tel_p};
    /**
     * Two support-line entries, both with the phone icon, built like getChatList2.
     */
    public static List<CommonEntity> getChatList3() {
        List<CommonEntity> entities = new ArrayList<>();
        for (int i = 0; i < mPCHAT3.length; i++) {
            CommonEntity entity = new CommonEntity();
            entity.name = mPCHAT3[i];
            entity.img = mPCHATInt3[i];
            entities.add(entity);
        }
        return entities;
    }

    /**
     * Picked media are inserted at the front of img, so an existing trailing blank entry, which
     * serves as an add slot, stays last. When img is empty, a blank ImageEntity is appended first.
     * For example, if [blank] receives two results, it becomes [a, b, blank].
     */
    public static void upLoadImg(List<ImageEntity> img, List<LocalMedia> result) {

        if (img == null || img.size() <= 0) {
            if (img == null) img = new ArrayList<>();
            ImageEntity imageEntity = new ImageEntity();
            img.add(imageEntity);
        }
        List<ImageEntity> list1 = new ArrayList<ImageEntity>();
        if (result != null && result.size() > 0) {
            for (LocalMedia localMedia : result) {
                ImageEntity imageEntity = new ImageEntity();
                try {
                    // If getCompressPath() returns null, the File constructor throws. The
                    // exception is caught and printed, fileName stays unset, and path below still
                    // receives the null.
                    imageEntity.fileName = new File(localMedia.getCompressPath()).getName();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                imageEntity.path = localMedia.getCompressPath();
                list1.add(imageEntity);
            }
            img.addAll(0, list1);//在list头部添加
        }
    }

    /**
     * Same as upLoadImg, except it falls back to getAndroidQToPath() when the compressed path is
     * empty. This covers media such as video, which may have no compressed copy.
     */
    public static void upLoadImgVideo(List<ImageEntity> img, List<LocalMedia> result) {

        if (img == null || img.size() <= 0) {
            if (img == null) img = new ArrayList<>();
            ImageEntity imageEntity = new ImageEntity();
            img.add(imageEntity);
        }
        List<ImageEntity> list1 = new ArrayList<ImageEntity>();
        if (result != null && result.size() > 0) {
            for (LocalMedia localMedia : result) {
                String path = localMedia.getCompressPath();
                if(StringUtils.isEmpty(path)){
                    path = localMedia.getAndroidQToPath();
                }
                ImageEntity imageEntity = new ImageEntity();
                try {
                    // The same fallback path supplies both the file name and the stored path, so
                    // the two fields always refer to the same file.
                    imageEntity.fileName = new File(path).getName();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                imageEntity.path = path;
                list1.add(imageEntity);
            }
            img.addAll(0, list1);//在list头部添加
        }
    }

    /**
     * Appends picked images at the tail with no blank add slot. When img is null or empty, a new
     * list is used instead, so callers must keep the returned list rather than rely on the
     * argument.
     */
    public static ArrayList<ImageEntity> addUpLoadImg(ArrayList<ImageEntity> img, List<LocalMedia> result) {
        if (img == null || img.size() <= 0) {
            img = new ArrayList<>();
        }
        List<ImageEntity> list1 = new ArrayList<ImageEntity>();
        if (result != null && result.size() > 0) {
            for (LocalMedia localMedia : result) {
                ImageEntity imageEntity = new ImageEntity();
                try {
                    imageEntity.fileName = new File(localMedia.getCompressPath()).getName();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                imageEntity.path = localMedia.getCompressPath();
                list1.add(imageEntity);
            }
            img.addAll(list1);//在list尾部添加
        }

        return img;
    }

    /**
     * Product status tab labels, which getProTabList reads in this order, so a tab index maps to a
     * position here.
     */
    public static String[] mrproStrs = {"已上架", "已下架", "后台禁用"};

    /**
     * Parallel with vipsprice, so each plan label is paired with its price string by index.
     */
    private static String[] vips = {"1个月", "12个月"};
    private static String[] vipsprice = {"15", "150"};

    /**
     * The first plan is preselected with isCheck, so a selection exists before the user taps
     * anything.
     */
    public static ArrayList<CommonEntity> getVipList() {
        ArrayList<CommonEntity> entities = new ArrayList<>();
        for (int i = 0; i < vips.length; i++) {
            CommonEntity entity = new CommonEntity();
            entity.title = vips[i];
            entity.tips = vipsprice[i];
            if (i == 0) {
                entity.isCheck = true;
            }
            entities.add(entity);
        }
        return entities;
    }

    /**
     * One tab per status label. The launcher icon serves as both the selected and the unselected
     * icon.
     */
    public static ArrayList<CustomTabEntity> getProTabList() {
        ArrayList<CustomTabEntity> list = new ArrayList<>();
        for (String s : mrproStrs) {
            list.add(new TabEntity(s, R.mipmap.ic_launcher, R.mipmap.ic_launcher));
        }
        return list;
    }


    /**
     * Circle-post status labels, read in this order by getQzTabList.
     */
    public static String[] mrQzStrs = {"进行中", "已下线", "后台禁用"};

    public static ArrayList<CustomTabEntity> getQzTabList() {
        ArrayList<CustomTabEntity> list = new ArrayList<>();
        for (String s : mrQzStrs) {
            list.add(new TabEntity(s, R.mipmap.ic_launcher, R.mipmap.ic_launcher));
        }
        return list;
    }


    /**
     * Recruitment status labels, read in this order by getZpTabList.
     */
    public static String[] mrZpStrs = {"招聘中", "已下线", "后台禁用"};

    public static ArrayList<CustomTabEntity> getZpTabList() {
        ArrayList<CustomTabEntity> list = new ArrayList<>();
        for (String s : mrZpStrs) {
            list.add(new TabEntity(s, R.mipmap.ic_launcher, R.mipmap.ic_launcher));
        }
        return list;
    }

    /**
     * Service order status labels for seven tabs. They include 待确认 and 已完成, which the four-item
     * service grid does not show.
     */
    public static String[] mrGdStrs = {"待审核", "待确认", "待派单", "服务中", "待支付", "已完成", "已取消"};

    public static ArrayList<CustomTabEntity> getGdTabList() {
        ArrayList<CustomTabEntity> list = new ArrayList<>();
        for (String s : mrGdStrs) {
            list.add(new TabEntity(s, R.mipmap.ic_launcher, R.mipmap.ic_launcher));
        }
        return list;
    }

    /**
     * Logistics order status labels, read in this order by getWlTabList.
     */
    public static String[] mrWlStrs = {"待接单", "进行中", "已完成", "已取消"};

    public static ArrayList<CustomTabEntity> getWlTabList() {
        ArrayList<CustomTabEntity> list = new ArrayList<>();
        for (String s : mrWlStrs) {
            list.add(new TabEntity(s, R.mipmap.ic_launcher, R.mipmap.ic_launcher));
        }
        return list;
    }

}
