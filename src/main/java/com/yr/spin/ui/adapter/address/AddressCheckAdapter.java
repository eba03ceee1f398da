/*
 * Binds each address entry to a row of the check layout. The row shows the entry's name, and its
 * text colour marks whether the entry is selected. The entry list is supplied when the adapter is
 * built.
 */
package com.yr.spin.ui.adapter.address;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yr.spin.R;
import com.yr.spin.ui.mvp.model.AddressEntity;

import java.util.List;

public class AddressCheckAdapter extends BaseQuickAdapter<AddressEntity, BaseViewHolder> {
    public AddressCheckAdapter(List<AddressEntity> data) {
        super(R.layout.adapter_address_check, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressEntity item) {

        TextView addressTxt = helper.getView(R.id.addressTxT);

        addressTxt.setText(item.name);

        // Both branches set a colour, so a recycled row never keeps the highlight of the item it
        // showed before.
        if (item.isCheck) {

            addressTxt.setTextColor(getContext().getResources().getColor(R.color.main_color1));

        } else {
            addressTxt.setTextColor(getContext().getResources().getColor(R.color.font_333333));

        }

    }
}
