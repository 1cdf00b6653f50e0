// Stand-in for Google Play billing: owns what test code adds, sells nothing.
package com.android.vending.billing;

import android.content.IntentSender;

import java.util.ArrayList;
import java.util.List;

public class IInAppBillingService {
    public static final List<String> OWNED_SKUS = new ArrayList<>();

    public static IntentSender getBuyIntent(String sku) {
        return null;
    }
}
