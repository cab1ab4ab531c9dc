package com.fenrorex.dicabook.crop;

/**
 * Callbacks for drag, fling and two-finger scale gestures on the crop image.
 */
public interface ActionListener {
    /* on move */
    void onMoved(float left, float top);
    /* action up */
    void onMoveEnded();
    /*
     * Action flinged
     */
    void onFlinged(float speedX, float speedY);
    /*
     * on two finger dist update.
     */
    void onScaled(float scale);
    /*
     * on scale end
     */
    void onScaleEnded();
}
