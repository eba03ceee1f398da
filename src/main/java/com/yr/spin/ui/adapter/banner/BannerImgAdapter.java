/*
 * Feeds banner beans to a banner carousel as full-size images. Each page is an ImageView built in
 * code, and on binding Glide loads the bean's image into it, showing a placeholder until loading
 * finishes. The context given to the constructor is kept and used for those Glide requests.
 */
package com.yr.spin.ui.adapter.banner;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.adapter.BannerAdapter;
import com.yr.spin.R;
import com.yr.spin.ui.mvp.model.BannersBean;

import java.util.List;

public class BannerImgAdapter extends BannerAdapter<BannersBean, BannerImgAdapter.BannerViewHolder> {

    private Context mContext;

    public BannerImgAdapter(Context mContext, List<BannersBean> mDatas) {
        super(mDatas);
        this.mContext = mContext;
    }


    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // No layout file is inflated; the page view is created directly and sized to fill its
        // parent, with the picture cropped to cover it.
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, BannersBean data, int position, int size) {
        Glide.with(mContext)
                .load(data.img)
                .centerCrop()
                .apply(new RequestOptions().placeholder(R.drawable.picture_image_placeholder))
                .into(holder.imageView);
    }

    /**
     * Holds the page's ImageView as a typed field so binding can load into it without casting
     * itemView.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHolder(@NonNull ImageView view) {
            super(view);
            this.imageView = view;
        }

    }
}
