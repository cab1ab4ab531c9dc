/*
 * Shows a short-lived popup with a wish icon and a message, then fades it and detaches it from the
 * parent it was given. The constructor inflates the layout into this view, sets the icon's
 * selected state and picks the add or cancel text from isWish. It then posts a main-looper task
 * that after 1000 ms calls ZXAnimationUtils.alphaAnim on this view with 1f, 0f and 300, and
 * removes the view from parent when that animation ends. setLayoutParamsCenter only has an effect
 * once the view sits in a RelativeLayout.
 */
package com.fenrorex.dicabook.a3_template_preview.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.utils.anim.ZXAnimationUtils;

public class PopupWishAlertLayout extends RelativeLayout {

    /**
     * Kept because inside the anonymous Runnable and listener below, this refers to those objects
     * rather than to the view.
     */
    private final PopupWishAlertLayout self = this;

    private ImageView img_wish;
    private TextView tv_wish_alert;

    public PopupWishAlertLayout(final Activity activity, final ViewGroup parent, boolean isWish) {
        super(activity);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.popup_dialog_, this, true);

        img_wish = findViewById(R.id.img_wish);
        tv_wish_alert = findViewById(R.id.tv_wish_alert);

        img_wish.setSelected(isWish);

        if(isWish){
            tv_wish_alert.setText(R.string.wish_alert_add);
        }else{
            tv_wish_alert.setText(R.string.wish_alert_cancel);
        }

        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ZXAnimationUtils.alphaAnim(1f, 0f, 300, self, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // With a null parent the animation still runs but the view is never
                        // removed.
                        if (parent != null) {
                            parent.removeView(self);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

            }
        },1000);

    }

    public void setLayoutParamsCenter() {
        // Before the view is attached getParent() is null, so nothing changes; once added to a
        // RelativeLayout its params are RelativeLayout.LayoutParams, which makes the cast hold.
        if(getParent() instanceof android.widget.RelativeLayout){
            LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
    }

}
