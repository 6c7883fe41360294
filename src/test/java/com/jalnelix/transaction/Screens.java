package com.jalnelix.transaction;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** What the tests and the start example share: server answers, opening the started screen, reading it. */
public final class Screens {
    private Screens() {
    }

    /** The Thor stand-in answers from this folder (<scope>/<name>.json). */
    public static void answersFrom(String dir) {
        System.setProperty("thor.dir", dir);
    }

    /** Runs what is due on the main looper (server answers, posted work). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next Activity that the app asked Android to start, created and resumed. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T openStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no Activity was started");
        }
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The requests sent to the server stand-in, as "<scope>/<name>/<version> <json>". */
    public static List<String> requests() {
        List<String> requests = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Thor")) {
            requests.add(item.msg);
        }
        return requests;
    }

    /** The JSON of the last request to the API "<scope>/<name>/<version>"; fails when there was none. */
    public static String request(String api) {
        List<String> requests = requests();
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).startsWith(api + " ")) {
                return requests.get(i).substring(api.length() + 1);
            }
        }
        throw new AssertionError("no request to " + api + " in " + requests);
    }

    /** The shown view under root whose text is the given one. */
    public static View withText(View root, String text) {
        View found = find(root, shown -> shown.equals(text));
        if (found == null) {
            throw new AssertionError("no shown view with text " + text + " in " + texts(root));
        }
        return found;
    }

    /** The first shown TextView under the view, in layout order, whose text passes the test; null when none does. */
    public static View find(View view, Predicate<String> text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.test(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
