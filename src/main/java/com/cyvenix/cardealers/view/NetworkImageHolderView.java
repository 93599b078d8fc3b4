package com.cyvenix.cardealers.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.cyvenix.cardealers.bean.home.BannerMo;
import com.cyvenix.cardealers.utils.ImageUntil;

/**
 * A banner page: shows the banner's image from its URL; a tap calls itemOnclick with the banner's
 * position in the list.
 */
public abstract class NetworkImageHolderView implements Holder<BannerMo> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, final int position, BannerMo data) {
        ImageUntil.loadImage(context, data.getImgUrl(), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemOnclick(position);
            }
        });
    }

    /** A tap on the page at position; subclasses say what it opens. */
    protected abstract void itemOnclick(int position);
}
