/*
 * Page and date helpers for behaviour collection: find the fragment the user sees now, and format
 * today's date.
 */
package com.briretec.behavior.x.util;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Utils {

    /**
     * The last visible fragment of a FragmentActivity, else null.
     */
    public static Fragment getCurrentFragment(Activity activity) {
        if (!(activity instanceof FragmentActivity)) {
            return null;
        }
        List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        // The scan runs from the end of the list, so among visible fragments the last one listed
        // wins: with [A visible, B hidden, C visible] it returns C.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).isVisible()) {
                return fragments.get(i);
            }
        }
        return null;
    }

    public static String getCurrentDate() {
        // The default time zone gives the date and Locale.US keeps the digits ASCII, as in
        // "2024-03-05"-shaped text: year-month-day.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
