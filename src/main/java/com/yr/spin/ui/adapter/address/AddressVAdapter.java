/*
 * Binds address entries to rows of the vertical address layout: a selected entry shows its check
 * image and red name text, while any other entry hides the image and uses dark text.
 */
package com.yr.spin.ui.adapter.address;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yr.spin.R;
import com.yr.spin.ui.mvp.model.AddressEntity;

public class AddressVAdapter extends BaseQuickAdapter<AddressEntity, BaseViewHolder> {
    public AddressVAdapter() {
        super(R.layout.adapter_address_ver);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressEntity item) {

        TextView addressName = helper.getView(R.id.address_name);
        ImageView addressCheck = helper.getView(R.id.address_img);
        int color;

        // Hidden first so a recycled row starts without the check image; only the checked branch
        // shows it again.
        addressCheck.setVisibility(View.GONE);

        if (item.isCheck) {

            addressCheck.setVisibility(View.VISIBLE);
            color=  R.color.red;


        } else {

            color=  R.color.font_333333;

        }
        addressName.setText(item.name + "");

        // The branch picks only a colour resource id; it is resolved to an actual colour once,
        // here.
        addressName.setTextColor(getContext().getResources().getColor(color));

    }
}
