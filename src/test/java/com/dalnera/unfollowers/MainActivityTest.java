/*
 * Drives MainActivity end to end against a local json-server: it checks the empty state before the
 * server starts, retries until rows load, then checks ordering after recreation, the purchase
 * toast while ads are not removed, and unfollowing several rows once the SKU is owned.
 */
package com.dalnera.unfollowers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;

    private View view(int id) {
        return controller.get().findViewById(id);
    }

    private String rows() throws Exception {
        // Waits for background fetches, then runs posted main-thread callbacks so their results
        // reach the views.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        ViewGroup recyclerView = (ViewGroup) view(R.id.recyclerView);
        // A leading dash marks a hidden navigation view.
        String rows = view(R.id.navigation_view).isShown() ? "" : "- ";
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            rows += ((TextView) recyclerView.getChildAt(i)).getText() + " ";
        }
        return rows;
    }

    private String unfollow(int... rows) throws Exception {
        for (int row : rows) {
            ((ViewGroup) view(R.id.recyclerView)).getChildAt(row).performClick();
        }
        view(R.id.navigation_view).performClick();
        return rows();
    }

    @Test
    public void listsAndUnfollows() throws Exception {
        // Written before the activity is built so the client's Prefs return these values on its
        // first fetch.
        App.getInstance().getSharedPreferences("prefs", 0).edit()
                .putString("user_id", "42").putString("base_url", "http://127.0.0.1:3042").commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("- ", rows());
        Process server = Runtime.getRuntime().exec("node_modules/.bin/json-server --host 127.0.0.1 -p 3042 target/gen/instagram.json");
        try {
            // Each pass clicks the error view and waits about half a second, giving the server up
            // to roughly twenty seconds to start.
            for (int i = 0; i < 40 && view(R.id.error_layout).isShown(); i++) {
                view(R.id.error_layout).performClick();
                rows();
            }
            assertEquals("zara ben Carla ", rows());
            controller.recreate();
            assertEquals("ben Carla zara ", rows());

            // Not yet ads-free, so the list stays unchanged and the unavailable-purchase toast
            // appears.
            assertEquals("ben Carla zara ", unfollow(0));
            assertEquals("Purchases are unavailable", ShadowToast.getTextOfLatestToast());
            IInAppBillingService.OWNED_SKUS.add(App.SKUS[0]);
            // Both rows are selected by index before the single navigation click.
            assertEquals("Carla ", unfollow(0, 2));
            controller.recreate();
            assertEquals("Carla ", rows());
            App.getInstance().setFollowing(null);
            controller.recreate();
            assertEquals("Carla ", rows());

            IInAppBillingService.OWNED_SKUS.clear();
            controller.destroy();
            view(R.id.navigation_view).performClick();
            // Only the earlier toast is counted, so the click after destroy shows none.
            assertEquals(1, ShadowToast.shownToastCount());
        } finally {
            server.destroy();
        }
    }
}
