/*
 * Drives a settings-style list of CommonEntity rows; each entity's itemViewId selects one of
 * thirteen registered layouts, and convert routes the row to a matching init method. Text rows, a
 * switch, editable fields and an image grid are bound here, while the line layouts have no binding
 * branch. Edits flow back into the entities: edit rows copy typed text into value, the image grid
 * removes entries from imgList, and the switch forwards changes to an ISettingPresenter. The
 * switch listener is only attached if a presenter was set before binding, and the picker is
 * launched from the activity given to setBaseActivity.
 */
package com.yr.spin.ui.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.yr.spin.R;
import com.yr.spin.base.BaseActivity;
import com.yr.spin.base.GlideEngine;
import com.yr.spin.ui.mvp.model.CommonEntity;
import com.yr.spin.ui.mvp.presenter.ISettingPresenter;

import java.util.ArrayList;

public class MyItemAdapter extends BaseMultiItemQuickAdapter<CommonEntity, BaseViewHolder>{

    /**
     * Item types, each tied to a layout in the constructor; convert compares entity.itemViewId
     * against them. VIEW and VIEW2 share one binder, as do EDIT3 and EDIT4.
     */
    public static final int MY_ITEM_VIEW = 1;
    public static final int MY_ITEM_VIEW2 = 10;
    public static final int MY_ITEM_VIEW3 = 100;
    public static final int MY_ITEM_VIEW4 = 11;
    public static final int MY_ITEM_LINE = 2;
    public static final int MY_ITEM_LINE2 = 20;
    public static final int MY_ITEM_LINE3 = 200;
    public static final int MY_ITEM_SWITCH = 3;
    public static final int ITEM_EDIT = 4;
    public static final int ITEM_EDIT2 = 40;
    public static final int ITEM_EDIT3 = 400;
    public static final int ITEM_EDIT4 = 4000;
    public static final int ITEM_IMG = 5;

    /**
     * Stays null unless setiSettingPresenter is called, in which case switch rows show their state
     * but report no changes.
     */
    private ISettingPresenter iSettingPresenter;
    /**
     * The activity from which initImg launches the image picker, so the picker's result is
     * delivered to that activity.
     */
    private BaseActivity baseActivity;

    public void setiSettingPresenter(ISettingPresenter iSettingPresenter) {
        this.iSettingPresenter = iSettingPresenter;
    }

    public void setBaseActivity(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    public MyItemAdapter(ArrayList<CommonEntity> data) {
        super(data);
        addItemType(MY_ITEM_VIEW, R.layout.adapter_my_item);
        addItemType(MY_ITEM_VIEW2, R.layout.adapter_my_item2);
        addItemType(MY_ITEM_VIEW3, R.layout.adapter_my_item3);
        addItemType(MY_ITEM_VIEW4, R.layout.adapter_my_item4);
        addItemType(MY_ITEM_LINE, R.layout.adapter_my_line);
        addItemType(MY_ITEM_LINE2, R.layout.adapter_my_line2);
        addItemType(MY_ITEM_LINE3, R.layout.adapter_my_line3);
        addItemType(MY_ITEM_SWITCH, R.layout.adapter_my_switch);
        addItemType(ITEM_EDIT, R.layout.adapter_my_edite);
        addItemType(ITEM_EDIT2, R.layout.adapter_my_edite2);
        addItemType(ITEM_EDIT3, R.layout.adapter_my_edite3);
        addItemType(ITEM_EDIT4, R.layout.adapter_my_edite4);
        addItemType(ITEM_IMG, R.layout.adapter_my_img);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CommonEntity entity) {
        // Any itemViewId without a branch here, such as the three line types, is inflated but gets
        // no data.
        if (entity.itemViewId == MY_ITEM_VIEW || entity.itemViewId == MY_ITEM_VIEW2){
            initMyItem(baseViewHolder, entity);
        }else if (entity.itemViewId == MY_ITEM_VIEW3){
            initMyItem3(baseViewHolder, entity);
        }else if (entity.itemViewId == MY_ITEM_VIEW4){
            initMyItem4(baseViewHolder, entity);
        } else if (entity.itemViewId == MY_ITEM_SWITCH){
            initMySwitch(baseViewHolder, entity);
        } else if (entity.itemViewId == ITEM_EDIT){
            initEdit(baseViewHolder, entity);
        } else if (entity.itemViewId == ITEM_EDIT2){
            initEdit2(baseViewHolder, entity);
        } else if (entity.itemViewId == ITEM_EDIT3 || entity.itemViewId == ITEM_EDIT4){
            initEdit3(baseViewHolder, entity);
        } else if (entity.itemViewId == ITEM_IMG){
            initImg(baseViewHolder, entity);
        }
    }


    private void initMyItem(BaseViewHolder baseViewHolder, CommonEntity entity) {
        baseViewHolder.setText(R.id.mMyItName, entity.title);
        baseViewHolder.setText(R.id.mMyItTips, entity.tips);
        View mMyItLine = baseViewHolder.getView(R.id.mMyItLine);
        ImageView mMyItImg = baseViewHolder.getView(R.id.mMyItImg);
        // The divider and icon are reset before the check because holders are reused; when
        // headImgShow is true, the entity's img resource replaces the divider.
        mMyItLine.setVisibility(View.VISIBLE);
        mMyItImg.setVisibility(View.GONE);
        if (entity.headImgShow){
            baseViewHolder.setImageResource(R.id.mMyItImg, entity.img);
            mMyItImg.setVisibility(View.VISIBLE);
            mMyItLine.setVisibility(View.GONE);
        }
    }

    private void initMyItem3(BaseViewHolder baseViewHolder, CommonEntity entity) {
        baseViewHolder.setText(R.id.mMyItName, entity.title);
        ImageView mMyIt3Img = baseViewHolder.getView(R.id.mMyIt3Img);
        RequestOptions options = new RequestOptions().placeholder(R.drawable.picture_image_placeholder);
        // imgUrl is loaded exactly as given, without the HOST_IMAGE prefix used elsewhere in these
        // adapters.
        Glide.with(getContext())
                .load(entity.imgUrl)
                .apply(options)
                .into(mMyIt3Img);
    }

    private void initMyItem4(BaseViewHolder baseViewHolder, CommonEntity entity) {
        baseViewHolder.setText(R.id.mMyIt4Name, entity.title);
        baseViewHolder.setText(R.id.mMyIt4Name2, entity.tips);
    }

    private void initMySwitch(BaseViewHolder baseViewHolder, CommonEntity entity) {
        baseViewHolder.setText(R.id.mMySwitchName, entity.title);
        Switch mMyItemSwitch = baseViewHolder.getView(R.id.mMyItemSwitch);
        // The checked state comes from isCheck; each toggle calls requestMDR with the new value,
        // and isCheck itself is not updated here.
        mMyItemSwitch.setChecked(entity.isCheck);
        if (iSettingPresenter != null){
            mMyItemSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                iSettingPresenter.requestMDR(isChecked);
            });
        }
    }

    private void initEdit(BaseViewHolder baseViewHolder, CommonEntity commonEntity) {
        // The holder is kept out of recycling so the watcher added below stays tied to this one
        // entity and cannot write another row's text into it.
        baseViewHolder.setIsRecyclable(false);
        baseViewHolder.setText(R.id.mEditTitle, commonEntity.title);
        EditText mEditValue = baseViewHolder.getView(R.id.mEditValue);
        TextView mEditValueUnit = baseViewHolder.getView(R.id.mEditValueUnit);
        mEditValue.setHint(commonEntity.tips);
        mEditValueUnit.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(commonEntity.unit)){
            mEditValueUnit.setVisibility(View.VISIBLE);
            mEditValueUnit.setText(commonEntity.unit);
        }
        // A null or empty value clears the field, so the hint taken from tips shows instead.
        if (StringUtils.isEmpty(commonEntity.value)) {
            mEditValue.setText("");
        } else {
            mEditValue.setText(commonEntity.value);
        }
        // The watcher is added after setText, so the initial fill does not trigger it; every later
        // edit copies the full text into commonEntity.value.
        mEditValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                commonEntity.value = editable.toString();
            }
        });
    }

    private void initEdit2(BaseViewHolder baseViewHolder, CommonEntity commonEntity) {
        baseViewHolder.setText(R.id.mEditTitle, commonEntity.title);
        TextView mEditValue = baseViewHolder.getView(R.id.mEditValue);
        // This row is cast to a TextView and gets no watcher, so it only displays value; any
        // change has to be made on the entity itself.
        mEditValue.setText(commonEntity.value);
        mEditValue.setHint(commonEntity.tips);
    }

    private void initEdit3(BaseViewHolder baseViewHolder, CommonEntity commonEntity) {
        baseViewHolder.setText(R.id.mEditTitle, commonEntity.title);
        EditText mEditValue = baseViewHolder.getView(R.id.mEditValue);
        // The watcher from this view's previous bind is kept as a tag keyed by R.id.mEditValue and
        // removed before setText. Without this, a holder moving from entity A to entity B would
        // fire A's watcher on setText(B.value), overwrite A.value, and pile up watchers.
        if (mEditValue.getTag(R.id.mEditValue) instanceof TextWatcher) {
            mEditValue.removeTextChangedListener((TextWatcher) mEditValue.getTag(R.id.mEditValue));
        }
        mEditValue.setText(commonEntity.value);
        mEditValue.setHint(commonEntity.tips);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                commonEntity.value = editable.toString();
            }
        };
        mEditValue.addTextChangedListener(watcher);
        // Stored so that the next bind of this view can find the watcher and remove it.
        mEditValue.setTag(R.id.mEditValue, watcher);
    }

    private void initImg(BaseViewHolder baseViewHolder, CommonEntity commonEntity) {
        RecyclerView mImgRecycleView = baseViewHolder.getView(R.id.mImgRecycleView);
        // Sets up a two-column grid with a new ImageEnAdapter built on every bind over
        // commonEntity.imgList.
        mImgRecycleView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        ImageEnAdapter mImgAdapter = new ImageEnAdapter(R.layout.adapter_img, commonEntity.imgList);
        mImgRecycleView.setAdapter(mImgAdapter);
        mImgAdapter.setOnItemClickListener((adapter, view, position) -> {
            // an entry without a path is the "add image" slot
            if(commonEntity.imgList.get(position).path==null){
                    // Opens the gallery for multi-selecting up to 9 compressed images. The result
                    // is delivered to baseActivity under request code 188, not to this adapter.
                    PictureSelector.create(baseActivity)
                            .openGallery(PictureMimeType.ofImage())
                            .selectionMode(PictureConfig.MULTIPLE)
                            .compress(true)
                            .maxSelectNum(9)
                            .isSingleDirectReturn(false)
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .forResult(188);
            }
        });
        mImgAdapter.addChildClickViewIds(R.id.mEDel);
        mImgAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Delete removes the tapped entry from the entity's imgList by position and then
                // redraws the whole grid, so later positions shift down; removing index 1 of 3
                // makes the old index 2 the new index 1.
                if (view.getId() == R.id.mEDel) {
                    commonEntity.imgList.remove(position);
                    mImgAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
