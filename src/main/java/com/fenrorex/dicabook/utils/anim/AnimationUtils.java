/*
 * Shakes a view sideways between -10 and +10 pixels, with four 70 ms passes (one plus three
 * reversing repeats).
 */
package com.fenrorex.dicabook.utils.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationUtils {
    public static void setShakeAnimation(View v){
        TranslateAnimation shake = new TranslateAnimation(-10, 10, 0, 0);
        shake.setDuration(70);
        shake.setRepeatCount(3);
        shake.setRepeatMode(Animation.REVERSE);
        v.startAnimation(shake);
    }
}
