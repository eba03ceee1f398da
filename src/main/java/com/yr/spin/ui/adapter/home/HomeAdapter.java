/*
 * Renders the home screen as one multi-type list. Each HomeEntity's itemViewId picks both the
 * layout registered in the constructor and the private method that convert uses to bind it.
 * Sections that hold lists (categories, group buys, hot news, factories) get a nested RecyclerView
 * with a fresh child adapter over the matching list field of the entity. Every tap handler except
 * the keyboard search action first checks login through USpUtils; a logged-out user gets a
 * register or bind-account dialog, and a logged-in user is sent to the target activity. The
 * factory phone tap is the only path that goes through the presenter given to setHomePresenter.
 */
package com.yr.spin.ui.adapter.home;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.yr.spin.R;
import com.yr.spin.constant.UserPreference;
import com.yr.spin.ui.activity.JsWebActivity;
import com.yr.spin.ui.activity.WebActivity;
import com.yr.spin.ui.activity.home.FirmDetailActivity;
import com.yr.spin.ui.activity.home.FirmListActivity;
import com.yr.spin.ui.activity.home.SearchActivity;
import com.yr.spin.ui.activity.home.HotListActivity;
import com.yr.spin.ui.activity.login.LoginActivity;
import com.yr.spin.ui.activity.login.RegisterSActivity;
import com.yr.spin.ui.activity.pt.PdActivity;
import com.yr.spin.ui.activity.pt.PdDetailActivity;
import com.yr.spin.ui.activity.zp.WYQZActivity;
import com.yr.spin.ui.activity.zp.ZpListActivity;
import com.yr.spin.ui.adapter.banner.BannerImgAdapter;
import com.yr.spin.ui.dialog.IosPopupPhoneDialog;
import com.yr.spin.ui.mvp.model.BannersBean;
import com.yr.spin.ui.mvp.model.HEntity;
import com.yr.spin.ui.mvp.model.HomeEntity;
import com.yr.spin.ui.mvp.model.HomeTypeEntity;
import com.yr.spin.ui.mvp.model.PdListEntity;
import com.yr.spin.ui.mvp.presenter.IHomePresenter;
import com.yr.spin.utils.USpUtils;

import java.util.List;

public class HomeAdapter extends BaseMultiItemQuickAdapter<HomeEntity, BaseViewHolder> {

    /**
     * Item type ids: convert binds only these seven values, so each HomeEntity.itemViewId must be
     * one of them and must also have a layout paired with it in the constructor.
     */
    public static final int HOME_ITEM_SEARCH = 1;
    public static final int HOME_ITEM_HOR = 2;
    public static final int HOME_ITEM_TIPS = 3;
    public static final int HOME_ITEM_BANNER = 4;
    public static final int HOME_ITEM_MAKE = 5;
    public static final int HOME_ITEM_NEWS_HOTS = 6;
    public static final int HOME_ITEM_SHOPING = 7;
    /**
     * Used only by the factory phone tap in itemShop; while it is null, that tap does nothing
     * after the login check passes.
     */
    private IHomePresenter homePresenter;

    /**
     * The phone tap handler reads this field when the tap happens, not at bind time, so a
     * presenter set after the rows are bound is still used.
     */
    public void setHomePresenter(IHomePresenter homePresenter) {
        this.homePresenter = homePresenter;
    }

    /**
     * Pairs each type id with its row layout; the base adapter inflates the layout that matches an
     * entity's item type, and convert then fills it in.
     */
    public HomeAdapter(List<HomeEntity> data) {
        super(data);
        addItemType(HOME_ITEM_SEARCH, R.layout.adapter_home_search);
        addItemType(HOME_ITEM_HOR, R.layout.adapter_home_hor);
        addItemType(HOME_ITEM_TIPS, R.layout.adapter_home_tips);
        addItemType(HOME_ITEM_BANNER, R.layout.adapter_home_banner);
        addItemType(HOME_ITEM_MAKE, R.layout.adapter_home_make_list);
        addItemType(HOME_ITEM_NEWS_HOTS, R.layout.adapter_home_hot_list);
        addItemType(HOME_ITEM_SHOPING, R.layout.adapter_home_shop_list);
    }

    @Override
    protected void convert(BaseViewHolder holder, HomeEntity item) {
        // There is no default branch, so an itemViewId outside the seven constants leaves the
        // row's views exactly as inflated, with no text, images or listeners.
        switch (item.itemViewId) {
            case HOME_ITEM_SEARCH:
                search(holder, item);
                break;
            case HOME_ITEM_HOR:
                itemHor(holder, item);
                break;
            case HOME_ITEM_TIPS:
                itemTips(holder, item);
                break;
            case HOME_ITEM_BANNER:
                itemBanner(holder, item);
                break;
            case HOME_ITEM_MAKE:
                itemMake(holder, item);
                break;
            case HOME_ITEM_NEWS_HOTS:
                itemHot(holder, item);
                break;
            case HOME_ITEM_SHOPING:
                itemShop(holder, item);
                break;
        }
    }

    /**
     * 搜索
     */
    private void search(BaseViewHolder holder, HomeEntity item) {
        // Two entry points share this field: the keyboard search action, which needs no login, and
        // a plain tap on the field, which does.
        EditText editText = holder.getView(R.id.mHomeSearchEt);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //隐藏软键盘
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Only the search action is consumed: it hides the keyboard and opens the
                    // search screen. Other editor actions return false and get default handling.
                    KeyboardUtils.hideSoftInput(editText);
                    // The current text goes to SearchActivity as the "name" extra, even when it is
                    // an empty string.
                    getContext().startActivity(new Intent(getContext(), SearchActivity.class).putExtra("name", editText.getText().toString()));
                    return true;
                }
                return false;
            }
        });
        // A tap on the field is separate from the keyboard action: it does not search, it opens
        // the factory list once login is confirmed.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login gate: when USpUtils reports a logged-out user, a dialog offers register
                // (RegisterSActivity) as the positive button and bind account (LoginActivity) as
                // the negative one, and the method returns without navigating. The same block
                // guards every tap handler further down.
                if (!USpUtils.getInstance().loginStatu()) {
                    new IosPopupPhoneDialog(getContext()).setTitle("提示")
                            .setMessage("绑定账号/注册")
                            .setPositiveButton("注册", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getContext().startActivity(new Intent(getContext(), RegisterSActivity.class));
                                }
                            })
                            .setNegativeButton("绑定账号", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getContext().startActivity(new Intent(getContext(), LoginActivity.class));
                                }
                            })
                            .show();
                    return;
                }
                Intent intent = new Intent(getContext(), FirmListActivity.class);
                // An empty factoryType is sent here, unlike the category grid, which passes the
                // tapped category's own factoryType.
                intent.putExtra("factoryType", "");
                getContext().startActivity(intent);
            }
        });
    }


    /**
     * 行业分类
     */
    private void itemHor(BaseViewHolder holder, HomeEntity item) {
        RecyclerView horRecycle = holder.getView(R.id.mHomeHorRecycle);
        // Five columns, so for example ten categories fill two rows of five.
        horRecycle.setLayoutManager(new GridLayoutManager(getContext(), 5));
        // A new child adapter is built on every bind over the entity's typeList, so the grid shows
        // whatever list the entity holds at that moment.
        HomeHorAdapter horAdapter = new HomeHorAdapter(item.typeList);
        horRecycle.setAdapter(horAdapter);
        horAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (!USpUtils.getInstance().loginStatu()) {
                new IosPopupPhoneDialog(getContext()).setTitle("提示")
                        .setMessage("绑定账号/注册")
                        .setPositiveButton("注册", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getContext().startActivity(new Intent(getContext(), RegisterSActivity.class));
                            }
                        })
                        .setNegativeButton("绑定账号", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getContext().startActivity(new Intent(getContext(), LoginActivity.class));
                            }
                        })
                        .show();
                return;
            }
            // The child adapter was built on this same list, so its click position indexes
            // typeList directly.
            HomeTypeEntity homeTypeEntity = item.typeList.get(position);
            // Two category names are matched by exact string and open the recruitment and
            // job-seeking screens; any other entry opens the factory list with that entry's
            // factoryType.
            if ("我要招聘".equals(homeTypeEntity.name)) {
                getContext().startActivity(new Intent(getContext(), ZpListActivity.class));
            } else if ("我要求职".equals(homeTypeEntity.name)) {
                getContext().startActivity(new Intent(getContext(), WYQZActivity.class));
            } else {
                Intent intent = new Intent(getContext(), FirmListActivity.class);
                intent.putExtra("factoryType", homeTypeEntity.factoryType);
                getContext().startActivity(intent);
            }
        });
    }


    /**
     * 分区标题
     */
    private void itemTips(BaseViewHolder holder, HomeEntity item) {
        TextView hdTxt = holder.getView(R.id.mHomeTipsHdTxt);
        ImageView hdImg = holder.getView(R.id.mHomeTipsHdImg);
        hdTxt.setText(item.title);
        // item.img is a drawable resource id and is applied as the background, not as the image
        // source.
        hdImg.setBackgroundResource(item.img);
        LinearLayout mHomeTipsMore = holder.getView(R.id.mHomeTipsMore);
        mHomeTipsMore.setOnClickListener(v -> {
            if (!USpUtils.getInstance().loginStatu()) {
                new IosPopupPhoneDialog(getContext()).setTitle("提示")
                        .setMessage("绑定账号/注册")
                        .setPositiveButton("注册", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getContext().startActivity(new Intent(getContext(), RegisterSActivity.class));
                            }
                        })
                        .setNegativeButton("绑定账号", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getContext().startActivity(new Intent(getContext(), LoginActivity.class));
                            }
                        })
                        .show();
                return;
            }
            // Only these two titles navigate; for any other title with the more link shown, the
            // tap does nothing after the login check.
            switch (item.title) {
                case "行业热点":
                    getContext().startActivity(new Intent(getContext(), HotListActivity.class));
                    break;
                case "采购拼团":
                    getContext().startActivity(new Intent(getContext(), PdActivity.class));
                    break;
            }
        });
        // The link is reset to GONE before the check because rows are recycled; without the reset,
        // a row that once showed more would keep it for a section whose isShowMore is false.
        mHomeTipsMore.setVisibility(View.GONE);
        if (item.isShowMore) {
            mHomeTipsMore.setVisibility(View.VISIBLE);
        }
    }

    /**
     * banner
     */
    private void itemBanner(BaseViewHolder holder, HomeEntity item) {
        Banner homeBanner = holder.getView(R.id.mHomeBanner);
        // The banner pages come from bannerList; the indicator dots are centered, and the 10 dp
        // corner radius is converted to pixels for the current screen density.
        homeBanner.setAdapter(new BannerImgAdapter(getContext(), item.bannerList));
        homeBanner.setIndicatorGravity(IndicatorConfig.Direction.CENTER);
        homeBanner.setIndicator(new CircleIndicator(getContext()));
        homeBanner.setBannerRound(SizeUtils.dp2px(10));
        // start() is called after the adapter and indicator are set, so playback begins with the
        // full configuration in place.
        homeBanner.start();
        homeBanner.setOnBannerListener((data, position) -> {
            if (!USpUtils.getInstance().loginStatu()) {
                new IosPopupPhoneDialog(getContext()).setTitle("提示")
                        .setMessage("绑定账号/注册")
                        .setPositiveButton("注册", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getContext().startActivity(new Intent(getContext(), RegisterSActivity.class));
                            }
                        })
                        .setNegativeButton("绑定账号", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getContext().startActivity(new Intent(getContext(), LoginActivity.class));
                            }
                        })
                        .show();
                return;
            }
            // The position indexes bannerList; a null entry or one with an empty url is ignored,
            // and otherwise its url opens in WebActivity.
            BannersBean bean = item.bannerList.get(position);
            if (bean != null && !StringUtils.isEmpty(bean.url)) {
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("url", bean.url);
                getContext().startActivity(intent);
            }
        });
    }


    /**
     * 采购拼团
     */
    private void itemMake(BaseViewHolder holder, HomeEntity item) {
        RecyclerView makeRecycleView = holder.getView(R.id.mHMakeRecycleView);
        // A vertical list of group-buy entries built from makeList on each bind.
        makeRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        HomeMakeAdapter homeMakeAdapter = new HomeMakeAdapter(item.makeList);
        makeRecycleView.setAdapter(homeMakeAdapter);
        homeMakeAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (!USpUtils.getInstance().loginStatu()) {
                new IosPopupPhoneDialog(getContext()).setTitle("提示")
                        .setMessage("绑定账号/注册")
                        .setPositiveButton("注册", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getContext().startActivity(new Intent(getContext(), RegisterSActivity.class));
                            }
                        })
                        .setNegativeButton("绑定账号", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getContext().startActivity(new Intent(getContext(), LoginActivity.class));
                            }
                        })
                        .show();
                return;
            }
            // Only the entry's id is passed, under the "id" extra, to the group-buy detail screen.
            PdListEntity bean = item.makeList.get(position);
            Intent intent = new Intent(getContext(), PdDetailActivity.class);
            intent.putExtra("id", bean.id);
            getContext().startActivity(intent);
        });
    }

    /**
     * 行业热点
     */
    private void itemHot(BaseViewHolder holder, HomeEntity item) {
        RecyclerView hHotRecycle = holder.getView(R.id.mHHotRecycle);
        hHotRecycle.setLayoutManager(new LinearLayoutManager(getContext()));
        HomeHotAdapter homeHotAdapter = new HomeHotAdapter(item.hotList);
        hHotRecycle.setAdapter(homeHotAdapter);
        homeHotAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (!USpUtils.getInstance().loginStatu()) {
                new IosPopupPhoneDialog(getContext()).setTitle("提示")
                        .setMessage("绑定账号/注册")
                        .setPositiveButton("注册", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getContext().startActivity(new Intent(getContext(), RegisterSActivity.class));
                            }
                        })
                        .setNegativeButton("绑定账号", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getContext().startActivity(new Intent(getContext(), LoginActivity.class));
                            }
                        })
                        .show();
                return;
            }
            // Every hot-news item opens the same APP_HY_HOT address in JsWebActivity, and the
            // tapped item is identified only by its id passed as a separate extra.
            HEntity.TradeNewsBean item1 = item.hotList.get(position);
            Intent intent = new Intent(getContext(), JsWebActivity.class);
            intent.putExtra("url", UserPreference.APP_HY_HOT);
            intent.putExtra("id", item1.id);
            getContext().startActivity(intent);
        });
    }

    /**
     * 厂家列表
     */
    private void itemShop(BaseViewHolder holder, HomeEntity item) {
        RecyclerView shopRecycle = holder.getView(R.id.mHShopRecycle);
        shopRecycle.setLayoutManager(new LinearLayoutManager(getContext()));
        HomeShopAdapter homeShopAdapter = new HomeShopAdapter(item.shopList);
        shopRecycle.setAdapter(homeShopAdapter);
        // Registering the phone view as a child-click view routes taps on it to the child listener
        // below instead of the row's item listener.
        homeShopAdapter.addChildClickViewIds(R.id.mHShopTel);
        homeShopAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (!USpUtils.getInstance().loginStatu()) {
                new IosPopupPhoneDialog(getContext()).setTitle("提示")
                        .setMessage("绑定账号/注册")
                        .setPositiveButton("注册", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getContext().startActivity(new Intent(getContext(), RegisterSActivity.class));
                            }
                        })
                        .setNegativeButton("绑定账号", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getContext().startActivity(new Intent(getContext(), LoginActivity.class));
                            }
                        })
                        .show();
                return;
            }
            HEntity.FactoryListBean bean = item.shopList.get(position);
            // The factory id and mobile go to the presenter's requestVipTel; when no presenter has
            // been set, the tap is dropped with no feedback.
            if (homePresenter != null) {
                homePresenter.requestVipTel(bean.factoryId, bean.mobile);
            }
        });

        // A tap anywhere else on a factory row opens its detail screen, with factoryId passed as
        // the "id" extra.
        homeShopAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (!USpUtils.getInstance().loginStatu()) {
                new IosPopupPhoneDialog(getContext()).setTitle("提示")
                        .setMessage("绑定账号/注册")
                        .setPositiveButton("注册", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getContext().startActivity(new Intent(getContext(), RegisterSActivity.class));
                            }
                        })
                        .setNegativeButton("绑定账号", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getContext().startActivity(new Intent(getContext(), LoginActivity.class));
                            }
                        })
                        .show();
                return;
            }
            HEntity.FactoryListBean bean = item.shopList.get(position);
            Intent intent = new Intent(getContext(), FirmDetailActivity.class);
            intent.putExtra("id", bean.factoryId);
            getContext().startActivity(intent);
        });

    }

}
