/*
 * Adapts Glide to BannerLayout's page loading. Each call starts one asynchronous load of the given
 * URL into that page's ImageView.
 */
package com.lanrinex.onhanddaily.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanrinex.onhanddaily.widget.BannerLayout;

/**
 * BannerLayout's image loader over Glide: web URLs and file:///android_asset/ paths alike.
 */
public class GlideBannerImageLoader implements BannerLayout.ImageLoader {

    @Override
    public void displayImage(Context context, String url, ImageView imageView) {
        // Glide.with(context) ties the request to that context's lifecycle, so loads for a closed
        // screen are dropped with it.
        Glide.with(context).load(url).into(imageView);
    }
}
