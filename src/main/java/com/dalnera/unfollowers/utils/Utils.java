/*
 * Shows a short-duration toast with the given message in the given context.
 */
package com.dalnera.unfollowers.utils;

import android.content.Context;
import android.widget.Toast;

public class Utils {
    public static void displayToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
