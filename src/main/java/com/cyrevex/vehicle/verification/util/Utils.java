/*
 * Small static helpers used by the screens for registration text, the keyboard, network state and
 * fragment navigation. None of them holds state, so each call depends only on its arguments and
 * the given activity or context.
 */
package com.cyrevex.vehicle.verification.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cyrevex.vehicle.verification.R;
import com.cyrevex.vehicle.verification.fragments.BaseFragment;

import java.util.ArrayList;

public class Utils {

    /**
     * Joins the parts with "-", leaving out empty ones: "LEA", "", "1234" give "LEA-1234".
     */
    public static String getParameters(String... parts) {
        ArrayList<String> filledParts = new ArrayList<>();
        for (String part : parts) {
            // TextUtils.isEmpty treats both null and zero length as empty, so null parts are
            // dropped too, while parts made only of spaces are kept.
            if (!TextUtils.isEmpty(part)) {
                filledParts.add(part);
            }
        }
        // With no filled parts the result is an empty string, and a single filled part comes back
        // with no hyphen.
        return TextUtils.join("-", filledParts);
    }

    public static void hideKeyboard(Activity activity) {
        // The keyboard is closed through the focused view's window token; when no view has focus,
        // nothing is done.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and the null check
        // counts that case as offline.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void switchToFragment(FragmentActivity activity, BaseFragment fragment,
                                        boolean addToBackStack) {
        // replace removes whatever fragment is in R.id.container and tags the new one with
        // getFragmentTag, so the new fragment can later be found by that tag.
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, fragment.getFragmentTag());
        if (addToBackStack) {
            // The entry is named with the same tag, so the back stack can be popped to this screen
            // by name, and Back restores the previous fragment.
            transaction.addToBackStack(fragment.getFragmentTag());
        }
        // commit runs the transaction later on the main thread, and it throws if called after the
        // activity has saved its state.
        transaction.commit();
    }
}
