/*
 * Builds the in-memory lists behind the home feed, the publish forms, the firm tabs and the
 * payment picker, and answers user-role questions from the stored user type. Most builders walk
 * parallel static arrays by index, so entry i of a names array pairs with entry i of its tips,
 * image or item-view array. The publish-form methods come in groups: one creates fresh
 * CommonEntity rows, and another fills or rewrites the rows of a list the caller already holds,
 * matching rows by title or by item-view id. The role checks read USpUtils on every call, so their
 * results follow the user type stored at that moment.
 */
package com.yr.spin.ui.data;

import com.blankj.utilcode.util.StringUtils;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.yr.spin.R;
import com.yr.spin.constant.UserPreference;
import com.yr.spin.ui.mvp.model.BannersBean;
import com.yr.spin.ui.mvp.model.CommonEntity;
import com.yr.spin.ui.mvp.model.HEntity;
import com.yr.spin.ui.mvp.model.HomeEntity;
import com.yr.spin.ui.mvp.model.HomeTypeEntity;
import com.yr.spin.ui.mvp.model.ImageEntity;
import com.yr.spin.ui.mvp.model.ProEnEntity;
import com.yr.spin.ui.mvp.model.TabEntity;
import com.yr.spin.ui.mvp.model.ZpLEntity;
import com.yr.spin.utils.USpUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeDataUtils {

    /**
     * Display names of the five home categories. Index i matches factoryTypeName[i] and
     * typeImg[i], so getFactoryName and getHomeTypeList depend on all three arrays keeping the
     * same order.
     */
    private static String[] typeName = {"面料商", "印染加工厂", "坯布原料商", "染料助剂商", "我要招聘"};
    private static String[] factoryTypeName = {"MLC", "YRJGC", "PBYLGYS", "YRZJGYS", "WYZP"};

    private static int[] typeImg = {R.mipmap.icon_h_type1, R.mipmap.icon_h_type2, R.mipmap.icon_h_type3, R.mipmap.icon_h_type4, R.mipmap.icon_h_type5};


    /**
     * Logistics publish form, sixteen rows read by the same index from wlNames, wlTips and
     * wlItems. Rows titled "间隔" carry item-view id 20, and rows whose tip asks the user to choose
     * carry 40.
     */
    private static String[] wlNames = {"间隔", "物流单标题", "装货地点", "发货类型", "数量", "重量", "联系电话", "有效时间", "间隔", "收货人", "收货地址", "收货人电话", "间隔", "价格(¥)", "付款方式", "备注"};
    private static String[] wlTips = {"", "请简单描述一下您的需求", "请输入装货地点", "请选择发货类型", "请输入货物数量", "请输入货物的重量", "请输入联系电话", "请选择有效时间", "", "请输入收货人", "请输入收货地址", "请输入收货人电话", "", "请输入价格", "请选择付款方式", "请输入备注"};
    private static int[] wlItems = {20, 4, 4, 40, 4, 4, 4, 40, 20, 4, 4, 4, 20, 4, 40, 4};

    /**
     * Job-posting form rows, read by index together with zpTips and zpItems; the loops take their
     * length from zpNames.
     */
    private static String[] zpNames = {"间隔", "职位名称", "薪资范围", "联系电话", "有效时间", "间隔", "职位要求"};
    private static String[] zpTips = {"间隔", "请输入职位名称", "请选择薪资范围", "请输入联系电话", "请选择有效时间", "间隔", "请输入职位要求或职位介绍"};
    private static int[] zpItems = {20, 4, 40, 4, 40, 20, 400, 400};


    /**
     * Info-exchange form. The row with id 40 receives the chosen publish type and the "recycle"
     * row with id 5 holds the image list; some methods find these two rows by id rather than by
     * title.
     */
    private static String[] qzNames = {"间隔", "发布类型", "标题", "间隔", "详细内容", "recycle"};
    private static String[] qzTips = {"间隔", "请选择发布类型", "请简短描述一下您的信息交流内容", "间隔", "请详细描述一下您的信息交流内容", "recycle"};
    private static int[] qzItems = {20, 40, 4, 20, 400, 5};

    /**
     * The same two tab labels in opposite orders, one order for each of the two firm tab builders.
     */
    public static String[] firmStrs = {"产品", "企业"};
    public static String[] firmStrs2 = {"企业", "产品"};

    /**
     * Two selectable tabs. selectTabImg holds the unchecked icons and selectTabImg1 the checked
     * ones, paired by index.
     */
    private static String[] selectTabName = {"产品展示", "厂商介绍"};
    private static int[] selectTabImg = {R.mipmap.icon_firm_cp_nocheck, R.mipmap.icon_firm_sx_nocheck};
    private static int[] selectTabImg1 = {R.mipmap.icon_firm_cp_check, R.mipmap.icon_firm_sx_check};

    private static String[] payName = {"支付宝", "微信支付"};
    private static int[] payImg = {R.mipmap.icon_pay_apliy, R.mipmap.icon_pay_wechat, R.mipmap.icon_pay_yl};

    /**
     * Builds the home feed as a flat list of rows tagged by itemViewId: 1 header, 2 category grid,
     * 4 banners, 3 section title, and then 5, 6 or 7 for group purchases, industry news or shops.
     * The header and category rows are always added, even for a null hEntity. Each other section
     * appears only when its server list is non-empty, and each title row sits directly before its
     * list row. For example, data holding only tradeNews yields ids 1, 2, 3, 6.
     */
    public static ArrayList<HomeEntity> getHomeList(HEntity hEntity) {
        ArrayList<HomeEntity> mList = new ArrayList<>();
        //header
        HomeEntity header = new HomeEntity();
        header.itemViewId = 1;
        mList.add(header);
        //type
        HomeEntity type = new HomeEntity();
        type.typeList = getHomeTypeList();
        type.itemViewId = 2;
        mList.add(type);
        //banners
        if (hEntity != null && hEntity.banner != null && hEntity.banner.size() > 0) {
            HomeEntity banners = new HomeEntity();
            // The banner row also carries the category list.
            banners.typeList = getHomeTypeList();
            banners.itemViewId = 4;
            banners.bannerList = getHomeBannerList(hEntity.banner);
            mList.add(banners);
        }

        if (hEntity != null && hEntity.pileShoppingList != null && hEntity.pileShoppingList.size() > 0) {
            //采购拼团
            HomeEntity title2 = new HomeEntity();
            title2.itemViewId = 3;
            title2.img = R.mipmap.icon_h_make_small;
            title2.title = "采购拼团";
            title2.isShowMore = true;
            mList.add(title2);
            //采购拼团列表
            HomeEntity makes = new HomeEntity();
            makes.itemViewId = 5;
            makes.title = "采购拼团";
            makes.makeList = hEntity.pileShoppingList;
            mList.add(makes);
        }

        if (hEntity != null && hEntity.tradeNews != null && hEntity.tradeNews.size() > 0) {
            //行业热点
            HomeEntity title3 = new HomeEntity();
            title3.itemViewId = 3;
            title3.img = R.mipmap.icon_h_news_hot;
            title3.title = "行业热点";
            title3.isShowMore = true;
            mList.add(title3);
            //行业热点列表
            HomeEntity hots = new HomeEntity();
            hots.itemViewId = 6;
            hots.hotList = hEntity.tradeNews;
            mList.add(hots);
        }

        // This title row leaves isShowMore unset, unlike the other two section titles.
        if (hEntity != null && hEntity.factoryList != null && hEntity.factoryList.size() > 0) {
            //优质商家
            HomeEntity title4 = new HomeEntity();
            title4.itemViewId = 3;
            title4.img = R.mipmap.icon_h_shop_small;
            title4.title = "优质商家";
            mList.add(title4);
            //优质商家列表
            HomeEntity shops = new HomeEntity();
            shops.itemViewId = 7;
            shops.title = "优质商家";
            shops.shopList = hEntity.factoryList;
            mList.add(shops);
        }

        return mList;
    }

    /**
     * Returns one shop-section row (id 7) with an empty shop list and reads no server data.
     */
    public static ArrayList<HomeEntity> geFirmEnListTest() {
        ArrayList<HomeEntity> mList = new ArrayList<>();
        HomeEntity shops = new HomeEntity();
        shops.itemViewId = 7;
        shops.title = "优质商家";
        shops.shopList = new ArrayList<>();
        mList.add(shops);
        return mList;
    }

    /**
     * 根据type 获取Factory的名称
     */
    public static String getFactoryName(String type) {
        String faStr = "";
        for (int i = 0; i < typeName.length; i++) {
            String fcTypeStr = factoryTypeName[i];
            if (!StringUtils.isEmpty(type) && fcTypeStr.equals(type)) {
                faStr = typeName[i];
            }
        }
        return faStr;
    }

    /**
     * Yields one entry per category in array order. For a logged-in WORKER, the last entry's label
     * changes from recruiting to job seeking, while its factoryType code stays "WYZP".
     */
    public static List<HomeTypeEntity> getHomeTypeList() {
        List<HomeTypeEntity> mList = new ArrayList<>();
        for (int i = 0; i < typeName.length; i++) {
            HomeTypeEntity entity = new HomeTypeEntity();
            entity.img = typeImg[i];
            entity.factoryType = factoryTypeName[i];
            entity.name = typeName[i];
            if (entity.name.equals("我要招聘") && isWorker()) {
                entity.name = "我要求职";
            }
            mList.add(entity);
        }
        return mList;
    }

    /**
     * Converts server banners into view beans and builds each image address by prefixing fileUrl
     * with UserPreference.HOST_IMAGE. A null or empty input gives null. Null elements are skipped,
     * so an input made only of nulls gives an empty list.
     */
    public static List<BannersBean> getHomeBannerList(List<HEntity.BannerBean> bs) {
        if (bs != null && bs.size() > 0) {
            List<BannersBean> mList = new ArrayList<>();
            for (HEntity.BannerBean bannerBean : bs) {
                BannersBean b = new BannersBean();
                if (bannerBean != null) {
                    b.url = bannerBean.url;
                    b.img = UserPreference.HOST_IMAGE + bannerBean.fileUrl;
                    mList.add(b);
                }
            }
            return mList;
        }
        return null;
    }

    /**
     * 获取发布物流的参数
     */
    public static ArrayList<CommonEntity> getPublishWlList() {
        ArrayList<CommonEntity> mList = new ArrayList<>();
        for (int i = 0; i < wlNames.length; i++) {
            CommonEntity entity = new CommonEntity();
            entity.title = wlNames[i];
            entity.tips = wlTips[i];
            entity.itemViewId = wlItems[i];
            if (!StringUtils.isEmpty(entity.title) && "重量".equals(entity.title)) {
                entity.unit = "kg";
            }
            mList.add(entity);
        }
        return mList;
    }


    /**
     * 获取发布的物流数据
     */
    public static ArrayList<CommonEntity> getPublishWlList(ArrayList<CommonEntity> mList_, String fTypeS, String validS, String earnS) {
        ArrayList<CommonEntity> mList = mList_;
        for (int i = 0; i < mList_.size(); i++) {
            CommonEntity entity = mList_.get(i);
            if (entity.title.equals("有效时间"))
                entity.value = validS;
            if (entity.title.equals("发货类型")) {
                entity.value = fTypeS;
            }
            if (entity.title.equals("付款方式"))
                entity.value = earnS;
        }

        return mList;
    }

    /**
     * 获取招聘的职业
     */
    public static ArrayList<CommonEntity> getPublishZpList(String fTypeS, String validS, String earnS) {
        ArrayList<CommonEntity> mList = new ArrayList<>();
        for (int i = 0; i < zpNames.length; i++) {
            CommonEntity entity = new CommonEntity();
            entity.title = zpNames[i];
            entity.tips = zpTips[i];
            entity.itemViewId = zpItems[i];
            if (entity.title.equals("职位分类"))
                entity.value = fTypeS;
            if (entity.title.equals("薪资范围"))
                entity.value = validS;
            if (entity.title.equals("有效时间"))
                entity.value = earnS;
            mList.add(entity);
        }
        return mList;
    }

    /**
     * 获取招聘的职业
     */
    public static ArrayList<CommonEntity> getPublishZpList(ArrayList<CommonEntity> mList_, String fTypeS, String validS, String earnS) {
        ArrayList<CommonEntity> mList = mList_;
        for (int i = 0; i < mList_.size(); i++) {
            CommonEntity entity = mList_.get(i);
            if (entity.title.equals("职位分类"))
                entity.value = fTypeS;
            if (entity.title.equals("薪资范围"))
                entity.value = validS;
            if (entity.title.equals("有效时间"))
                entity.value = earnS;
        }

        return mList;
    }

    /**
     * 获取招聘的职业
     */
    public static ArrayList<CommonEntity> getPublishZpList(ZpLEntity.ZpListEntity entity) {
        ArrayList<CommonEntity> mList = new ArrayList<>();
        for (int i = 0; i < zpNames.length; i++) {
            CommonEntity e = new CommonEntity();
            e.title = zpNames[i];
            e.tips = zpTips[i];
            e.itemViewId = zpItems[i];
            if (e.title.equals("职位名称"))
                e.value = entity.positionName;
            if (e.title.equals("职位分类"))
                e.value = entity.positionTypeName;
            if (e.title.equals("薪资范围"))
                e.value = entity.minMoney + "K-" + entity.maxMoney + "K";
            if (e.title.equals("有效时间"))
                e.value = entity.validTime;
            if (e.title.equals("联系电话"))
                e.value = entity.relationMobile;
            if (e.title.equals("职位要求"))
                e.value = entity.positionRequire;
            mList.add(e);
        }
        return mList;
    }

    /**
     * 获取发布信息交流的参数
     */
    public static ArrayList<CommonEntity> getPublishQzList(String type) {
        ArrayList<CommonEntity> mList = new ArrayList<>();
        for (int i = 0; i < qzNames.length; i++) {
            CommonEntity entity = new CommonEntity();
            entity.title = qzNames[i];
            entity.tips = qzTips[i];
            entity.itemViewId = qzItems[i];
            if (entity.itemViewId == 40)
                entity.value = type;
            if (entity.itemViewId == 5) {
                ArrayList<ImageEntity> mList_ = new ArrayList<>();
                mList_.add(new ImageEntity());
                entity.imgList = mList_;
            }
            mList.add(entity);
        }
        return mList;
    }

    /**
     * 重置发布信息交流的参数
     */
    public static ArrayList<CommonEntity> getPublishQzList(ArrayList<CommonEntity> mList_, String type) {
        ArrayList<CommonEntity> mList = mList_;
        for (int i = 0; i < mList_.size(); i++) {
            CommonEntity entity = mList_.get(i);
            entity.title = qzNames[i];
            entity.tips = qzTips[i];
            entity.itemViewId = qzItems[i];
            if (entity.itemViewId == 40)
                entity.value = type;
            if (entity.itemViewId == 5) {
                ArrayList<ImageEntity> tempList = new ArrayList<>();
                tempList.add(new ImageEntity());
                entity.imgList = tempList;
            }
        }

        return mList;
    }

    /**
     * 获取已填写的信息交流数据
     */
    public static ArrayList<CommonEntity> getPublishQzList(String type, String titleS, String content, ArrayList<ImageEntity> imgS) {
        ArrayList<CommonEntity> mList = new ArrayList<>();
        for (int i = 0; i < qzNames.length; i++) {
            CommonEntity entity = new CommonEntity();
            entity.title = qzNames[i];
            entity.tips = qzTips[i];
            entity.itemViewId = qzItems[i];
            if (entity.title.equals("发布类型"))
                entity.value = type;
            if (entity.title.equals("标题"))
                entity.value = titleS;
            if (entity.title.equals("详细内容"))
                entity.value = content;
            if (entity.itemViewId == 5)
                entity.imgList = imgS;
            mList.add(entity);
        }
        return mList;
    }

    /**
     * Tabs labelled product then company; the selected and unselected states both use the launcher
     * icon.
     */
    public static ArrayList<CustomTabEntity> getFirmTabList() {
        ArrayList<CustomTabEntity> mList = new ArrayList<>();
        for (String str : firmStrs) {
            mList.add(new TabEntity(str, R.mipmap.ic_launcher, R.mipmap.ic_launcher));
        }
        return mList;
    }

    /**
     * The same tabs in reversed order.
     */
    public static ArrayList<CustomTabEntity> getFirmTabList2() {
        ArrayList<CustomTabEntity> mList = new ArrayList<>();
        for (String str : firmStrs2) {
            mList.add(new TabEntity(str, R.mipmap.ic_launcher, R.mipmap.ic_launcher));
        }
        return mList;
    }

    /**
     * Counts the rows whose isCheck is set; a null or empty list gives 0.
     */
    public static int getSelctFirmNum(List<ProEnEntity.RowsBean> mList_) {
        int num = 0;
        if (mList_ != null && mList_.size() > 0) {
            for (ProEnEntity.RowsBean rowsBean : mList_) {
                if (rowsBean.isCheck) {
                    num++;
                }
            }
        }
        return num;
    }

    /**
     * Marks only the tab at index p as checked; a p outside 0..1 leaves both tabs unchecked. img
     * holds the unchecked icon and img2 the checked one.
     */
    public static ArrayList<CommonEntity> getSelectTabList(int p) {
        ArrayList<CommonEntity> mList = new ArrayList<>();
        for (int i = 0; i < selectTabName.length; i++) {
            CommonEntity entity = new CommonEntity();
            entity.name = selectTabName[i];
            entity.img = selectTabImg[i];
            entity.img2 = selectTabImg1[i];
            entity.isCheck = false;
            if (i == p) {
                entity.isCheck = true;
            }
            mList.add(entity);
        }
        return mList;
    }

    /**
     * Uses the same selection rule for the payment options, pairing each name with the image at
     * the same index.
     */
    public static ArrayList<CommonEntity> getPayStyleList(int p) {
        ArrayList<CommonEntity> mList = new ArrayList<>();
        for (int i = 0; i < payName.length; i++) {
            CommonEntity entity = new CommonEntity();
            entity.isCheck = false;
            if (i == p) {
                entity.isCheck = true;
            }
            entity.title = payName[i];
            entity.img = payImg[i];
            mList.add(entity);
        }
        return mList;
    }

    /**
     * True only when the stored user type is exactly "MLC".
     */
    public static boolean isMLS() {
        String userType = USpUtils.getInstance().getUserType();
        if (!StringUtils.isEmpty(userType) && userType.equals("MLC")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isWorker() {
        String userType = USpUtils.getInstance().getUserType();
        if (!StringUtils.isEmpty(userType) && userType.equals("WORKER")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isFollow() {
        String userType = USpUtils.getInstance().getUserType();
        if (!StringUtils.isEmpty(userType) && userType.equals("FOLLOW")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isSj() {
        String userType = USpUtils.getInstance().getUserType();
        if (!StringUtils.isEmpty(userType) && userType.equals("CHAUFFEUR")) {//CHAUFFEUR
            return true;
        } else {
            return false;
        }
    }

    /**
     * True for the personal roles WORKER, FOLLOW and CHAUFFEUR; false for an empty type and for
     * any factory code.
     */
    public static boolean isNeedHide() {
        String userType = USpUtils.getInstance().getUserType();
        if (!StringUtils.isEmpty(userType) && (userType.equals("WORKER")
                || userType.equals("FOLLOW")
                ||userType.equals("CHAUFFEUR"))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 求职者点击无效
     */
    public static boolean isAppClick() {
        String userType = USpUtils.getInstance().getUserType();
        if (StringUtils.isEmpty(userType) || !userType.equals("WORKER")) {
            return true;
        } else {
            return false;
        }
    }
}
