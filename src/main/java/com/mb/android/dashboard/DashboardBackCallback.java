package com.mb.android.dashboard;

import android.app.Activity;

import androidx.activity.OnBackPressedCallback;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.mb.android.R;

public final class DashboardBackCallback extends OnBackPressedCallback {
    public final DashboardFragment fragment;
    public final BottomNavigationView navigationView;

    public DashboardBackCallback(BottomNavigationView bottomNavigationView, DashboardFragment dashboardFragment) {
        // Enabled from construction, so it handles back presses while registered.
        super(true);
        this.navigationView = bottomNavigationView;
        this.fragment = dashboardFragment;
    }

    @Override
    public final void handleOnBackPressed() {
        NavigationBarView navigation = this.navigationView;
        // On the devices tab, or when the menu has no devices tab, back closes the activity. If the
        // fragment is detached, getActivity is null and nothing happens.
        if (navigation.getSelectedItemId() == R.id.devicesFragment
                || navigation.getMenu().findItem(R.id.devicesFragment) == null) {
            Activity activity = this.fragment.getActivity();
            if (activity != null) {
                activity.finish();
                return;
            }
            return;
        }
        // Any other tab returns to the devices tab.
        navigation.setSelectedItemId(R.id.devicesFragment);
    }
}
