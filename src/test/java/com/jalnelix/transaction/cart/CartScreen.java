package com.jalnelix.transaction.cart;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jalnelix.transaction.Screens;
import com.jalnelix.transaction.WdTransaction;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** What the cart job tests share: the cart opened as the host opens it, views by their text, the shown dialog. */
public final class CartScreen {
    /** The test answers of the cart jobs (a cart with one shop, a gift promotion and an expired item). */
    public static final String ANSWERS = "src/test/resources/thor/cart2";

    /** A phone screen tall enough for the whole test cart (the list lays out only what shows). */
    public static final String PHONE = "w360dp-h780dp-xxhdpi";

    private CartScreen() {
    }

    /** The cart page opened through WdTransaction, answered from the given folder, data shown. */
    public static Activity open(String answers) {
        Screens.answersFrom(answers);
        WdTransaction.getInstance().initialize("wdb");
        WdTransaction.getInstance().showShoppingCart();
        return Screens.openStarted();
    }


    /** The window of the dialog fragment the Activity shows, or null when none is shown. */
    public static View dialog(Activity activity) {
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                return ((DialogFragment) fragment).getDialog().getWindow().getDecorView();
            }
        }
        return null;
    }

    /** A copy of the test answers where one answer ("scope/name.json") is replaced, or left out when json is null. */
    public static String answersWith(String answer, String json) throws IOException {
        Path from = Paths.get(ANSWERS);
        Path to = Files.createTempDirectory(Paths.get("target"), "thor-cart2-");
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path copy = to.resolve(from.relativize(file).toString());
                Files.createDirectories(copy.getParent());
                Files.copy(file, copy);
            }
        }
        Path replaced = to.resolve(answer);
        Files.deleteIfExists(replaced);
        if (json != null) {
            Files.createDirectories(replaced.getParent());
            Files.write(replaced, json.getBytes(StandardCharsets.UTF_8));
        }
        return to.toString();
    }

    /** The requests to the server stand-in for one API ("scope/name/version"), their JSON bodies in order. */
    public static List<String> requestsTo(String api) {
        return Screens.requests().stream().filter(r -> r.startsWith(api + " "))
                .map(r -> r.substring(api.length() + 1)).collect(Collectors.toList());
    }
}
