/*
 * Hosts one NonFollowersFragment and sends clicks on the navigation view to that fragment's
 * unfollowAll once it has registered through setCurrentFragment. It also shows or hides that view
 * on request and starts the remove-ads purchase, falling back to a toast when no buy intent is
 * returned.
 */
package com.dalnera.unfollowers;

import android.content.IntentSender;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.android.vending.billing.IInAppBillingService;
import com.dalnera.unfollowers.ui.NonFollowersFragment;
import com.dalnera.unfollowers.utils.Utils;

public class MainActivity extends FragmentActivity {
    private NonFollowersFragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Clicks before any fragment registers are ignored.
        findViewById(R.id.navigation_view).setOnClickListener(view -> {
            if (currentFragment != null) {
                currentFragment.unfollowAll();
            }
        });
        // Only on first creation, because after recreation the fragment manager restores the
        // existing fragment and adding again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new NonFollowersFragment()).commit();
        }
    }

    public void setCurrentFragment(NonFollowersFragment fragment) {
        currentFragment = fragment;
    }

    public void toggleNavigationViewVisibility(boolean isVisible) {
        findViewById(R.id.navigation_view).setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void removeAds(int index) throws RemoteException, IntentSender.SendIntentException {
        // index must be a valid position in App.SKUS, which holds one entry.
        IntentSender buyIntent = IInAppBillingService.getBuyIntent(App.SKUS[index]);
        if (buyIntent != null) {
            startIntentSenderForResult(buyIntent, 1001, null, 0, 0, 0);
        } else {
            Utils.displayToast(this, "Purchases are unavailable");
        }
    }
}
