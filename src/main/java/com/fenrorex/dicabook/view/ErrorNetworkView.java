/*
 * Wraps a network-error overlay taken from a view binding. initNetworkView must run first, because
 * showing and hiding both use the stored layout. Showing fades the overlay in and raises it above
 * its siblings, while hiding is instant.
 */
package com.fenrorex.dicabook.view;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

import com.fenrorex.dicabook.databinding.ViewErrorNetworkBinding;

public class ErrorNetworkView {
    public final int ANIMATION_TIME = 300;

    protected RelativeLayout layoutErrorNetwork;
    protected LockButton btn_reconnect;

    public void initNetworkView(ViewErrorNetworkBinding binding) {
        this.layoutErrorNetwork = binding.layoutErrorNetwork;
        this.layoutErrorNetwork.setVisibility(View.GONE);
        this.btn_reconnect = binding.btnReconnect;
    }

    public void showErrorNetwork() {
        this.layoutErrorNetwork.setVisibility(View.VISIBLE);

        // Alpha runs from 0 to 1 over ANIMATION_TIME (300 ms) and starts slowly because of the
        // accelerate interpolator.
        ObjectAnimator animation = ObjectAnimator.ofFloat(this.layoutErrorNetwork, View.ALPHA, 0f, 1f);
        animation.setDuration(ANIMATION_TIME);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.start();

        this.layoutErrorNetwork.bringToFront();
    }
    public void hideErrorNetwork() {
        this.layoutErrorNetwork.setVisibility(View.GONE);
    }

    public void setReconnectListener(View.OnClickListener listener) {
        // If this is called before initNetworkView, the button is still null and the listener is
        // silently dropped.
        if(this.btn_reconnect != null) {
            this.btn_reconnect.setOnClickListener(listener);
        }
    }
}
