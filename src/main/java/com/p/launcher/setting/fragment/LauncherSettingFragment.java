/*
 * Builds the launcher's main settings screen from the preference_headers XML and handles clicks on
 * its rows: making this app the default launcher, security and privacy, rating, the counter, the
 * sidebar and the prime upgrade. The default-launcher row's summary comes from resolving the HOME
 * intent and comparing the resolved title with app_name. onResume repeats that lookup only while
 * isUpdataDefaultLauncherSummarry is true, and it removes the row once this app is already the
 * default. Paid rows check prime status when clicked and send non-prime users to PrimeActivity.
 * The security flow can end in ChooseLockPattern with request 1102, and onActivityResult opens the
 * security preferences when that request returns RESULT_OK.
 */
package com.p.launcher.setting.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.provider.Settings;
import android.text.TextUtils;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.welrovan.plauncher.R;
import com.p.ad.billing.PrimeActivity;
import com.p.ad.billing.PrimeUserChecker;
import com.p.launcher.dialog.MaterialDialog;
import com.p.launcher.locker.ChooseLockPattern;
import com.p.launcher.locker.UnlockPatternActivity;
import com.p.launcher.setting.SettingsActivity;
import com.p.launcher.setting.data.IconSettingData;
import com.p.launcher.setting.data.SettingData;
import com.p.launcher.setting.pref.CommonSecurityAndPrivacyPrefActivity;
import com.p.launcher.util.AppUtil;

/**
 * Helpers here read mContext, which SettingPreFragment sets in its onCreate, so they must run only
 * after super.onCreate.
 */
public final class LauncherSettingFragment extends SettingPreFragment {
    private IconBadgingObserver mIconBadgingObserver;
    /**
     * Found by key in onCreate and null when the XML has no such row, so both summary and removal
     * helpers check it first; removing the row from the screen does not clear this field.
     */
    private Preference pref_set_default_launcher;
    /**
     * While true, onResume recomputes the default-launcher summary. It is cleared once a summary
     * has been set, so later resumes skip the lookup, and set again when a default-launcher request
     * is launched, so the return from it shows the new default.
     */
    boolean isUpdataDefaultLauncherSummarry = true;

    /**
     * Resolves the activity that answers HOME with no flags and turns it into a title through
     * SettingsActivity.getDefaultLauncherTitle. If that title equals app_name, this launcher is
     * already the default and the row is taken off the screen.
     */
    private void removeDefaultLauncherSettingIfNeed() {
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = mContext.getPackageManager().resolveActivity(homeIntent, 0);
        String defaultLaucherTitle = SettingsActivity.getDefaultLauncherTitle(mContext, resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.applicationInfo.className, resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
        if (TextUtils.equals(defaultLaucherTitle, getResources().getString(R.string.app_name))) {
            if (pref_set_default_launcher != null) {
                getPreferenceScreen().removePreference(pref_set_default_launcher);
            }
        }
    }

    /**
     * Gets its text from the same HOME lookup: app_name alone when the resolved title matches it,
     * otherwise app_name followed by not_set_as_default_launcher.
     */
    final void setDefaultLauncherSummary() {
        if (pref_set_default_launcher == null) {
            return;
        }
        ResolveInfo resolveInfo;
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent
                .addCategory(Intent.CATEGORY_HOME);
        resolveInfo = mContext.getPackageManager()
                .resolveActivity(intent, 0);

        // Stays null when activityInfo is null, and null never equals the app_name string, so that
        // case also gets the suffixed summary.
        String defaultName = null;
        if (resolveInfo.activityInfo != null) {
            // Package "android" means the platform's chooser answered, so no home app is set as
            // default. Its more_no_default_selected title differs from app_name, which again gives
            // the suffixed summary.
            if (resolveInfo.activityInfo.packageName.equals("android"))
                defaultName = getString(R.string.more_no_default_selected);
            else
                defaultName = SettingsActivity.getDefaultLauncherTitle(mContext, resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.applicationInfo.className, resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
        }

        String appName = getResources().getString(R.string.app_name);
        String defLauSummary = appName;
        if (!TextUtils.equals(appName, defaultName)) {
            defLauSummary = appName + getResources().getString(R.string.not_set_as_default_launcher);
        }
        pref_set_default_launcher.setSummary(defLauSummary);
        // Clearing the flag stops onResume from repeating the lookup on every return to this
        // screen.
        isUpdataDefaultLauncherSummarry = false;
    }

    @Override
    public final String getTitle() {
        return getResources().getString(R.string.launcher_setting);
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1102 is the request code used when choosing the lock pattern
        if (resultCode == Activity.RESULT_OK && requestCode == 1102) {
            CommonSecurityAndPrivacyPrefActivity.startPrefActivity(getActivity());
        }
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        addPreferencesFromResource(R.xml.preference_headers);
        Activity activity = this.getActivity();
        boolean isCharge;
        if (activity != null && activity instanceof SettingsActivity) {

            isCharge = ((SettingsActivity) activity).isCharge();
        } else {
            isCharge = AppUtil.isPrimeUser(mContext);
        }
        pref_set_default_launcher = findPreference("pref_set_default_launcher");
        removeDefaultLauncherSettingIfNeed();
        if (pref_set_default_launcher != null) {
            // The click shows a dialog. Its positive button tries to launch the system's
            // default-launcher request, and on dismiss the summary is refreshed unless a request
            // was just launched.
            pref_set_default_launcher.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public final boolean onPreferenceClick(final Preference preference) {
                    final Activity activity = LauncherSettingFragment.this.getActivity();
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.pref_set_default_launcher_title);
                    String BRAND = Build.BRAND;
                    // Brand checks here are exact and case-sensitive, and each match gets its own
                    // message. Any other brand gets pref_set_default_launcher_dialog_on_msg.
                    builder.setMessage(BRAND.equals("Xiaomi") ? R.string.pref_set_default_launcher_dialog_on_xiaomi_msg : BRAND.equals("Meizu") ? R.string.pref_set_default_launcher_dialog_on_meizu_msg : BRAND.equals("HONOR") ? R.string.pref_set_default_launcher_dialog_on_honor_msg : R.string.pref_set_default_launcher_dialog_on_msg);
                    builder.setPositiveButton(R.string.pref_set_default_launcher_title, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(final DialogInterface dialog, final int which) {
                            // For this brand, matched ignoring case, only a toast is shown and
                            // nothing is launched, so the flag keeps its value.
                            if (Build.BRAND.equalsIgnoreCase("oppo")) {
                                Toast.makeText(activity, getResources().getString(R.string.oppo_set_default_launcher_toast), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            try {
                                SettingsActivity.makeDefaultLauncherPre(getActivity());
                                // The flag is set only after makeDefaultLauncherPre returns
                                // without throwing, so a failed launch does not make onResume
                                // recompute.
                                isUpdataDefaultLauncherSummarry = true;
                            } catch (final Exception e) {
                                // On failure, only this brand gets a second dialog. Its button
                                // opens the system home settings, or the general settings if that
                                // action cannot be started.
                                if (Build.BRAND.equalsIgnoreCase("vivo")) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                    builder.setTitle(R.string.vivo_set_default_launcher_title);
                                    builder.setMessage(R.string.vivo_set_default_launcher_content);
                                    builder.setPositiveButton(R.string.vivo_set_default_launcher_button, new DialogInterface.OnClickListener() {
                                        @Override
                                        public final void onClick(final DialogInterface dialog, final int which) {
                                            try {
                                                startActivity(new Intent(Settings.ACTION_HOME_SETTINGS));
                                            } catch (Exception e) {
                                                startActivity(new Intent(Settings.ACTION_SETTINGS));
                                            }
                                        }
                                    }).show();
                                }
                            }
                        }
                    }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public final void onDismiss(final DialogInterface dialog) {
                            // After a launched request the summary waits for the return to onResume.
                            if (!isUpdataDefaultLauncherSummarry) {
                                setDefaultLauncherSummary();
                            }
                        }
                    }).show();
                    // Returning false leaves the preference's default click handling to run after
                    // the dialog is shown.
                    return false;
                }
            });
        }

        final ContentResolver resolver = getActivity().getContentResolver();
        final Preference securityPref = findPreference("pref_common_security_and_privacy");
        if (securityPref != null) {
            // Users without the charge flag see the row in the pro-marked layout.
            if (!isCharge) {
                securityPref.setLayoutResource(R.layout.preference_header_with_divider_pro);
            }
            securityPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    if (getActivity() == null) {
                        return false;
                    }

                    // Prime status is checked at click time, not from isCharge. A prime user with
                    // no saved unlock pattern gets the notice dialog that leads to creating one,
                    // and a user with a pattern must unlock first. Everyone else goes to the
                    // purchase screen.
                    if (AppUtil.isPrimeUser(getActivity())) {
                        String pattern = SettingData.getCommonChangeUnlockPattern(getActivity());
                        if ((pattern == null) || pattern.isEmpty()) {
                            showNoticesPrefDialog(getActivity());
                            return false;
                        }

                        UnlockPatternActivity.startUnlockActivity(getActivity(), LauncherSettingFragment.this);
                    } else {
                        PrimeActivity.startPrimeActivity(getActivity());
                    }
                    return false;
                }
            });
        }

        final Preference ratePref = findPreference("pref_rate");
        if (ratePref != null) {
            ratePref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Uses the rate_dialog style and layout. Its back image only dismisses, and
                    // its button calls AboutPreFragment.rate and then dismisses.
                    final Dialog dialog = new Dialog(getContext(), R.style.rate_dialog);
                    View contentView = LayoutInflater.from(getContext()).inflate(R.layout.rate_dialog, null);
                    final ImageView backView = contentView.findViewById(R.id.rate_dialog_back);
                    TextView btnView = contentView.findViewById(R.id.rate_dialog_btn);
                    backView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });

                    btnView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AboutPreFragment.rate(getActivity());
                            dialog.dismiss();
                        }
                    });

                    dialog.setContentView(contentView);
                    // Not cancelable, so the back key and outside touches leave it open, and only
                    // the two views above close it.
                    dialog.setCancelable(false);
                    dialog.show();
                    return false;
                }
            });
        }

        final Preference countPref = findPreference("counter");
        if (countPref != null) {
            countPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // A non-prime user is sent to the purchase screen only when
                    // IconSettingData.getIsShowCountName reads true at click time. False is
                    // returned either way, so default handling still runs.
                    boolean primeUser = AppUtil.isPrimeUser(getActivity());
                    if (!primeUser) {
                        boolean enableCounter = IconSettingData.getIsShowCountName(getActivity());
                        if (enableCounter) {
                            PrimeActivity.startPrimeActivity(getActivity());
                        }
                    }
                    return false;
                }
            });
        }

        final Preference sideBarPref = findPreference("side_bar");
        if (sideBarPref != null) {
            sideBarPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    boolean primeUser = AppUtil.isPrimeUser(getActivity());
                    // Non-prime users get the sidebar fragment here, inside a PreferenceActivity, and
                    // the click is handled. Prime users get the default click handling, which
                    // opens the row's fragment.
                    if (!primeUser) {
                        // The fragment opens only when the host is a PreferenceActivity, but true
                        // is returned either way, so default handling is skipped even if nothing
                        // opens.
                        SettingPreFragment fragment = SideBarPreFragment.newInstance(mContext);
                        if (getActivity() instanceof PreferenceActivity) {
                            ((PreferenceActivity) getActivity()).startPreferenceFragment(fragment, true);
                        }
                        return true;
                    }
                    return false;
                }
            });
        }

        final Preference primePref = findPreference("pref_prime");
        if (primePref != null) {
            // Charged users never see the prime row, so no listener is needed for them.
            if (isCharge) {
                getPreferenceScreen().removePreference(primePref);
            } else {
                primePref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        if (getActivity() == null) {
                            return false;
                        }

                        // Prime status here comes from PrimeUserChecker. A prime user only gets a
                        // toast and the click is consumed, and anyone else goes to the purchase
                        // screen.
                        if (PrimeUserChecker.isPrimeUser(getActivity())) {
                            Toast.makeText(getActivity(), R.string.prime_user, Toast.LENGTH_SHORT).show();
                            return true;
                        }
                        PrimeActivity.startPrimeActivity(getActivity());
                        return false;
                    }
                });
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregisters from the activity's resolver. Nulling the field afterwards makes a repeated
        // call skip the unregister.
        if (mIconBadgingObserver != null) {
            getActivity().getContentResolver().unregisterContentObserver(mIconBadgingObserver);
            mIconBadgingObserver = null;
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Once the flag is cleared, return trips skip the recompute until the dialog launches a
        // default-launcher request again.
        if (isUpdataDefaultLauncherSummarry) {
            // The summary is computed before the removal check. When this app has become the
            // default the row leaves the screen, and because the flag is now false, later resumes
            // do nothing.
            setDefaultLauncherSummary();
            removeDefaultLauncherSettingIfNeed();
        }
    }

    /**
     * Static, so any context can show it. Confirm starts ChooseLockPattern and then closes the
     * dialog, and cancel only closes it, because its listener is null.
     */
    public static void showNoticesPrefDialog(final Context context) {
        final MaterialDialog dialog = new MaterialDialog(context);
        dialog.setTitle(R.string.notice_title)
                .setMessage(R.string.dialog_security_and_privacy_message)
                .setPositiveButton(R.string.confirm, new View.OnClickListener() {

                    final int switchTag = 101;

                    @Override
                    public final void onClick(final View v) {
                        if (switchTag == 101) {
                            // The request code must stay equal to the 1102 that onActivityResult
                            // checks.
                            ChooseLockPattern.startChooseLockActivity(context, 1102);
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.cancel, null).show();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = view.findViewById(android.R.id.list);
        // Only the divider drawable becomes transparent. SettingPreFragment.onResume, which runs
        // after this, sets the height back to 1, so rows keep a one-pixel clear gap.
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Built with no Handler, so onChange runs on whichever thread delivers the change. onChange
     * uses mResolver and mBadgingPref without checks, so both must be set before any change
     * arrives.
     */
    private static final class IconBadgingObserver extends ContentObserver {

        private Preference mBadgingPref;
        private ContentResolver mResolver;

        protected IconBadgingObserver() {
            super(null);
        }

        @Override
        public final void onChange(boolean selfChange) {
            // A missing notification_badging setting reads as 1, so it is shown as on.
            int summaryResId = Settings.Secure.getInt(mResolver,
                    "notification_badging", 1)
                    == 1 ? R.string.icon_badging_desc_on : R.string.icon_badging_desc_off;
            mBadgingPref.setSummary(summaryResId);
        }
    }
}
