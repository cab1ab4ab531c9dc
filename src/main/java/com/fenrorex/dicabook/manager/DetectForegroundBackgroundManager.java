/*
 * Tracks whether the whole app process is in the background. It registers a process-wide lifecycle
 * observer that sets ZXApplication.isBackground to false on ON_START and true on ON_STOP, and
 * creating the manager is what registers the observer.
 */
package com.fenrorex.dicabook.manager;

import android.app.Application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.fenrorex.dicabook._0_root.ZXApplication;

public class DetectForegroundBackgroundManager {

    public DetectForegroundBackgroundManager(Application application){
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppForegroundTracker());
    }

    public final class AppForegroundTracker implements LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onFG() {
            ZXApplication.isBackground = false;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onBG() {
            ZXApplication.isBackground = true;
        }
    }

}
