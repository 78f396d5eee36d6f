package com.p.launcher.welcomeguide;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.p.launcher.Launcher;
import com.welrovan.plauncher.R;
import com.welrovan.sidebar.view.RippleView;

/**
 * The first-run terms over the launcher. Completing the ripple of its start button opens the
 * quick-setting guide (TermsRippleCompleteListener).
 */
public class LauncherLoadingTermsView extends FrameLayout {
    final Launcher mLauncher;

    public LauncherLoadingTermsView(Launcher launcher) {
        super(launcher);
        mLauncher = launcher;
        // attachToRoot is true, so the layout's views become children of this view, and
        // terms_start is found below.
        LayoutInflater.from(launcher).inflate(R.layout.launcher_loading_terms, this, true);
        RippleView start = findViewById(R.id.terms_start);
        // The guide opens only once the ripple completes, not on the tap itself.
        start.setOnRippleCompleteListener(new TermsRippleCompleteListener(this));
        // Swallows touches so the desktop underneath stays untouched until the terms are accepted.
        setClickable(true);
    }
}
