package com.fenrorex.dicabook.basket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenrorex.dicabook.a7_basket.StorageBasketActivity;
import com.fenrorex.dicabook.start.AppDriver;
import com.fenrorex.dicabook.start.AppRun;

import org.junit.Test;

public class OrderTest extends AppRun {

    @Test
    public void editAndBack() throws Exception {
        AppDriver app = AppDriver.launch();
        Books.clear();
        Books.save(app.current(), "dicabook", "4", "5652073", true);
        app.click("btnCart");
        Ui.list(app);
        Ui.clickIn(app, 0, "cv_parent");
        Ui.await(app, () -> app.current() instanceof com.fenrorex.dicabook.a5_edit.EditActivity1);
        System.out.println("EDIT>> " + app.describe());
        app.back();
        System.out.println("BACK>> " + app.describe());
    }

    @Test
    public void order() throws Exception {
        AppDriver app = AppDriver.launch();
        Books.clear();
        Books.save(app.current(), "dicabook", "4", "5652073", true);
        app.click("btnCart");
        Ui.list(app);
        System.out.println("EMPTY>> " + Ui.clickAndRead(app, app.view("btn_order")));
        Ui.clickIn(app, 0, "layout_parent");
        app.click("btn_order");
        Ui.await(app, () -> app.topDialog() != null);
        System.out.println("CONFIRM>> " + app.describe());
        app.click("btn_order");
        System.out.println("LOGIN>> " + app.describe());
        app.url("digitalphotozzixx://x?mode=member_login&route=login&member_id=tester&member_name=Test%20User&member_uniqid=U1000001&member_email=tester%40example.com&member_sleeping=0&autologin=1");
        Ui.await(app, () -> app.current() instanceof com.fenrorex.dicabook.webview.WebViewActivity && !(app.current().getIntent().getStringExtra("url") + "").contains("login"));
        System.out.println("PAY>> " + app.current().getIntent().getExtras() + app.describe());
        app.url("digitalphotozzixx://x?mode=resetbasket");
        System.out.println("RESET>> " + app.describe());
    }
}
