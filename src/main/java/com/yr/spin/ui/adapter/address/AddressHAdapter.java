/*
 * Binds address entries to rows of the horizontal address layout, showing each name and a check
 * marker that is visible only for the selected entry; the constructor passes no data, so the list
 * is supplied later.
 */
package com.yr.spin.ui.adapter.address;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yr.spin.R;
import com.yr.spin.ui.mvp.model.AddressEntity;

public class AddressHAdapter extends BaseQuickAdapter<AddressEntity, BaseViewHolder> {
    public AddressHAdapter() {
        super(R.layout.adapter_address_hor);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressEntity item) {




        TextView addressName = helper.getView(R.id.address_name);
        View addressCheck = helper.getView(R.id.address_check);


        // Concatenating with an empty string yields the text "null" when the name is null.
        addressName.setText(item.name + "");


        if (item.isCheck) {

            addressCheck.setVisibility(View.VISIBLE);


        } else {

            addressCheck.setVisibility(View.GONE);

        }

    }

}
