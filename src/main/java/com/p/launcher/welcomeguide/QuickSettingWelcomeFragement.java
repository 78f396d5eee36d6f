/*
 * Shows the first page of the setup guide by inflating the welcome layout into the guide's content
 * container, without attaching it to that container directly; the fragment has no other behaviour.
 */
package com.p.launcher.welcomeguide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.welrovan.plauncher.R;

public final class QuickSettingWelcomeFragement extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.quick_setting_wel_fragment, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
