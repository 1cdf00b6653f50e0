/*
 * Shows the accounts the user follows who do not follow back, in a swipe-to-refresh list. When
 * both following and follower lists are already cached on the App singleton, a background task
 * computes the difference locally; otherwise fetchLists asks the Instagram client and caches the
 * returned lists for later views. MainActivity is told which fragment is current so it can call
 * unfollowAll and cancelMultiSelector, which act on the adapter set by the last completed load.
 */
package com.dalnera.unfollowers.ui;

import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalnera.unfollowers.App;
import com.dalnera.unfollowers.MainActivity;
import com.dalnera.unfollowers.NonFollowersAdapter;
import com.dalnera.unfollowers.R;
import com.dalnera.unfollowers.ipa.callback.UserResponseCallback;
import com.dalnera.unfollowers.ipa.object.User;
import com.dalnera.unfollowers.ipa.object.UsersResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NonFollowersFragment extends Fragment {
    private RecyclerView recyclerView;
    private NonFollowersAdapter adapter;
    private LinearLayout loadingLayout;
    private LinearLayout errorLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MainActivity parentActivity;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_non_followers, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        loadingLayout = view.findViewById(R.id.loading_layout);
        errorLayout = view.findViewById(R.id.error_layout);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // The host must be a MainActivity, or this cast throws.
        parentActivity = (MainActivity) getActivity();
        parentActivity.setCurrentFragment(this);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchLists();
            }
        });

        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchLists();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Local computation needs both cached lists; if either is missing, a full network fetch
        // runs instead.
        if (App.getInstance().getFollowing() != null && App.getInstance().getFollowers() != null) {
            toggleProgress(true);
            new ComputerNonFollowersAsync().execute();
        } else {
            fetchLists();
        }
        return view;
    }

    public void fetchLists() {
        try {
            // An empty adapter clears the old rows while the new fetch is in flight.
            recyclerView.setAdapter(new NonFollowersAdapter(getActivity(), new ArrayList<User>(), NonFollowersFragment.class.getSimpleName()));
            // Navigation is hidden for the whole load and shown again only when users arrive, so
            // it stays hidden if the fetch yields none.
            parentActivity.toggleNavigationViewVisibility(false);
            App.getInstance().setLoading(true);
            swipeRefreshLayout.setRefreshing(true);
            toggleProgress(true);
            toggleError(false);
            App.getInstance().getInstagramClient().fetchLists(getActivity(), App.getInstance().getInstagramClient().getPrefs().getUserId(), new UserResponseCallback() {
                @Override
                public void onResult(final UsersResponse response, final List<User> following, final List<User> followers) {
                    // The callback may arrive after the fragment has left its activity, so views
                    // are touched only while it is still added.
                    if (isAdded()) {
                        App.getInstance().setLoading(false);
                        swipeRefreshLayout.setRefreshing(false);
                        toggleProgress(false);
                        // With no users the error layout shows, and tapping it retries the fetch.
                        if (response != null && response.getUsers() != null) {
                            try {
                                if (response.getUsers() != null) {
                                    parentActivity.toggleNavigationViewVisibility(true);
                                    // Caching both lists lets the next onCreateView skip the
                                    // network and compute non-followers locally.
                                    App.getInstance().setFollowers(followers);
                                    App.getInstance().setFollowing(following);
                                    adapter = new NonFollowersAdapter(getActivity(), response.getUsers(), NonFollowersFragment.class.getSimpleName());
                                    recyclerView.setAdapter(adapter);

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            toggleError(true);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Guarded by isAdded because async callbacks may call it after the view is gone.
     */
    private void toggleProgress(boolean isProgress) {
        if (isAdded()) {
            loadingLayout.setVisibility(isProgress ? View.VISIBLE : View.GONE);
        }
    }

    private void toggleError(boolean isError) {
        if (isAdded()) {
            errorLayout.setVisibility(isError ? View.VISIBLE : View.GONE);
        }
    }

    public void unfollowAll() {
        if (App.getInstance().isAdsFree()) {
            // Ad-free users unfollow everyone through the adapter; others get any selection
            // cleared and are sent to the ad-removal flow instead.
            adapter.unfollowAll();
        } else {
            cancelMultiSelector();
            try {
                parentActivity.removeAds(0);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Computes following minus followers off the UI thread, then posts the sorted result back to
     * replace the adapter.
     */
    class ComputerNonFollowersAsync extends AsyncTask<Void,Void,Void>
    {

        @Override
        protected Void doInBackground(Void... voids) {
            // Checked again because the cache may have changed between scheduling and running.
            if (App.getInstance().getFollowing() != null && App.getInstance().getFollowers() != null) {
                List<User> followingList = App.getInstance().getFollowing();
                List<User> followersList = App.getInstance().getFollowers();
                // Users that are followed but do not follow back
                final List<User> nonFollowers = new ArrayList<>();
                for (int i = 0; i < followingList.size(); i++) {
                    // Stops early once the fragment is detached, so no result is posted to a dead
                    // view.
                    if (!isAdded()) {
                        return null;
                    }
                    User user = followingList.get(i);
                    // Membership uses User.equals and is a linear scan per user; for example,
                    // following [a, b, c] and followers [b] give [a, c].
                    if (!followersList.contains(user)) {
                        nonFollowers.add(user);
                    }
                }

                if (isAdded() && getActivity() != null) {
                    // Orders by User's natural ordering, so User must be Comparable.
                    Collections.sort(nonFollowers);
                    // The adapter can only be swapped on the UI thread, hence the hop back.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded()) {
                                toggleProgress(false);
                                adapter = new NonFollowersAdapter(getActivity(), nonFollowers, NonFollowersFragment.class.getSimpleName());
                                recyclerView.setAdapter(adapter);
                            }
                        }
                    });
                }
            }
            return null;
        }
    }

    public void cancelMultiSelector() {
        adapter.cancelMutliSelector();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the activity's reference so it stops routing actions to this detached fragment.
        parentActivity.setCurrentFragment(null);
    }
}
