/*
 * Shows avatars cropped to a circle, loading either a URL string or a local file through Glide
 * with one shared set of options.
 */
package com.galmevex.ozo.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galmevex.ozo.R;

import java.io.File;

/**
 * Round avatars through Glide, with the default avatar while loading and on failure.
 */
public class ImageLoaderUtils {
    /**
     * Built once and reused by both loaders, so URLs and files get the same circle crop and the
     * same default avatar.
     */
    private static final RequestOptions CIRCLE = RequestOptions.circleCropTransform()
            .placeholder(R.mipmap.ic_default_avatar)
            .error(R.mipmap.ic_default_avatar);

    public static void displayCircle(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).apply(CIRCLE).into(imageView);
    }

    public static void displayCircleFile(Context context, ImageView imageView, File file) {
        Glide.with(context).load(file).apply(CIRCLE).into(imageView);
    }
}
