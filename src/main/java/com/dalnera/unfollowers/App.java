/*
 * Holds process-wide state: a static handle to the running Application, one InstagramClient built
 * at startup, and the following and followers lists that other classes store and read between
 * screens. Ads-free status comes from the billing service's owned-SKU list.
 */
package com.dalnera.unfollowers;

import android.app.Application;

import com.android.vending.billing.IInAppBillingService;
import com.dalnera.unfollowers.ipa.InstagramClient;
import com.dalnera.unfollowers.ipa.object.User;

import java.util.List;

public class App extends Application {
    public static final String[] SKUS = {"remove_ads"};
    /**
     * Set in onCreate, so getInstance returns null until the Application has been created.
     */
    private static App instance;
    private InstagramClient instagramClient;
    private List<User> following;
    private List<User> followers;
    private boolean loading;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        instagramClient = new InstagramClient(this);
    }

    public InstagramClient getInstagramClient() {
        return instagramClient;
    }

    public List<User> getFollowing() {
        return following;
    }

    public void setFollowing(List<User> following) {
        this.following = following;
    }

    public List<User> getFollowers() {
        return followers;
    }

    public void setFollowers(List<User> followers) {
        this.followers = followers;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * True only when the first SKU is in the billing service's static owned list; the answer is
     * not cached.
     */
    public boolean isAdsFree() {
        return IInAppBillingService.OWNED_SKUS.contains(SKUS[0]);
    }
}
