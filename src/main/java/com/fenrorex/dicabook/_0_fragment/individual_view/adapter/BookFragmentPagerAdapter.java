/*
 * Pages through the static EditActivity1.sEditItem, with one page per page entry plus one more
 * when it has a front/back. getItemPosition always returns POSITION_NONE, so each
 * notifyDataSetChanged rebuilds every fragment. A caller can register a one-shot callback that
 * runs once getCount has gone 500 ms without being called, which signals that the pager has
 * stopped querying its size.
 */
package com.fenrorex.dicabook._0_fragment.individual_view.adapter;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fenrorex.dicabook._0_fragment.individual_view.BookFragment;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.edit.EditItem;

public class BookFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private final String TAG = "BookFragmentPagerAdapter";

    protected final AdapterListener adapterListener;

    private final Handler handler;
    private final Runnable timerRunnable;

    public interface AdapterListener {
        BookFragment onGetItem(int position, EditItem editItem);
    }

    public BookFragmentPagerAdapter(FragmentManager fm, final AdapterListener adapterListener) {
        // Only the visible fragment is moved to the resumed state; neighbours stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.adapterListener = adapterListener;

        // Bound to the main looper, so the callback always runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                // Clearing the field after calling makes each registered callback run at most
                // once.
                if (waitGetItemCount != null) {
                    waitGetItemCount.proceed();
                    waitGetItemCount = null;
                }
            }
        };
    }

    private BookFragmentPagerAdapter.WaitGetItemCount waitGetItemCount;
    public interface WaitGetItemCount {
        void proceed();
    }

    /**
     * A new registration replaces any pending one, and the timer starts right away so the callback
     * fires even if getCount is never called again.
     */
    public void waitGetItemCount(BookFragmentPagerAdapter.WaitGetItemCount waitGetItemCount) {
        this.waitGetItemCount = waitGetItemCount;
        resetTimer();
    }

    // Calls the pending callback once getCount() has not been called for 500 ms
    private void resetTimer() {
        if (waitGetItemCount == null) return;

        handler.removeCallbacks(timerRunnable);
        handler.postDelayed(timerRunnable, 500);
    }

    @Override
    public int getCount() {
        // Every call pushes the deadline back: calls at 0, 200 and 400 ms fire the callback at 900
        // ms.
        resetTimer();

        if (EditActivity1.sEditItem == null) return 0;

        // For example, 10 pages with a front/back gives 11.
        return (EditActivity1.sEditItem.hasFrontBack()) ? EditActivity1.sEditItem.getPageDtoLists().size() + 1 : EditActivity1.sEditItem.getPageDtoLists().size();
    }

    @Override
    public Fragment getItem(int position) {
        // Fragment creation is left to the listener, which receives the current sEditItem.
        return adapterListener.onGetItem(position, EditActivity1.sEditItem);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager discard and recreate fragments rather than reuse them.
        return FragmentStatePagerAdapter.POSITION_NONE;
    }
}
