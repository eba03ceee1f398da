/*
 * Builds a bottom sheet from dialog_ios_sheet: the constructor finds the views and sets up a
 * vertical list with its own adapter, and the chained setters fill the title, the choices and the
 * cancel button before the caller shows it.
 */
package com.yr.spin.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yr.spin.R;
import com.yr.spin.ui.mvp.model.CommonEntity;

import java.util.List;

/**
 * Bottom action sheet: a title, a list of choices (each CommonEntity's name, with its icon when
 * it has one) and a cancel button. Picking a choice runs the listener, then closes the sheet.
 */
public class IosSheetDialog extends PopupDialog {
    private TextView mTvTitle, mTvCancel;
    private RecyclerView mRecyclerView;
    private SheetAdapter mAdapter;

    public IosSheetDialog(Context context) {
        super(context, R.layout.dialog_ios_sheet, R.style.FullScreenDialog);
        initView();
    }

    private void initView() {
        // Pinned to the bottom and stretched to the screen's width.
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTvTitle = (TextView) findViewById(R.id.mSheetTitle);
        mTvCancel = (TextView) findViewById(R.id.mSheetCancel);
        mRecyclerView = (RecyclerView) findViewById(R.id.mSheetList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new SheetAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // The cancel button closes the sheet even when setNegativeButton is never called.
        mTvCancel.setOnClickListener(view -> dismiss());
    }

    public IosSheetDialog setDialogTitle(String title) {
        mTvTitle.setText(title);
        mTvTitle.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * @param cancelable whether back and a touch outside close the sheet
     */
    public IosSheetDialog setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public IosSheetDialog setNegativeButton(String text, final View.OnClickListener listener) {
        mTvCancel.setText(text);
        // This listener replaces the default one, so the click runs the caller's code before
        // closing.
        mTvCancel.setOnClickListener(view -> {
            if (listener != null) {
                listener.onClick(view);
            }
            dismiss();
        });
        return this;
    }

    public IosSheetDialog setSheetList(List<CommonEntity> list, final OnItemClickListener listener) {
        // The new list replaces any earlier choices; positions given to the listener are indexes
        // into it.
        mAdapter.setNewInstance(list);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A null listener makes a pick just close the sheet.
            if (listener != null) {
                listener.onItemClick(adapter, view, position);
            }
            dismiss();
        });
        return this;
    }

    /**
     * Binds each CommonEntity to item_ios_sheet: the name always, the icon only when there is one.
     */
    private static class SheetAdapter extends BaseQuickAdapter<CommonEntity, BaseViewHolder> {
        SheetAdapter() {
            super(R.layout.item_ios_sheet);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, CommonEntity item) {
            holder.setText(R.id.mSheetItemName, item.name);
            // An img of 0 means the choice has no icon.
            if (item.img != 0) {
                holder.setImageResource(R.id.mSheetItemImg, item.img);
            }
            // Set on every bind, since rows are recycled: a row that showed an icon must hide it
            // when reused for a choice without one.
            holder.setGone(R.id.mSheetItemImg, item.img == 0);
        }
    }
}
