package com.fenrorex.dicabook.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.fenrorex.dicabook.MainActivity;
import com.fenrorex.dicabook.start.AppDriver;
import com.fenrorex.dicabook.start.AppRun;
import com.fenrorex.dicabook.webview.WebViewLayout;

import org.junit.Test;

public class StartTest extends AppRun {

    @Test
    public void startShowsTheHomePageAfterTheSplash() {
        AppDriver app = AppDriver.launch();
        assertTrue(app.current() instanceof MainActivity);
        WebViewLayout home = AppDriver.find(app.current().getWindow().getDecorView(), WebViewLayout.class);
        assertNotNull("the home WebView", home);
        assertEquals(View.GONE, app.view("layout_error_network").getVisibility());
    }
}
