/*
 * A preference screen loaded from XML. Its change-unlock-pattern row opens ChooseLockPattern with
 * request code 1102, the same code that UnlockPatternActivity uses for its own result.
 */
package com.p.launcher.setting.pref;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.p.launcher.locker.ChooseLockPattern;
import com.welrovan.plauncher.R;

/** The security and privacy settings (the pref_common_* keys SettingData reads). */
public class CommonSecurityAndPrivacyPrefActivity extends PreferenceActivity {

    public static void startPrefActivity(Activity activity) {
        activity.startActivity(new Intent(activity, CommonSecurityAndPrivacyPrefActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_common_security_and_privacy);
        findPreference("pref_common_change_unlock_pattern").setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // Started from this activity with request 1102, so any result returns to
                        // this activity's onActivityResult.
                        ChooseLockPattern.startChooseLockActivity(CommonSecurityAndPrivacyPrefActivity.this, 1102);
                        // Returning true marks the click handled, so the preference performs no
                        // default action such as following an intent.
                        return true;
                    }
                });
    }
}
