/*
 * Runnable example rather than a check: it initializes WdTransaction as the host app would and
 * opens the screen named by the screen system property, cart by default, through the matching
 * public entry point. It then prints the texts the screen shows and renders it to a PNG in target.
 * Screens.openStarted builds the Activity that the call asked Android to start, so each case must
 * start one. An unknown name throws before anything opens.
 */
package com.jalnelix.transaction;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): does the host app's part and opens one screen with the sample answers of stubs/thor:
 * mvn test -Dtest=Start -Dscreen=cart|sku|mini-sku|order|address|address-edit|pay-success
 * It prints the texts the screen shows and writes target/screen-<name>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen", "cart");
        WdTransaction transaction = WdTransaction.getInstance();
        transaction.initialize("wdb");
        switch (screen) {
            case "cart":
                transaction.showShoppingCart();
                break;
            case "sku":
                transaction.showSkuDialog("10001", "1", true, null);
                break;
            case "mini-sku":
                transaction.showMiniSkuDialog("10001", "20001");
                break;
            case "order":
                transaction.showOrderConfirmation("10001_1_20001_0_0_0_0_0", "", "", "", "");
                break;
            case "address":
                transaction.showUserAddressList();
                break;
            case "address-edit":
                transaction.showUserAddressUpdate("30001");
                break;
            case "pay-success":
                transaction.onPaySuccess("http://trade/pay?order_string=40001&out_trade_no=50001&paidAmount=88.00", "50001");
                break;
            default:
                throw new IllegalArgumentException("unknown screen " + screen);
        }
        Activity activity = Screens.openStarted();
        // Idles again so that answers posted while the screen was being set up are shown before
        // its texts are read.
        Screens.idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + screen + ": " + activity.getClass().getSimpleName());
        for (String text : Screens.texts(root)) {
            System.out.println(text);
        }
        // 1080 by 2340 pixels is the w360dp-h780dp size from the Config qualifiers multiplied by
        // xxhdpi's factor of 3.
        int width = 1080;
        int height = 2340;
        // Measures and lays out the decor view at exactly that size, so the drawing below uses it.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen-" + screen + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality value of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
    }
}
