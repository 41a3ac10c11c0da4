/*
 * Base for the screens swapped into MainActivity's container: subclasses supply the title, the tag
 * and the set-up steps, and Utils.switchToFragment uses the tag for both the fragment and its
 * back-stack entry.
 */
package com.cyrevex.vehicle.verification.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Once the view exists, shows the title and calls initViews, loadData and populateData.
 */
public abstract class BaseFragment extends Fragment {

    protected FragmentActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host is a FragmentActivity; any other host throws
        // ClassCastException here.
        mActivity = (FragmentActivity) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are ready before loadData runs, and populateData always comes after loadData
        // in this same call.
        mActivity.setTitle(getTitle());
        initViews();
        loadData();
        populateData();
    }

    protected abstract void initViews();

    protected abstract void loadData();

    protected abstract void populateData();

    public abstract String getTitle();

    public abstract String getFragmentTag();
}
