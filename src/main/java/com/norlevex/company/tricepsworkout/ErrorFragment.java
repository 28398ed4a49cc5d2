/*
 * Fragment whose whole view is the error_fragment layout; it inflates with attachToRoot false
 * because the fragment manager adds the returned view to containerView itself.
 */
package com.norlevex.company.tricepsworkout;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Shown in place of the news list when the news could not be loaded. */
public class ErrorFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.error_fragment, container, false);
    }
}
