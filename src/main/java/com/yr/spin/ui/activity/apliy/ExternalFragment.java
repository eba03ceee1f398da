/*
 * Shows the static apay_external layout and contains no logic; passing false to inflate leaves
 * attaching the view to the fragment framework.
 */
package com.yr.spin.ui.activity.apliy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.yr.spin.R;

public class ExternalFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.apay_external,container,false);
    }
}
