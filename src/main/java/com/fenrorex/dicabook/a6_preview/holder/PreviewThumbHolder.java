/*
 * Holds the binding for one preview thumbnail in a RecyclerView, and turns off hardware drawing
 * for the thumbnail image when the holder is built.
 */
package com.fenrorex.dicabook.a6_preview.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.databinding.ViewPreviewThumbBinding;

public class PreviewThumbHolder extends RecyclerView.ViewHolder{
    public final ViewPreviewThumbBinding binding;

    public PreviewThumbHolder(ViewPreviewThumbBinding binding) {
        super(binding.getRoot());
        this.binding = binding;

        // With a software layer type, the image view is drawn without hardware acceleration.
        binding.imgItem.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
}
