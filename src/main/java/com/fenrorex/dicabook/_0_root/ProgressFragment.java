package com.fenrorex.dicabook._0_root;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenrorex.dicabook.databinding.FragmentProgressBinding;

/**
 * Fragment that shows a progress indicator until its content is set and shown (layout
 * fragment_progress: progress_container, content_container, android:id/empty). Subclasses return
 * super.onCreateView and call setContentView/setContentShown once the activity is created.
 */
public class ProgressFragment extends Fragment {

    private FragmentProgressBinding binding;
    private View mContentView;
    private boolean mContentShown;
    /**
     * This is set once per view, so the containers are prepared only once.
     */
    private boolean mEnsured;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentProgressBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ensureContent();
    }

    @Override
    public void onDestroyView() {
        // The flags are reset so a recreated view prepares its containers again.
        mContentShown = false;
        mEnsured = false;
        mContentView = null;
        binding = null;
        super.onDestroyView();
    }

    /**
     * Puts view into the content container, replacing the previous content view at its index.
     */
    public void setContentView(View view) {
        ensureContent();
        if (view == null) {
            // ensureContent runs first, so a call before the view exists fails with
            // IllegalStateException even for a null view.
            throw new IllegalArgumentException("Content view can't be null");
        }
        ViewGroup contentContainer = binding.contentContainer;
        if (mContentView == null) {
            contentContainer.addView(view);
        } else {
            // The new view takes the old one's index, keeping its place among the container's
            // other children.
            int index = contentContainer.indexOfChild(mContentView);
            contentContainer.removeView(mContentView);
            contentContainer.addView(view, index);
        }
        mContentView = view;
    }

    /**
     * Shows the content (true) or the progress indicator (false), cross-fading the two containers.
     */
    public void setContentShown(boolean shown) {
        setContentShown(shown, true);
    }

    private void setContentShown(boolean shown, boolean animate) {
        ensureContent();
        // Asking for the current state does nothing and starts no animation.
        if (mContentShown == shown) {
            return;
        }
        mContentShown = shown;
        View progressContainer = binding.progressContainer;
        View contentContainer = binding.contentContainer;
        if (animate) {
            // The two containers always fade in opposite directions.
            progressContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), shown ? android.R.anim.fade_out : android.R.anim.fade_in));
            contentContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), shown ? android.R.anim.fade_in : android.R.anim.fade_out));
        } else {
            progressContainer.clearAnimation();
            contentContainer.clearAnimation();
        }
        // Visibility is set after the animations start, so the fading-out container stays drawn
        // through its animation.
        progressContainer.setVisibility(shown ? View.GONE : View.VISIBLE);
        contentContainer.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /**
     * Binds the containers once the view exists; with no content yet, the progress is shown.
     */
    private void ensureContent() {
        if (binding == null) {
            View root = getView();
            if (root == null) {
                throw new IllegalStateException("Content view not yet created");
            }
            // The binding can be null before onCreateView's result is kept or after onDestroyView;
            // it is rebuilt from the current view.
            binding = FragmentProgressBinding.bind(root);
        }
        if (mEnsured) {
            return;
        }
        mEnsured = true;
        // The empty view is always hidden here.
        binding.empty.setVisibility(View.GONE);
        // The flag is set to true first so the call below is not skipped as "no change", and the
        // progress appears without animation.
        mContentShown = true;
        if (mContentView == null) {
            setContentShown(false, false);
        }
    }
}
