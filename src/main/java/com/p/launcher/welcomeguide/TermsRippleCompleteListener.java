/*
 * When the ripple on the terms view finishes, it starts the setup guide from the launcher,
 * expecting a result under REQUEST_QUICK_SETTING, and then hides the terms view.
 */
package com.p.launcher.welcomeguide;

import android.content.Intent;
import android.view.View;

import com.p.launcher.Launcher;
import com.welrovan.sidebar.view.RippleView;

final class TermsRippleCompleteListener implements RippleView.OnRippleCompleteListener {
    final LauncherLoadingTermsView termsView;

    TermsRippleCompleteListener(LauncherLoadingTermsView termsView) {

        this.termsView = termsView;
    }

    @Override
    public final void onComplete() {
        Intent intent = new Intent(this.termsView.mLauncher, QuickSettingActivity.class);
        this.termsView.mLauncher.startActivityForResult(intent, Launcher.REQUEST_QUICK_SETTING);
        this.termsView.setVisibility(View.GONE);
    }
}
