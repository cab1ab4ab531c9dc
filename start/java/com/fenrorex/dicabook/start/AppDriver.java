package com.fenrorex.dicabook.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenrorex.dicabook.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * Does the Android host's part under Robolectric: starts the stand-in server, launches MainActivity
 * as the launcher does, starts the activities the app asks for, finishes them and hands results back,
 * and lets the main looper and the app's background work run. Used by the start example and the tests.
 */
public class AppDriver {
    /**
     * One server per JVM, kept across tests and launches. startServer starts it only once.
     */
    private static StubServer server;

    /** One started activity and the request it was started with. */
    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final int requestCode;
        final Intent intent;

        Entry(ActivityController<? extends Activity> controller, int requestCode, Intent intent) {
            this.controller = controller;
            this.requestCode = requestCode;
            this.intent = intent;
        }
    }

    /**
     * The first entry is the launched MainActivity and the last is the top activity.
     */
    private final List<Entry> stack = new ArrayList<>();
    private boolean awaitBackground;

    public static synchronized void startServer() {
        if (server == null) {
            try {
                server = StubServer.start(443);
            } catch (java.io.IOException e) {
                throw new IllegalStateException("the stand-in server did not start", e);
            }
        }
    }

    /**
     * The device's part before the app starts: a device has an ANDROID_ID and free storage, Robolectric's has neither.
     * Callers run with @LazyApplication(ON), so the Application is created after this.
     */
    public static void prepareDevice() {
        freshProcess();
        androidRuntime();
        // Set before the Application exists, so the app's first read already gets this ID.
        android.provider.Settings.Secure.putString(null, android.provider.Settings.Secure.ANDROID_ID, "5a17c0de5a17c0de");
        // free storage, as a phone has (Robolectric's file system reports none)
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
    }

    /**
     * A new app process starts with fresh static fields; Robolectric keeps the class loader between tests of
     * one class, so the app's process-wide singletons (tied to the previous Application) are dropped here.
     */
    private static void freshProcess() {
        clearStatic(com.fenrorex.dicabook.utils.pref.ZXPreferences.class, "instance");
        clearStatic(com.fenrorex.dicabook.db.AppDB.class, "sInstance");
        clearStatic(com.fenrorex.dicabook.utils.AndroidUtils.class, "progressDialog");
        clearStatic(com.fenrorex.dicabook.network.request.RequestUpdateChecker.class, "updateCheck");
        // The startup and WorkManager singletons are cleared so the provider set up in launch()
        // initialises them again for the new Application.
        clearStatic(androidx.startup.AppInitializer.class, "sInstance");
        clearStatic(androidx.work.impl.WorkManagerImpl.class, "sDelegatedInstance");
        clearStatic(androidx.work.impl.WorkManagerImpl.class, "sDefaultInstance");
    }

    /**
     * The app runs on Android's runtime, where Retrofit hands its callbacks to the main thread; Retrofit
     * tells by the VM's name, which under Robolectric is the JVM's, so it is Android's while Retrofit starts.
     */
    private static void androidRuntime() {
        String vm = System.getProperty("java.vm.name");
        // Only Retrofit's class initialisation sees "Dalvik", and the finally restores the JVM's
        // name even if loading fails. Class.forName with initialize true runs that initialisation
        // now. It runs once per class loader, so later tests of the class keep the same choice.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, AppDriver.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    private static void clearStatic(Class<?> cls, String field) {
        try {
            java.lang.reflect.Field f = cls.getDeclaredField(field);
            f.setAccessible(true);
            // Static fields only (the receiver is null). A final field throws here, and the test
            // stops with IllegalStateException.
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts MainActivity from the launcher and lets the splash and the start-up calls finish. */
    public static AppDriver launch() {
        prepareDevice();
        startServer();
        // The Facebook SDK starts from its init provider, which a merged manifest brings; started here as that provider would
        android.app.Application application = RuntimeEnvironment.getApplication();
        // The check keeps a second launch in the same JVM from initialising the SDK again.
        if (!com.facebook.FacebookSdk.isInitialized()) com.facebook.FacebookSdk.sdkInitialize(application);
        // androidx.startup's provider (from the merged manifest) starts WorkManager at process start; Robolectric makes providers on first use only
        // the app's main process, named after the package as on a device (Robolectric leaves both names unset)
        application.getApplicationInfo().processName = application.getPackageName();
        org.robolectric.shadows.ShadowApplication.setProcessName(application.getPackageName());
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class);
        // Native graphics look up their JNI class references (NIO buffers) once, on first use: done here on the main
        // thread; when a background thread (a basket preview, cancelled on rebind) got there first, the lookup could
        // fail and abort the JVM ("JniConstants: Class not found: java/nio/FloatBuffer", exit 134).
        android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        AppDriver driver = new AppDriver();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code -1: no result is handed back when MainActivity finishes.
        driver.open(launcher, -1);
        long end = System.currentTimeMillis() + 30000;
        // Settles at least once, then keeps going while the intro screen is on top, for up to 30
        // s. After that it returns with whatever is on top.
        do {
            driver.settle();
        } while (driver.current() instanceof com.fenrorex.dicabook.intro.activity.IntroActivity && System.currentTimeMillis() < end);
        return driver;
    }

    /**
     * From now on a step also waits while the app's background work runs (requests in flight, decoding, clustering),
     * so it ends with that work's results on screen rather than after a fixed quiet time.
     */
    public AppDriver awaitingBackground() {
        awaitBackground = true;
        return this;
    }

    /** Starts an intent as Android would (the share sheet, a notification tap) and lets the screen's start-up calls land. */
    public Activity start(Intent intent, int requestCode) {
        Activity started = open(intent, requestCode);
        settle();
        return started;
    }

    private Activity open(Intent intent, int requestCode) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity top = current();
            if (top != null) {
                ActivityController<? extends Activity> c = stack.get(stack.size() - 1).controller;
                // A top activity that is already finishing is not paused again.
                if (!top.isFinishing()) c.pause();
            }
            // The entry is added before setup, so current() already returns the new activity while
            // its create, start and resume run.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            stack.add(new Entry(controller, requestCode, intent));
            controller.setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** One settle that also waits while the app's background work runs, as every step does after awaitingBackground(). */
    public void settleBackground() {
        boolean was = awaitBackground;
        awaitBackground = true;
        // The earlier setting is restored afterwards. The cap is 30 s rather than settle()'s 8 s.
        settle(30000);
        awaitBackground = was;
    }

    /** Runs the main looper and lets background work land, then handles starts and finishes, until quiet. */
    public void settle() {
        settle(8000);
    }

    public void settle(long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        int quiet = 0;
        // Settling ends after four quiet rounds in a row (about 400 ms of sleep) or at maxMillis,
        // whichever comes first. Running out of time is not an error; the step carries on with the
        // screen as it is.
        while (System.currentTimeMillis() < end && quiet < 4) {
            boolean work = runLooper();
            work |= handleActivities();
            if (work) {
                quiet = 0;
            } else if (awaitBackground && backgroundBusy()) {
                quiet = 0;
                awaitBackground(end);
            } else {
                quiet++;
                sleep(100);
            }
        }
    }

    /** Code the app's background work runs in: its own, its HTTP and image libraries', AsyncTask's and the stand-in server's. */
    private static final String[] BACKGROUND = {"com.fenrorex.", "com.loopj.", "okhttp3.", "retrofit2.", "com.bumptech.glide.",
            "android.os.AsyncTask", "stubserver."};

    /**
     * The app's background work is still running (a request in flight, a decode, a worker pausing between tries):
     * a thread in that code runs or sleeps. Idle pool threads wait, so they do not count.
     */
    private static boolean backgroundBusy() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            Thread.State state = e.getKey().getState();
            StackTraceElement[] frames = e.getValue();
            boolean sleeping = state == Thread.State.TIMED_WAITING && frames.length > 0 && frames[0].getMethodName().equals("sleep");
            // The current thread is skipped because it runs AppDriver, whose package also starts
            // with "com.fenrorex.", so it would always count as busy. Waiting and blocked threads
            // are skipped too. A timed wait counts only when its top frame is sleep, as in a pause
            // between tries.
            if (e.getKey() == Thread.currentThread() || (state != Thread.State.RUNNABLE && !sleeping)) continue;
            for (StackTraceElement f : frames) {
                // Any frame counts, not only the top one, so a pool thread running app code
                // beneath library or JDK frames is still busy.
                for (String code : BACKGROUND) if (f.getClassName().startsWith(code)) return true;
            }
        }
        return false;
    }

    /** Waits while the app waits on its background work; the main looper's clock stands still meanwhile. */
    private static void awaitBackground(long end) {
        while (System.currentTimeMillis() < end && shadowOf(Looper.getMainLooper()).isIdle() && backgroundBusy()) sleep(10);
    }

    private boolean runLooper() {
        org.robolectric.shadows.ShadowLooper looper = shadowOf(Looper.getMainLooper());
        boolean work = !looper.isIdle();
        // idleFor moves the looper's clock on by 300 ms each round, so delayed posts come due. The
        // round counts as work only if something was queued before it.
        looper.idleFor(Duration.ofMillis(300));
        return work;
    }

    /** Starts the activities the top one asked for, and pops the finished ones, handing results back. */
    private boolean handleActivities() {
        boolean work = false;
        // At most 20 starts or pops per call, so an activity that keeps starting another cannot
        // loop forever.
        for (int guard = 0; guard < 20; guard++) {
            boolean changed = false;
            // Scans from the top down, opens only the first pending start, then scans again, so an
            // upper activity's starts are handled before those below it.
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity a = stack.get(i).controller.get();
                ShadowActivity sa = shadowOf(a);
                ShadowActivity.IntentForResult next = sa.getNextStartedActivityForResult();
                // Starts without a component or for another package (dial, share, store page) stay
                // queued on the shadow, unstarted, for a test to read.
                if (next != null && next.intent.getComponent() != null && isOurs(next.intent)) {
                    open(next.intent, next.requestCode);
                    changed = true;
                    break;
                }
            }
            if (!changed && !stack.isEmpty()) {
                Entry top = stack.get(stack.size() - 1);
                Activity a = top.controller.get();
                if (a.isFinishing() || a.isDestroyed()) {
                    stack.remove(stack.size() - 1);
                    // An activity that is already destroyed is not driven through pause, stop and
                    // destroy again.
                    if (!a.isDestroyed()) top.controller.pause().stop().destroy();
                    if (!stack.isEmpty()) {
                        Activity below = current();
                        ShadowActivity sa = shadowOf(a);
                        // A result goes back only for a request code of 0 or more, as with
                        // startActivityForResult. The launcher's -1 gets none.
                        if (top.requestCode >= 0) {
                            shadowOf(below).receiveResult(top.intent, sa.getResultCode(), sa.getResultIntent());
                        }
                        ActivityController<? extends Activity> c = stack.get(stack.size() - 1).controller;
                        // The activity below is resumed unless it is finishing too, in which case
                        // the next round pops it as well.
                        if (!below.isFinishing()) c.resume();
                    }
                    changed = true;
                }
            }
            if (!changed) break;
            work = true;
            // Posts made by the new or uncovered activity run before the next round looks at the
            // stack.
            runLooper();
        }
        return work;
    }

    private static boolean isOurs(Intent intent) {
        return intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName());
    }

    // ---- steps ----

    /** Hands a URL to the current screen's WebView client, as the page would. */
    public void url(String url) {
        WebView web = null;
        for (View root : roots()) {
            // Roots come topmost first, so a dialog's or popup's WebView takes the URL before the
            // activity's.
            if (web == null) web = findShown(root, WebView.class);
        }
        if (web == null) throw new IllegalStateException("no WebView on " + describe());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A URL the client does not take is loaded, as the WebView itself would do.
        if (!client.shouldOverrideUrlLoading(web, url)) web.loadUrl(url);
        settle();
    }

    public void click(String idName) {
        View v = view(idName);
        if (v == null) throw new IllegalStateException("no view " + idName + " on " + describe());
        tap(v);
        settle();
    }

    public void type(String idName, String text) {
        View v = view(idName);
        if (!(v instanceof EditText)) throw new IllegalStateException("no text field " + idName);
        touchable((EditText) v).setText(text);
        settle();
    }

    /**
     * A tap reaches only a view that a person could touch: shown, with a width and a height, and inside its window
     * after the last layout. Otherwise the step fails with the view's name and what stops it.
     */
    public static <T extends View> T touchable(T v) {
        String why = null;
        int[] at = new int[2];
        View root = v.getRootView();
        v.getLocationInWindow(at);
        if (!v.isShown()) why = "it is not shown";
        else if (v.getWidth() <= 0 || v.getHeight() <= 0) why = "it is " + v.getWidth() + " x " + v.getHeight() + " px";
        else if (at[0] >= root.getWidth() || at[1] >= root.getHeight() || at[0] + v.getWidth() <= 0 || at[1] + v.getHeight() <= 0) {
            why = "it lies at (" + at[0] + ", " + at[1] + ") outside its window of " + root.getWidth() + " x " + root.getHeight() + " px";
        }
        if (why != null) throw new IllegalStateException(name(v) + " can't be touched: " + why);
        return v;
    }

    /** Taps a view as a finger does: only one that a person could touch. */
    public static void tap(View v) {
        touchable(v).performClick();
    }

    private static String name(View v) {
        try {
            return v.getId() == View.NO_ID ? v.getClass().getSimpleName() : v.getResources().getResourceEntryName(v.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            return v.getClass().getSimpleName();
        }
    }

    public void back() {
        Dialog d = topDialog();
        if (d != null) d.onBackPressed();
        else current().onBackPressed();
        settle();
    }

    public void shot(String file) throws Exception {
        View root = rootOfTop();
        // Bitmap.createBitmap rejects a zero width or height, so a root not yet laid out draws
        // into a 1 x 1 bitmap.
        int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public View view(String idName) {
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        for (View root : roots()) {
            View v = findShown(root, w -> w.getId() == id);
            if (v != null && v.isShown()) return v;
        }
        // Second pass: a hidden view is still returned, so a test can check that it is GONE.
        for (View root : roots()) {
            View v = root.findViewById(id);
            if (v != null) return v;
        }
        return null;
    }

    /** The top dialog's window, the popup windows and the activity's window, topmost first. */
    public List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog d = topDialog();
        if (d != null && d.getWindow() != null) roots.add(d.getWindow().getDecorView());
        // Only the latest popup window is looked at, and only while it shows.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && popup.getContentView() != null) roots.add(popup.getContentView());
        if (current() != null) roots.add(current().getWindow().getDecorView());
        return roots;
    }

    private View rootOfTop() {
        return roots().get(0);
    }

    public Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The latest shown comes first. A dialog over an activity not on this stack, or over one
        // that is finishing or destroyed, is passed over.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && onStack(d.getContext())) return d;
        }
        return null;
    }

    /** A dialog shows over an activity of this run that is still alive. */
    private boolean onStack(android.content.Context context) {
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        // A dialog not tied to an activity (an application context) counts as shown.
        if (!(context instanceof Activity)) return true;
        for (Entry e : stack) {
            if (e.controller.get() == context) return !((Activity) context).isFinishing() && !((Activity) context).isDestroyed();
        }
        return false;
    }

    /** The resumed activity's name and the texts a person sees (dialogs and popups first). */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        Activity a = current();
        sb.append("activity: ").append(a == null ? "none" : a.getClass().getName()).append('\n');
        for (View root : roots()) texts(root, sb);
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) sb.append("toast: ").append(toast).append('\n');
        return sb.toString();
    }

    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View root : roots()) collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // INVISIBLE and GONE views hide their whole subtree from the texts.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    private static void texts(View root, StringBuilder sb) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        for (String t : out) sb.append("  | ").append(t.replace('\n', ' ')).append('\n');
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return (T) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first view of the type that a person can see (a hidden WebView has no page). */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findShown(View v, Class<T> type) {
        return (T) findShown(v, type::isInstance);
    }

    /** The first view that matches and is shown with all its parents (a hidden one that matches too is passed over). */
    private static View findShown(View v, java.util.function.Predicate<View> match) {
        // A hidden view hides its children too, whatever their own visibility.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (match.test(v)) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findShown(g.getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // The interrupt flag is set again rather than lost.
            Thread.currentThread().interrupt();
        }
    }
}
