/*
 * Builds a fixed-size layout holding one image stretched to the given width and height. When the
 * ad has an image URL, it downloads and decodes the image on a new background thread, then sets
 * the bitmap on the UI thread through the image's post.
 */
package com.britelix.inmobi.sdk.views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.InputStream;
import java.net.URL;

import app.banner.AdInfo;

/**
 * The view of a house banner: the creative image of its ad, fetched off the main thread.
 */
public class InmobiRelativeLayout extends RelativeLayout {

    public InmobiRelativeLayout(Activity activity, AdInfo info, int width, int height) {
        super(activity);
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setContentDescription(info.name);
        addView(image, new LayoutParams(width, height));
        // With an empty or null URL no thread starts and the image stays blank.
        if (!TextUtils.isEmpty(info.imageUrl)) {
            new Thread(() -> {
                try (InputStream in = new URL(info.imageUrl).openStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        // Views may only be changed on the main thread, so the bitmap is posted to
                        // the image rather than set here; a null bitmap from undecodable data
                        // leaves the image blank.
                        image.post(() -> image.setImageBitmap(bitmap));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).start();
        }
    }
}
