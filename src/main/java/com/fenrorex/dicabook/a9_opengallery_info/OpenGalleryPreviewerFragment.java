/*
 * Shows one image, loaded from a URL argument, inside a ProgressFragment, scaled to fit its image
 * view without changing its aspect ratio. onCreateView inflates the layout but returns the base
 * class view. onActivityCreated then installs that layout as the content and calls init. init
 * waits for layout, loads a bitmap with Glide, fits and shadows it, then shrinks the view to the
 * fitted size.
 */
package com.fenrorex.dicabook.a9_opengallery_info;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_root.ProgressFragment;
import com.fenrorex.dicabook.utils.bitmap.BitmapUtils;

public class OpenGalleryPreviewerFragment extends ProgressFragment {
    protected View view;
    protected ImageView img_detail;
    protected String imgUrl;
    private String bookVersion;
    private FragmentActivity mActivity;

    public OpenGalleryPreviewerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be set before the fragment is shown; a missing bundle throws here, and a
        // missing key gives null.
        this.imgUrl = this.getArguments().getString("img_url");
        this.bookVersion = this.getArguments().getString("bookVersion");
        this.view = inflater.inflate(R.layout.fragment_opengallery_previewer, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mActivity = getActivity();

        // The layout inflated earlier becomes the content here, so init can find img_detail only
        // after this call.
        this.setContentView(this.view);
        this.setContentShown(true);

        this.init();
    }


    private void init() {
        img_detail = view.findViewById(R.id.img_detail);

        // Glide.with rejects a destroyed activity, so no load is started once the activity is
        // finishing.
        if (!mActivity.isFinishing()) {
            // Posting defers the size read until the view has been laid out; a zero width or
            // height means nothing is loaded.
            img_detail.post(new Runnable() {
                @Override
                public void run() {
                    int _width = img_detail.getWidth();
                    int _height = img_detail.getHeight();

                    if (_width != 0 && _height != 0) {
                        int width = _width;
                        int height = _height;


                        Glide
                                .with(mActivity)
                                .asBitmap()
                                .load(imgUrl)
                                .override(width, height)
                                .error(R.drawable.icon_album_no_image)
                                .placeholder(R.drawable.icon_album_load)
                                .override(width)
                                .into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        // Pins whichever side runs out first. For a 1000x800 view
                                        // (ratio 1.25), a 2000x1000 bitmap (ratio 2.0) becomes
                                        // 1000x500, and a 1000x2000 bitmap (ratio 0.5) becomes
                                        // 400x800.
                                        float ratio = (float) width / height;
                                        float resourceRatio = (float) resource.getWidth() / resource.getHeight();

                                        int newWidth, newHeight;
                                        Bitmap outbitmap;

                                        if (resourceRatio > ratio) {
                                            newWidth = width;
                                            newHeight = (int) (newWidth / resourceRatio);
                                            outbitmap = Bitmap.createScaledBitmap(resource, newWidth, newHeight, false);
                                        } else {
                                            newHeight = height;
                                            newWidth = (int) (newHeight * resourceRatio);
                                            outbitmap = Bitmap.createScaledBitmap(resource, newWidth, newHeight, false);
                                        }

                                        outbitmap = BitmapUtils.addShadow(mActivity, outbitmap, 30);

                                        img_detail.setImageBitmap(outbitmap);

                                        // The view is resized to the fitted size, so it wraps the
                                        // image rather than the whole area measured earlier.
                                        ViewGroup.LayoutParams params = img_detail.getLayoutParams();

                                        params.width = newWidth;
                                        params.height = newHeight;

                                        img_detail.setLayoutParams(params);
                                    }

                                    // Nothing is released here; the view keeps the last bitmap it
                                    // was given.
                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) { }
                                });
                    }
                }
            });
        }
    }
}
