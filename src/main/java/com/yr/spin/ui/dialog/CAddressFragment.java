/*
 * A bottom-sheet dialog fragment for picking an address in three levels: province, city and
 * district. A horizontal list holds the path chosen so far, plus a "请选择" placeholder while the
 * choice is incomplete. A vertical list shows the candidates for one level, and each level's
 * candidates are cached in their own list. Tapping a path entry switches the vertical list to that
 * level. Tapping a candidate trims deeper levels from the path, inserts the choice and moves on; a
 * district choice closes the dialog and reports the path through OnItemClick. setAddressStr must
 * be called before the view is created, so that init can restore an earlier path.
 */
package com.yr.spin.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.yr.spin.R;
import com.yr.spin.network.bean.ApiResponse;
import com.yr.spin.network.retrofit.OpenPlatApi;
import com.yr.spin.ui.adapter.address.AddressHAdapter;
import com.yr.spin.ui.adapter.address.AddressVAdapter;
import com.yr.spin.ui.mvp.model.AddressEntity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 实现 Fragment 来显示 Dialog
 */
public class CAddressFragment extends JDialogFragment {
    private Context mContext;
    private View mContentView;
    private int mStyle, mTheme;
    private RecyclerView mRecycleHor, mRecycleVer;
    private AddressHAdapter mHAdapter;
    private AddressVAdapter mVAdapter;
    private List<AddressEntity> dataList;
    /**
     * The path shown in the horizontal list: each chosen level sits at the index equal to its
     * typeId, followed by the "请选择" placeholder until a district is picked.
     */
    private ArrayList<AddressEntity> mHorList;
    /**
     * Per-level candidate caches for provinces, cities and districts; null means that level has
     * not been filled yet, so a tap on that level in the path reloads it instead.
     */
    private ArrayList<AddressEntity> mProvinceList;
    private ArrayList<AddressEntity> mCityList;
    private ArrayList<AddressEntity> mDistList;
    private TextView mTvColse;
    /**
     * Name of the path entry last focused; province() marks the candidate with this name as
     * checked.
     */
    private String checkName = "";
    /**
     * Earlier selection handed in by setAddressStr and read once by init.
     */
    List<AddressEntity> oldList;
    /**
     * 点击监听
     */
    private OnItemClick onItemClick;

    /**
     * Style and theme travel in the arguments Bundle so they survive re-creation of the fragment;
     * onCreate reads them back.
     */
    public static CAddressFragment newInstance(int style, int theme) {
        CAddressFragment pFragment = new CAddressFragment();
        Bundle args = new Bundle();
        args.putInt("style", style);
        args.putInt("theme", theme);
        pFragment.setArguments(args);
        return pFragment;
    }

    /**
     * Clears every check flag so init can mark exactly one entry. The entity objects are kept by
     * reference, so later check changes in the dialog also show up in the caller's entities.
     */
    public void setAddressStr(List<AddressEntity> oldList) {
        if (oldList!=null && oldList.size()>0){
            for (AddressEntity entity : oldList) {
                entity.isCheck = false;
            }
        }
        this.oldList = oldList;
    }

    /**
     * Window size can only be set once the dialog window exists. Here it is full width, 400dp
     * tall, pinned to the bottom, with a fully transparent background.
     */
    @Override
    public void onStart() {
        super.onStart();
        mContext = getContext();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            //调整高宽，必须放在onStart方法里
            if (window != null) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(400));
                window.setGravity(Gravity.BOTTOM);
                window.setBackgroundDrawable(new ColorDrawable(0));
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only non-null when the fragment was built through newInstance.
        mStyle = getArguments().getInt("style");
        mTheme = getArguments().getInt("theme");
        setStyle(mStyle, mTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.diaglog_change_address, null);
        init();
        return mContentView;
    }

    /**
     * Wires the close button, builds both lists, seeds the path (restored or fresh), then installs
     * the two click handlers that drive the selection.
     */
    private void init() {
        mTvColse = mContentView.findViewById(R.id.cancel);
        mTvColse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mRecycleHor = mContentView.findViewById(R.id.recycle_address_change);
        mRecycleVer = mContentView.findViewById(R.id.recycle_address);
        mHAdapter = new AddressHAdapter();
        // The horizontal layout manager is for the path; the vertical one, with the default
        // orientation, is for the candidates.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycleHor.setLayoutManager(linearLayoutManager);
        mRecycleHor.setAdapter(mHAdapter);
        mVAdapter = new AddressVAdapter();
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(mContext);
        mRecycleVer.setLayoutManager(linearLayoutManager1);
        mRecycleVer.setAdapter(mVAdapter);

        dataList = new ArrayList<>();
        // Restoring treats the old list as province, city, district by index. The district is
        // marked current, its name becomes checkName, and districts are requested under the city's
        // id. No placeholder is added, because the path is complete.
        if (oldList!=null && oldList.size()>0){
            oldList.get(2).isCheck = true;
            mHorList = new ArrayList<>();
            mHorList.addAll(oldList);
            mHAdapter.setNewData(mHorList);
            checkName = mHorList.get(2).name;
            loadData("3",""+mHorList.get(1).id);
        }else {
            // Fresh start: request provinces and show only a checked "请选择" placeholder in the
            // path.
            loadData("1", "0");
            AddressEntity hint = new AddressEntity();
            hint.name = "请选择";
            hint.isCheck = true;
            mHorList = new ArrayList<>();
            mHorList.add(hint);
            mHAdapter.setNewData(mHorList);
        }

        mHAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<AddressEntity> data = adapter.getData();
                AddressEntity addressEntity = data.get(position);
                int typeId = addressEntity.typeId;
                checkName = addressEntity.name;

                // Exactly the tapped path entry ends up checked; all others are cleared.
                for (int i = 0; i <mHorList.size() ; i++) {
                    if (i == position) {
                        mHorList.get(i).isCheck = true;
                    } else {
                        mHorList.get(i).isCheck = false;
                    }
                }
                LogUtils.e("" + mHorList.size());

                // Same list instance is set again, so notifyDataSetChanged is what forces the
                // redraw.
                mHAdapter.setNewData(mHorList);
                mHAdapter.notifyDataSetChanged();
                //省
                if (typeId == 0) {
                    // typeId picks the level. A cached list is shown if there is one; otherwise it
                    // is reloaded, and city or district reloads use the ids of path entries 0 and
                    // 1 as parents.
                    if (mProvinceList != null) {
                        mVAdapter.setNewData(mProvinceList);
                    } else {
                        //获取省
                        loadData("1", "0");
                    }
                } else if (typeId == 1) {
                    if (mCityList != null) {
                        mVAdapter.setNewData(mCityList);
                    } else {
                        //获取市
                        loadData("2", "" + mHorList.get(0).id);
                    }
                } else if (typeId == 2) {
                    if (mDistList != null) {
                        mVAdapter.setNewData(mDistList);
                    } else {
                        //获取区/县
                        loadData("3", "" + mHorList.get(1).id);
                    }
                }
            }
        });

        mVAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    List<AddressEntity> data = adapter.getData();
                    // Clears all candidate check flags, then checks only the tapped one.
                    for (AddressEntity addr : data) {
                        addr.isCheck = false;
                    }
                    AddressEntity addressEntity = data.get(position);
                    int typeId = addressEntity.typeId;

                    addressEntity.isCheck = true;
                    //将要保留的数据
                    List<AddressEntity> addList = new ArrayList<>();

                    // Re-adds the placeholder when the path has none, as after restoring a
                    // complete path from oldList.
                    int addCount = 0;
                    for (int i = 0; i < mHorList.size(); i++) {
                        if ("请选择".equals(mHorList.get(i).name)){
                            addCount++;
                        }
                    }
                    if (addCount == 0) {
                        AddressEntity hint = new AddressEntity();
                        hint.name = "请选择";
                        hint.isCheck = true;
                        mHorList.add(hint);
                    }

                    // Keeps only levels shallower than the chosen one, plus the placeholder. For
                    // example, with path [provA, cityB, hint], choosing a new city (typeId 1)
                    // keeps [provA, hint]; choosing a new province (typeId 0) keeps [hint].
                    for (int i = 0; i < mHorList.size(); i++) {
                        // 标识类型的id
                        AddressEntity addressEntity1 = mHorList.get(i);
                        int id = addressEntity1.typeId;

                        if ("请选择".equals(addressEntity1.name)){
                            addressEntity1.isCheck = true;
                        }

                        if (typeId <= id && !"请选择".equals(addressEntity1.name)) {
                        } else {
                            addList.add(addressEntity1);
                        }
                    }

                    // Contents are replaced in place, so the adapter and the mHorList reference
                    // stay the same list.
                    mHorList.clear();
                    mHorList.addAll(addList);

                    //根据当前选中项重新创建条目
                    AddressEntity addressNew = new AddressEntity();
                    addressNew.name = addressEntity.name;
                    addressNew.id = addressEntity.id;
                    addressNew.parentId = addressEntity.parentId;
                    addressNew.typeId = addressEntity.typeId;
                    // Inserting at typeId works because levels 0..typeId-1 occupy the front of the
                    // trimmed path. For example, [provA, hint] plus city C at index 1 gives
                    // [provA, C, hint].
                    mHorList.add(typeId,addressNew);
                    mHAdapter.setNewData(mHorList);
                    mHAdapter.notifyDataSetChanged();
                    //地区（省）
                    if (typeId == 0) {
                        //获取市内容
                        loadData("2", "" + addressEntity.id);
                    } else if (typeId == 1) {
                        //获取区/县
                        loadData("3", "" + addressEntity.id);
                    } else if (typeId == 2) {
                        //此时为区/县，选择结束
                        dismiss();
                        // District chosen: the trailing placeholder is dropped and the names are
                        // joined with single spaces. For example, [A, B, C, hint] becomes "A B C",
                        // which is passed with the path and position 0.
                        StringBuffer stringBuffer = new StringBuffer();
                        mHorList.remove(mHorList.size()-1);
                        for (int i = 0; i < mHorList.size(); i++) {
                            if (i == mHorList.size() - 1) {
                                stringBuffer.append(mHorList.get(i).name);
                            } else {
                                stringBuffer.append(mHorList.get(i).name + " ");
                            }
                        }
                        if (onItemClick != null) {
                            onItemClick.onItemClick(mHorList, stringBuffer.toString(), 0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public OnItemClick getOnItemClick() {
        return onItemClick;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * data is the chosen path from province to district; address is the names joined with spaces;
     * the only caller here passes position 0.
     */
    public interface OnItemClick {
        void onItemClick(ArrayList<AddressEntity> data, String address, int position);
    }

    /**
     * Shows the loading overlay over the host activity and fetches the address list on the io
     * scheduler, with results delivered on the main thread. A response is logged and closes the
     * overlay, and an error also closes it.
     */
    private void loadData(String type, String parentId) {
        LoadingDialog.getInstance().show(getActivity());
        OpenPlatApi.getJkxTokenClientService()
                .getAddressThere()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponse<ArrayList<AddressEntity>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull ApiResponse<ArrayList<AddressEntity>> response) {
                        LogUtils.e(response);
                        LoadingDialog.getInstance().close();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingDialog.getInstance().close();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Stamps each entity as level 0 and checks only the one whose name equals checkName. The list
     * is then cached as the province list and shown as the candidates.
     */
    private void province(List<AddressEntity> entities) {
        mProvinceList = new ArrayList<>();
        if (entities!=null && entities.size()>0){
            for(AddressEntity addressEntity:entities) {
                addressEntity.typeId = 0;
                addressEntity.isCheck = false;
                if (addressEntity.name.equals(checkName)){
                    addressEntity.isCheck = true;
                }
            }
        }
        mProvinceList.addAll(entities);
        mVAdapter.setNewData(mProvinceList);
    }

    /**
     * Stamps each entity as level 1 and caches it as the city list; check flags are left as
     * received.
     */
    private void city(List<AddressEntity> entities) {
        mCityList = new ArrayList<>();
        if (entities!=null && entities.size()>0){
            for(AddressEntity addressEntity:entities) {
                addressEntity.typeId = 1;
            }
        }
        mCityList.addAll(entities);
        mVAdapter.setNewData(mCityList);
    }

    /**
     * Stamps each entity as level 2 and caches it as the district list shown for the final choice.
     */
    private void dist(List<AddressEntity> entities) {
        mDistList = new ArrayList<>();
        if (entities!=null && entities.size()>0){
            for(AddressEntity addressEntity:entities) {
                addressEntity.typeId = 2;
            }
        }
        mDistList.addAll(entities);
        mVAdapter.setNewData(mDistList);
    }

}
