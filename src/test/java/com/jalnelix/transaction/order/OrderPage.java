package com.jalnelix.transaction.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalnelix.transaction.Screens;
import com.jalnelix.transaction.WdTransaction;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The order confirmation page with the answers of src/test/resources/thor/order2, and taps on its rows. */
final class OrderPage {
    private OrderPage() {
    }

    /** Opens the page as the host does (two items of two shops) and lets the answers arrive. */
    static ActivityController<OrderConfirmActivity> open() {
        return open("src/test/resources/thor/order2");
    }

    /** Opens the page as {@link #open()} does, with the answers of the given folder. */
    static ActivityController<OrderConfirmActivity> open(String answers) {
        Screens.answersFrom(answers);
        WdTransaction.getInstance().initialize("wdb");
        WdTransaction.getInstance().showOrderConfirmation("10001_1_20001,10002_1", "", "", "", "");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<OrderConfirmActivity> page = Robolectric.buildActivity(OrderConfirmActivity.class, intent).setup();
        Screens.idle();
        return page;
    }

    /** Taps the first shown text under the root that starts so (through its clickable parent). */
    static void tap(View root, String text) {
        View view = view(root, text);
        if (view == null) {
            throw new AssertionError("no text " + text + " in " + Screens.texts(root));
        }
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        Screens.idle();
    }

    /** Hands the result of a finished screen to the screen that started it for a result. */
    static void returnResult(Activity to, Activity finished) {
        shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        Screens.idle();
    }

    /** The last request sent to the server stand-in. */
    static String lastRequest() {
        List<String> requests = Screens.requests();
        return requests.get(requests.size() - 1);
    }

    /** The first shown text under the view that starts so, or null. */
    static View view(View view, String text) {
        return Screens.find(view, shown -> shown.startsWith(text));
    }
}
