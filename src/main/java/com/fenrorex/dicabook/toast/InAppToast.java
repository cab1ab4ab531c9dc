/*
 * Shows a short text overlay in the centre of an activity's or dialog's window by adding an
 * inflated custom_toast view to that window's decor view, then fading it out and removing it after
 * a delay. The shared state is two tags on the decor view: the overlay view currently shown and
 * its pending removal Runnable. showCenter reuses an overlay that is still attached and
 * reschedules its removal. showCenter_Dialog and dismiss remove any existing overlay first. The
 * activity variants hop to the UI thread with runOnUiThread, while showCenter_Dialog touches views
 * on the caller's thread.
 */
package com.fenrorex.dicabook.toast;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_root.ZXApplication;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

public class InAppToast {

    /**
     * View.setTag(int, Object) requires keys that are application resource ids, so the tag keys
     * are declared as ids.
     */
    private static final int TAG_TOAST_VIEW = R.id.tag_in_app_toast_view;
    private static final int TAG_TOAST_RUNNABLE = R.id.tag_in_app_toast_runnable;

    /**
     * The string is resolved from the application context, and the overlay is shown with the
     * default of 1500 ms.
     */
    public static void showCenter(Activity a, int stringRes) {
        String str = ZXApplication.getAppContext().getResources().getString(stringRes);
        showCenter(a, str, 1500);
    }

    public static void showCenter(Activity a, String str) {
        showCenter(a, str, 1500);
    }

    private static void showCenter(Activity a, String str, int durationMs) {

        // Null or blank text, such as "  ", returns silently without touching the UI.
        if(a == null || str == null || str.trim().isEmpty()) return;

        a.runOnUiThread(() -> {
            // The activity may finish between posting and running, so the check is repeated on the
            // UI thread.
            if (a.isFinishing() || a.isDestroyed()) return;

            ViewGroup root = (ViewGroup) a.getWindow().getDecorView();

            // 1) 이전 예약된 제거 취소
            Object prevRunnable = root.getTag(TAG_TOAST_RUNNABLE);
            // The earlier removal is cancelled so it cannot remove a reused overlay early. For
            // example, a call at 0 ms followed by one at 1000 ms removes the overlay at 2500 ms
            // rather than 1500 ms.
            if (prevRunnable instanceof Runnable) {
                root.removeCallbacks((Runnable) prevRunnable);
            }

            View toastView = null;

            // 2) 이미 토스트가 있으면 재사용 (텍스트만 갱신)
            Object prevView = root.getTag(TAG_TOAST_VIEW);
            // The overlay is reused only while the tagged view is still attached to this decor
            // view. The removal runnable clears both tags before its 180 ms fade, so a call during
            // the fade creates a second view next to the fading one.
            if (prevView instanceof View && ((View) prevView).getParent() == root) {
                toastView = (View) prevView;
                // When reused, only the text changes; alpha and scale are left as they are.
                TextView message = toastView.findViewById(R.id.text);
                if (message != null) message.setText(str);
            } else {
                // 3) 없으면 새로 생성 후 중앙에 부착 + 살짝 애니메이션
                ViewGroup group = root;
                // The view is inflated against root for its layout params but is not attached
                // until addView below.
                toastView = createToastView(a, group, str);

                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                // Centred in the decor view, with 16 width-scaled units of margin on each side to
                // keep long text off the screen edges.
                lp.gravity = Gravity.CENTER;
                lp.leftMargin = SizeUtilsNew.getW_Size(a, 16f);
                lp.rightMargin = SizeUtilsNew.getW_Size(a, 16f);

                // 초기 스타일(부드러운 입장 느낌)
                toastView.setAlpha(0f);
                // Starts at alpha 0 and 95% scale, then animates to full over 150 ms.
                toastView.setScaleX(0.95f);
                toastView.setScaleY(0.95f);

                root.addView(toastView, lp);
                // Stored so that the next call finds and reuses this view.
                root.setTag(TAG_TOAST_VIEW, toastView);

                toastView.animate()
                        .alpha(1f)
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(150)
                        .start();
            }

            // 4) 자동 제거 예약
            final View finalToastView = toastView;
            Runnable r = getRunnable(finalToastView, root);

            // Stored so that the next call can cancel it before rescheduling.
            root.setTag(TAG_TOAST_RUNNABLE, r);
            root.postDelayed(r, durationMs);
        });
    }

    /**
     * If the view is still attached, the runnable first clears both tags so later calls build a
     * new overlay. It then shrinks and fades the view out over 180 ms and detaches it when the
     * animation ends.
     */
    private static Runnable getRunnable(View finalToastView, ViewGroup root) {
        Runnable r = () -> {
            // A view already detached, for example by removeNow, needs no fade.
            if (finalToastView.getParent() == null) return;

            // 태그 정리
            root.setTag(TAG_TOAST_VIEW, null);
            root.setTag(TAG_TOAST_RUNNABLE, null);

            finalToastView.animate()
                    .alpha(0f)
                    .scaleX(0.95f)
                    .scaleY(0.95f)
                    .setDuration(180)
                    .withEndAction(() -> {
                        try { root.removeView(finalToastView); } catch (Exception ignored) {}
                    })
                    .start();
        };
        return r;
    }


    /**
     * The resource is resolved from the application context, and the overlay uses the 1500 ms
     * default.
     */
    public static void showCenter_Dialog(Dialog dialog, Activity activity, int strResId) {
        String str = ZXApplication.getAppContext().getResources().getString(strResId);
        showCenter_Dialog(dialog, activity, str, 1500);
    }
    public static void showCenter_Dialog(Dialog dialog, Activity activity, String str) {
        showCenter_Dialog(dialog, activity, str, 1500);
    }
    /**
     * Views are touched directly here, so this must be called on the UI thread. activity is
     * dereferenced before any null check, so it must not be null. It returns silently unless the
     * dialog is showing, has a window and the text is not blank. Unlike showCenter, an existing
     * overlay is removed at once instead of being reused.
     */
    public static void showCenter_Dialog(Dialog dialog, Activity activity, String str, long delayMillis) {

        if(activity.isDestroyed() || activity.isFinishing()) return;
        if(dialog == null) return;
        if(!dialog.isShowing()) return;
        if(dialog.getWindow() == null) return;
        if(str == null || str.trim().isEmpty()) return;

        // ✅ Dialog 창 DecorView에 토스트 오버레이
        final ViewGroup root = (ViewGroup) dialog.getWindow().getDecorView();

        // 기존 같은 tag 토스트 제거(중복 방지)
        removeNow(root);

        // 토스트 inflate (local 변수로 유지)
        View toast = createToastView(activity, root, str);

        // 중앙 배치 + 화면 폭 제한(가로 길면 자연스럽게 줄바꿈)
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        lp.gravity = Gravity.CENTER;
        lp.leftMargin = SizeUtilsNew.getW_Size(activity, 16f);
        lp.rightMargin = SizeUtilsNew.getW_Size(activity, 16f);

        // 살짝 입장 애니(선택)
        toast.setAlpha(0f);
        toast.setScaleX(0.98f);
        toast.setScaleY(0.98f);

        root.addView(toast, lp);

        // Only the view tag is set here; the runnable tag is stored once the dismiss Runnable
        // exists.
        root.setTag(TAG_TOAST_VIEW, toast);

        toast.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(120)
                .start();

        // 자동 닫힘
        Runnable dismiss = () -> {
            // The dismiss Runnable reads the tag when it runs, so it fades whichever overlay is
            // tagged at that moment rather than the one captured here.
            Object tagged = root.getTag(TAG_TOAST_VIEW);
            // If the tag was already cleared, for example by removeNow, there is nothing to fade.
            if (!(tagged instanceof View)) return;
            View v = (View) tagged;

            root.setTag(TAG_TOAST_VIEW, null);
            root.setTag(TAG_TOAST_RUNNABLE, null);

            v.animate()
                    .alpha(0f)
                    .scaleX(0.98f)
                    .scaleY(0.98f)
                    .setDuration(120)
                    .withEndAction(() -> {
                        // The view is removed from whatever parent it has at the end of the
                        // animation, and failures are ignored.
                        try { if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v); } catch (Exception ignored) {}
                    })
                    .start();
        };
        root.setTag(TAG_TOAST_RUNNABLE, dismiss);
        root.removeCallbacks(dismiss);
        // Delays below 200 ms are raised to 200, so 50 becomes 200 while 1500 stays 1500.
        root.postDelayed(dismiss, Math.max(200, delayMillis));
    }

    // “즉시 제거”가 필요할 때
    public static void dismiss(Activity activity) {

        if(activity == null) return;
        // This removes immediately with no fade, and only from the activity window, not from a
        // dialog window.
        activity.runOnUiThread(() -> {
            if (activity.isFinishing()) return;
            ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
            removeNow(root);
        });
    }
    /**
     * The pending removal is cancelled before the view is detached, so it cannot act on the next
     * overlay. Both tags end up cleared, so the next showCenter builds a fresh view.
     */
    private static void removeNow(ViewGroup root) {
        Object r = root.getTag(TAG_TOAST_RUNNABLE);
        if (r instanceof Runnable) {
            root.removeCallbacks((Runnable) r);
            root.setTag(TAG_TOAST_RUNNABLE, null);
        }
        Object v = root.getTag(TAG_TOAST_VIEW);
        if (v instanceof View) {
            try { root.removeView((View) v); } catch (Exception ignored) {}
            root.setTag(TAG_TOAST_VIEW, null);
        }
    }


    private static View createToastView(Activity activity, ViewGroup root, String str) {
        // Casting to LinearLayout requires custom_toast's root element to be a LinearLayout.
        LinearLayout inflatedToastView = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.custom_toast, root, false);
        View container = inflatedToastView.findViewById(R.id.custom_toast_container);
        TextView message = inflatedToastView.findViewById(R.id.text);
        message.setText(str);


        // set layout custom_toast using SizeUtilsNew
        try {
            // If the scaled sizing throws anything, the code falls back to width-scaled padding
            // and setTextSize(15f), which TextView treats as sp.
            SizeUtilsNew.setPadding(activity, container, 10f);
            SizeUtilsNew.setTextSizeDp(activity, message, 15f);
        } catch (Throwable e) {
            int paddingPx = SizeUtilsNew.getW_Size(activity, 10f);
            container.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
            message.setTextSize(15f);
        }

        // 터치 방해 줄이고 싶으면(선택)
        inflatedToastView.setClickable(false);

        return inflatedToastView;
    }

}
