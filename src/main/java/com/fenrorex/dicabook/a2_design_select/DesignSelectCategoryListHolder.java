/*
 * Holds one category grid item's view binding for the adapter, and hides ivAIComplete whenever a
 * holder is created.
 */
package com.fenrorex.dicabook.a2_design_select;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.databinding.ItemDesignSelectCategoryItemBinding;

class DesignSelectCategoryListHolder extends RecyclerView.ViewHolder {
    public final ItemDesignSelectCategoryItemBinding binding;

    public DesignSelectCategoryListHolder(ItemDesignSelectCategoryItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
        binding.ivAIComplete.setVisibility(View.GONE);
    }
}
