package com.fenrorex.dicabook.a3_template_preview.top_paper;

import android.graphics.Point;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Pager over the product's slide images; each page is a Template_Preview_PagerFragment that fits
 * its image to displaySize inside a parent of parentW x parentH.
 */
public class PagerFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private final Point displaySize;
    private final ArrayList<String> slideImgs;
    private final int parentW;
    private final int parentH;

    public PagerFragmentPagerAdapter(Point displaySize, FragmentManager fm, ArrayList<String> slideImgs, int parentW, int parentH) {
        // Only the current page is moved to resumed; neighbours stay started.
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.displaySize = displaySize;
        this.slideImgs = slideImgs;
        this.parentW = parentW;
        this.parentH = parentH;
    }

    @Override
    public int getCount() {
        // The landscape screen sets the adapter before it checks for an empty list.
        return slideImgs != null ? slideImgs.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions below getCount(), so a null list (count 0) never
        // reaches this line. Each call builds a new fragment, and the state adapter saves and
        // restores pages that leave the window.
        return Template_Preview_PagerFragment.getInstance(slideImgs.get(position), displaySize, parentW, parentH);
    }
}
