package com.fenrorex.dicabook.product;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.start.AppDriver;

import org.robolectric.shadows.ShadowToast;

/** Steps of the product flow the driver lacks: list rows, texts, the home page's make link. */
final class Product {
    /**
     * Callers append the kind, then "&size=" and the size.
     */
    static final String MAKE = "digitalphotozzixx://x?mode=make&cover=";

    private Product() {
    }

    /** Opens design select for a kind and size from the home page's link. */
    static AppDriver designSelect(String cover, String size) {
        AppDriver app = launch();
        app.url(MAKE + cover + "&size=" + size);
        app.settleBackground();
        return app;
    }

    /** Design select of photobook 5, then a tap on the first design of the Travel tab (Islands). */
    static AppDriver preview() {
        return preview("photobook", "5");
    }

    /** Design select of a kind and size (the size may carry "&color=<id>"), then a tap on the first tab's first design. */
    static AppDriver preview(String cover, String size) {
        AppDriver app = designSelect(cover, size);
        androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) app.view("viewPager");
        // The tap goes to the first design of whichever tab is current, which is the first tab
        // right after opening.
        RecyclerView grid = AppDriver.find(((com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter) pager.getAdapter())
                .getPage(pager.getCurrentItem()).getView(), RecyclerView.class);
        clickRow(app, grid, 0, "viewItem");
        return app;
    }

    /** Back on a screen that turns to portrait first: the device turns and tells the screen (it handles orientation itself). */
    static void backAndTurn(AppDriver app) {
        app.back();
        android.app.Activity a = app.current();
        if (a.getRequestedOrientation() == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            android.content.res.Configuration c = new android.content.res.Configuration(a.getResources().getConfiguration());
            c.orientation = android.content.res.Configuration.ORIENTATION_PORTRAIT;
            a.onConfigurationChanged(c);
            app.settle();
        }
    }

    /**
     * A fresh process: the app's singletons from an earlier test in this JVM would hold the earlier
     * Application's preferences and database.
     */
    static AppDriver launch() {
        // The field names must match the app's static fields; a rename surfaces as an
        // IllegalStateException here.
        clear(com.fenrorex.dicabook.utils.pref.ZXPreferences.class, "instance");
        clear(com.fenrorex.dicabook.db.AppDB.class, "sInstance");
        return AppDriver.launch();
    }

    private static void clear(Class<?> c, String field) {
        try {
            java.lang.reflect.Field f = c.getDeclaredField(field);
            f.setAccessible(true);
            // A static field takes a null target.
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Activities created from now on (to look at a screen that has already closed). */
    static java.util.List<android.app.Activity> watch() {
        java.util.List<android.app.Activity> seen = new java.util.ArrayList<>();
        // Texts from before this call are dropped, so only toasts shown after it count.
        TOASTS.clear();
        org.robolectric.RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(android.app.Activity a, android.os.Bundle b) { seen.add(a); }
            public void onActivityStarted(android.app.Activity a) { }
            // The listener is set on resume, once the window has its decor view. It sees only
            // views added straight to the decor view and replaces any earlier listener on it.
            public void onActivityResumed(android.app.Activity a) {
                ((ViewGroup) a.getWindow().getDecorView()).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                    public void onChildViewAdded(View parent, View child) { TOASTS.add(texts(child)); }
                    public void onChildViewRemoved(View parent, View child) { }
                });
            }
            public void onActivityPaused(android.app.Activity a) { }
            public void onActivityStopped(android.app.Activity a) { }
            public void onActivitySaveInstanceState(android.app.Activity a, android.os.Bundle b) { }
            public void onActivityDestroyed(android.app.Activity a) { }
        });
        return seen;
    }

    /** Whether a view under this root shows the text (the app's in-window toasts included). */
    static boolean shows(View root, String text) {
        return findText(root, text) != null;
    }

    /** Texts of the views the watched screens put straight on their window (the app's in-window toasts). */
    static final java.util.List<String> TOASTS = new java.util.ArrayList<>();

    /**
     * Joins every TextView's text depth-first, with no separator; views that show no text add
     * nothing.
     */
    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    static RecyclerView list(AppDriver app, String idName) {
        return (RecyclerView) app.view(idName);
    }

    /** Lays the list out (as the screen would, window-wide) and clicks the row's view with that id, or the row. */
    static void clickRow(AppDriver app, RecyclerView rv, int position, String idName) {
        // The first layout creates rows so the scroll has something to work on. The second lays
        // out rows at the new position, so the view holder lookup finds the row instead of null.
        int w = rv.getRootView().getWidth(), h = rv.getRootView().getHeight();
        rv.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, w, h);
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, w, h);
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        // A null id name taps the row itself.
        View target = idName == null ? row : row.findViewById(row.getResources().getIdentifier(idName, "id", row.getContext().getPackageName()));
        AppDriver.tap(target);
        app.settle();
    }

    /** Lays the list out small and scrolls it down, as a finger would. */
    static void scroll(AppDriver app, RecyclerView rv) {
        // A 20 px high list is shorter than its content, so the 15 px scroll moves it as a finger
        // would.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20);
        rv.scrollBy(0, 15);
        app.settle();
    }

    /** Clicks the top dialog's button showing this text. */
    static void clickDialogText(AppDriver app, String text) {
        Dialog d = app.topDialog();
        // Matches the whole text exactly; a button whose text only contains it is not found.
        View v = findText(d.getWindow().getDecorView(), text);
        if (v == null) throw new IllegalStateException("no button " + text + " in " + app.describe());
        AppDriver.tap(v);
        app.settle();
    }

    static View findText(View v, String text) {
        // contentEquals compares characters, so a styled text matches its plain string. The first
        // match is taken in depth-first order.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    static String toast() {
        // Null when no system Toast has been shown; the app's in-window toasts are not seen here.
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }
}
