/*
 * Binds SortModel rows into a city list, showing each name and a letter header only on the first
 * row of each letter group. getSectionForPosition and getPositionForSection work together to find
 * that first row, so the data must already be grouped by sortLetters.
 */
package com.yr.spin.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yr.spin.R;
import com.yr.spin.ui.mvp.model.SortModel;

import java.util.List;

public class CityAdapter extends BaseQuickAdapter<SortModel, BaseViewHolder> {
    public CityAdapter(List<SortModel> data) {
        super(R.layout.adapter_item_city,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SortModel item) {
        helper.setText(R.id.sortNameTv, item.name);
        TextView textView = helper.getView(R.id.catalog);
        textView.setText(item.sortLetters);
        // Example with rows "A", "A", "B": row 1 maps to section 'A', whose first position is 0,
        // so its header hides. Row 2 is the first row for 'B', so its header shows.
        int section = getSectionForPosition(helper.getPosition());
        if (helper.getPosition() == getPositionForSection(section)) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    //--------------------------------------------根据首字母定位--------------------------------------------
    public int getSectionForPosition(int position) {
        // The section is the character code of the first letter, not a list index; an empty
        // sortLetters throws here.
        return getData().get(position).sortLetters.charAt(0);
    }

    public int getPositionForSection(int section) {
        // A linear scan, so each bind costs time in proportion to the list size. It returns -1
        // when no row's upper-cased first letter equals the section.
        for (int i = 0; i < getData().size(); i++) {
            String sortStr = getData().get(i).sortLetters;
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }
}
