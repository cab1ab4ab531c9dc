package com.fenrorex.dicabook.start;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * How the start example and the tests run the app: under Robolectric, with the host device's parts
 * (Play services, its FCM token, its Google account, its OpenCV), native graphics, the Application created after the device is prepared (AppDriver.launch).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = {PlayServicesDevice.class, FcmDevice.class, GoogleAccountDevice.class, OpenCvDevice.class, OpenCvDevice.Loader.class},
        instrumentedPackages = {"com.google.firebase.messaging", "org.opencv.android"})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppRun {
}
