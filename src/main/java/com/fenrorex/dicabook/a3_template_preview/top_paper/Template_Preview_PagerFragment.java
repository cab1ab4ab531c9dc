/*
 * Shows one image as a pager page, fit inside a given display size with a drop shadow. getInstance
 * packs the image source, display size and parent size into the fragment arguments, and onCreate
 * copies them into fields. onCreateView loads the source as a bitmap with Glide and scales it to
 * fit within displaySize, keeping its aspect ratio. It then resizes both the image view and the
 * root view to that size and centres the image vertically within parentH.
 */
package com.fenrorex.dicabook.a3_template_preview.top_paper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.utils.bitmap.BitmapUtils;

public class Template_Preview_PagerFragment extends Fragment {
    /**
     * Captured in onCreate and used only as the context for BitmapUtils.addShadow.
     */
    private Activity activity;

    private String item;
    public int width;
    public int height;

    private int parentW;
    /**
     * Height of the hosting area; onResourceReady uses it to work out the top margin that centres
     * the image.
     */
    private int parentH;

    private ImageView iv;

    /**
     * Bounding box the loaded bitmap is scaled to fit inside, read from the arguments in onCreate.
     */
    private Point displaySize;

    // newInstance constructor for creating fragment with arguments
    public static Template_Preview_PagerFragment getInstance(String item, Point displaySize, int parentW, int parentH) {
        Template_Preview_PagerFragment fragment = new Template_Preview_PagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("item", item);
        bundle.putInt("parentW", parentW);
        bundle.putInt("parentH", parentH);
        bundle.putParcelable("displaySize", displaySize);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Fields are only filled when arguments exist, so the fragment must come from getInstance;
        // otherwise displaySize stays null when onResourceReady reads it.
        final Bundle bundleArgs = getArguments();
        if (bundleArgs != null) {
            item = bundleArgs.getString("item");
            displaySize = bundleArgs.getParcelable("displaySize");
            parentW = bundleArgs.getInt("parentW");
            parentH = bundleArgs.getInt("parentH");
        }

        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Passing container while not attaching gives the root view layout params, which
        // onResourceReady later overwrites with the scaled size.
        final View viewHolder = inflater.inflate(R.layout.fragment_gallery_image, container, false);

        iv = viewHolder.findViewById(R.id.iv);

        // The no-arg CustomTarget asks Glide for the original size, so the scaling to displaySize
        // happens entirely in onResourceReady.
        Glide.with(this).asBitmap().load(item)
                .placeholder(R.drawable.icon_album_load)
                .error(R.drawable.icon_album_no_image)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        // Fit rule, for example with a 1080×1920 display (ratio 0.5625): a
                        // 2000×1000 bitmap (ratio 2.0) is wider, so it becomes 1080×540; a
                        // 1000×2000 bitmap (ratio 0.5) becomes 960×1920.
                        float displayRatio = (float) displaySize.x / displaySize.y;
                        float bitmapRatio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
                        int resultW = 0, resultH = 0;
                        Bitmap resizeBitmap = null;
                        if (bitmapRatio > displayRatio) {
                            resultW = displaySize.x;
                            resultH = (int) (resultW / bitmapRatio);
                            // The false filter flag scales without bilinear filtering.
                            resizeBitmap = Bitmap.createScaledBitmap(bitmap, resultW, resultH, false);
                        } else {
                            resultH = displaySize.y;
                            resultW = (int) (resultH * bitmapRatio);
                            resizeBitmap = Bitmap.createScaledBitmap(bitmap, resultW, resultH, false);
                        }

                        // The shadow is added after scaling, but the views below are sized to
                        // resultW × resultH rather than to the shadowed bitmap.
                        Bitmap shadowBitmap = BitmapUtils.addShadow(activity, resizeBitmap, 30);

                        iv.setImageBitmap(shadowBitmap);
                        // The cast needs the iv view to sit inside a RelativeLayout in
                        // fragment_gallery_image; any other parent makes it throw
                        // ClassCastException.
                        RelativeLayout.LayoutParams ivLayoutLayoutParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
                        // Centres the image vertically: with parentH 2000 and resultH 540, the
                        // margin is 730. It goes negative when the image is taller than the
                        // parent.
                        ivLayoutLayoutParams.topMargin = (parentH - resultH) / 2;
                        ivLayoutLayoutParams.width = resultW;
                        ivLayoutLayoutParams.height = resultH;
                        iv.setLayoutParams(ivLayoutLayoutParams);

                        // The root view takes the image's size, so the pager page is as large as
                        // the scaled picture.
                        ViewGroup.LayoutParams layoutParams = viewHolder.getLayoutParams();
                        layoutParams.width = resultW;
                        layoutParams.height = resultH;
                        viewHolder.setLayoutParams(layoutParams);
                    }

                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        // Shows icon_album_load while the request runs.
                        iv.setImageDrawable(placeholder);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // Shows icon_album_no_image when the source cannot be loaded.
                        iv.setImageDrawable(errorDrawable);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
        return viewHolder;
    }
}
