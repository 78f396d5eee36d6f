/*
 * Shows the pop-up that follows a memory clean, or one that only carries an ad, with the cleaning
 * gauge and message above an ad slot. startCleanTask frees memory off the main thread, turns the
 * result into gauge-angle and message extras, and opens this activity. onCreate reads those extras
 * and the mode flags, and onAttachedToWindow tries ad channels in configured order until one
 * shows, then animates the gauge. onDestroy logs how long the pop-up stayed and asks a preloaded
 * AdMob interstitial to show. backEnabled is shared by onAttachedToWindow, onBackPressed and
 * onCircleAnimationEnd.
 */
package com.p.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.analytics.core.AnalyticsHelper;
import com.charging.model.MobiOfferService;
import com.charging.model.OfferItem;
import com.charging.views.FacebookAdRecommendView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.welrovan.plauncher.R;
import com.welrovan.sidebar.utils.MemoryUtils;
import com.lib.ch.ChargingVersionService;
import com.p.launcher.LauncherApplication;
import com.p.launcher.Utilities;
import com.p.launcher.util.AppUtil;
import com.p.launcher.util.MobclickAgentEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

public class ClearAdDialogActivity extends Activity {

    private ViewGroup container;
    private ViewGroup rootLayout;

    /**
     * This is the gauge target in degrees; onCreate replaces it with the sweepAngle extra, or with
     * 180 (50%) when the extra is absent.
     */
    private float sweepAngle = 270;

    private FacebookAdRecommendView fbAdView;
    private View closeButton;

    /**
     * False while the gauge animates; onBackPressed swallows one back press in that state and sets
     * it true again.
     */
    boolean backEnabled = true;


    private ClearAdCircle circleView;
    private AdView adMobView;

    /**
     * onlyAd and chargingAd come from extras and choose the ad configuration, the statistics
     * event, and whether to finish when no ad shows.
     */
    private boolean onlyAd;
    private boolean chargingAd;
    private boolean showFlag;

    long startTime;
    /**
     * Static so the gauge-end callback can stamp it; 0 means no show time has been recorded yet.
     */
    public static long adShowStartTime;
    private AdMobEESInterstitialManager popupAd;
    private UnifiedNativeAd nativeAd;
    /**
     * Read from remote configuration in onCreate, and it controls whether the background receives
     * a click listener once an ad shows.
     */
    private boolean clickBlankNoClose = false;
    private static boolean errorLogged = false;
    String adPlace;

    // Frees memory in the background, then opens this dialog with the result
    private static final class CleanStatsTask extends AsyncTask<Void, Void, Void> {

        Intent result;
        WeakReference<Context> contextRef;

        CleanStatsTask(Context context) {
            // Held weakly so a pending task does not keep the caller alive; if the context is
            // collected, the task opens nothing.
            contextRef = new WeakReference<Context>(context);
        }

        @Override
        protected final Void doInBackground(Void... params) {
            Context context = contextRef.get();
            if (context == null) {
                return null;
            }
            long beforeAvailableMemory = MemoryUtils.getAvailableMemory(context);
            long totalMemory = MemoryUtils.getTotalMemory();

            MemoryUtils.releaseMemory(context);

            long afterAvailableMemory = MemoryUtils.getAvailableMemory(context);
            // The angle is the share of memory still in use after cleaning: 3 GB used of 4 GB
            // gives 0.75 * 360 = 270.
            float angle = (totalMemory - afterAvailableMemory) / (float) totalMemory * 360;
            long releasedBytes = afterAvailableMemory - beforeAvailableMemory;

            result = new Intent();

            result.putExtra("sweepAngle", angle);
            String msg;
            // Shifting by 20 turns bytes into whole megabytes, so 157286400 bytes gives 150.
            int releasedMemory = (int) (Math.abs(releasedBytes) >> 20);
            // A zero or negative change counts as nothing released and selects the other message.
            if (releasedBytes > 0) {
                msg = context.getString(R.string.cleaner_widget_toast_have_release, String.valueOf(releasedMemory));
            } else {
                msg = context.getResources().getString(R.string.cleaner_widget_toast_have_nothing_to_release);
            }
            result.putExtra("message", msg);
            result.setClass(context, ClearAdDialogActivity.class);
            result.putExtra("extra_charging_ad", true);
            result.putExtra("extra_ad_place", "unlock_screen");
            // FLAG_ACTIVITY_NEW_TASK is needed because the context that started the task may not
            // be an activity.
            result.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return null;
        }

        @Override
        protected final void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Context context = contextRef.get();
            if (context != null && result != null) {
                context.startActivity(result);
            }
        }
    }

    public static void startCleanTask(Context context) {
        // The thread-pool executor runs this alongside other AsyncTasks instead of queuing it
        // behind them on the default serial executor.
        new CleanStatsTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void removeLauncherApps(List<OfferItem> apps) {
        if (LauncherApplication.S_ALLAPPS_PKG != null) {
            if (apps == null) {
                return;
            }

            String allappsInfo = LauncherApplication.S_ALLAPPS_PKG;
            // Walking backwards means a removal does not shift the items that have not been
            // checked yet.
            for (int i = apps.size() - 1; i >= 0; i--) {
                OfferItem appItem = apps.get(i);
                // This is a substring match against the installed-package string, so any offer
                // whose package name appears in it is dropped.
                if (allappsInfo.contains(appItem.packageName)) {
                    apps.remove(appItem);
                }
            }
        }
    }

    private static int adShowCount = 0;

    /**
     * Shows one random offer from the offer service, skipping apps already installed, and returns
     * true only when an offer view was added to the container.
     */
    private boolean showFacebookAd() {
        if (!ChargingVersionService.isChargingAllowKKAd(getApplicationContext())) {
            return false;
        }
        ArrayList<OfferItem> apps = null;

        try {
            apps = MobiOfferService.getOffers(getApplicationContext());
        } catch (JSONException e) {
            // The flag toggles on every parsing failure, so only every second failure is logged:
            // the first sets it true silently, and the second logs and sets it back to false.
            if (errorLogged) {
                AnalyticsHelper.logException(getApplicationContext(), e);
            }
            errorLogged = !errorLogged;
        }

        try {
            removeLauncherApps(apps);
        } catch (Exception e) {
            AnalyticsHelper.logException(getApplicationContext(), e);
        }


        if (apps != null && apps.size() > 0) {
            // Shuffling and then taking index 0 picks a random offer.
            Collections.shuffle(apps);
            OfferItem ad = apps.get(0);
            // This show event is sent before the icon check, so it fires even when the offer is
            // then rejected for having no icon.
            MobclickAgentEvent.onEvent(getApplicationContext(), "fbad_booster_action_para", "show");

            if (!TextUtils.isEmpty(ad.iconUrl)) {
                fbAdView = (FacebookAdRecommendView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.charging_facebook_ad_recommend, container, false);
                fbAdView.bindOffer(ad);
                fbAdView.initViews();
                fbAdView.loadImages();
                fbAdView.setTag(ad);
                fbAdView.setOnClickListener(new PopupClickListener(this));
                // Index 0 makes the offer view the container's first child.
                container.addView(fbAdView, 0);
                AdStatistics.AdInfo adInfo = new AdStatistics.AdInfo();
                adInfo.adSource = "our";
                adInfo.adType = "native";
                adInfo.adPlacement = adPlace;
                adInfo.productName = "oreo_p";
                adInfo.adAction = "show";
                AdStatistics.reportAdEvent(getApplicationContext(), adInfo);
                container.setBackgroundColor(getResources().getColor(R.color.gray));
                return true;
            }
        }
        return false;
    }

    @Override
    public void onAttachedToWindow() {
        if (null != circleView) {
            // The target must be set first, because startAnimation below reads it to size the
            // duration.
            circleView.animateTo(sweepAngle);
        }

        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        String ctr = null;

        // Cleaning pop-ups use the boost channel list, and ad-only or charging pop-ups use the
        // pop-up list. A value with no underscore is replaced by the default list.
        if (!onlyAd && !chargingAd) {
            ctr = ChargingVersionService.getBoostAdCtr(getApplicationContext());
            if (!ctr.contains("_")) {
                ctr = "admob_mopub_our_mobvista_yeah_bat_du";
            }
        } else {
            ctr = ChargingVersionService.getPopupAdCtr(getApplicationContext());
            if (!ctr.contains("_")) {
                ctr = "admob_mopub_our_mobvista_yeah_bat_du";
            }
        }

        boolean shown = false;
        // Premium users and landscape orientation get no ad, which leaves shown false.
        if (!AppUtil.isPrimeUser(getApplicationContext()) && isPortrait) {
            final String channels[] = ctr.split("_");
            String channel = "no";
            // Channels are tried in order and the loop stops at the first one that shows; names
            // mapped to false here, and unknown names, are passed over.
            for (String c : channels) {
                if (shown) {
                    break;
                }
                switch (c) {
                    case "yeah":
                        shown = false;
                        break;
                    case "admob":
                        String adUnitId = ChargingVersionService.getAdMobPopupPid(this);
                        // An empty id or "0" turns this channel off.
                        if (!TextUtils.isEmpty(adUnitId) && !TextUtils.equals(adUnitId, "0")) {
                            AdMobEESInterstitialManager popupAd = AdMobEESInterstitialManager.getInstance(this);
                            // The manager is kept only after a successful preload, and onDestroy
                            // later asks it to show.
                            shown = popupAd.preload(this, adPlace);
                            if (shown) {
                                this.popupAd = popupAd;
                            }
                        } else {
                            shown = false;
                        }
                        if (shown) {
                            channel = "admob";
                        }
                        break;
                    case "mopub":
                        shown = false;
                        break;
                    case "mobvista":
                        shown = false;
                        break;
                    case "alta":
                        shown = false;
                        break;
                    case "our":
                        // The own offer view counts as shown like any other channel's ad.
                        shown = showFacebookAd();
                        if (shown) {
                            channel = "our";
                        }
                        break;
                    default:
                        break;
                }
            }

            // The event id follows the mode, with charging taking precedence over onlyAd; channel
            // stays "no" when nothing showed.
            String eid = null;
            if (chargingAd) {
                eid = "newad_enter_launcher_pop_para";
            } else if (onlyAd) {
                if (TextUtils.equals(adPlace, "sidebar")) {
                    eid = "newad_sidebar_pop_para";
                } else {
                    eid = "newad_setting_pro_pop_para";
                }
            } else {
                eid = "newad_boost_pop_para";
            }

            MobclickAgentEvent.onEvent(getApplicationContext(), eid, channel);
            MobclickAgentEvent.onEvent(getApplicationContext(), "new_pop_ad_show_channel_para", channel);
        }

        if (shown) {
            if (onlyAd) {
                ChargingVersionService.savePopupAdShow(getApplicationContext());
            }

            if (chargingAd) {
                ChargingVersionService.saveLastShowChargingTime(getApplicationContext());
            }

            // The background gets a click listener and the close button is hidden, except when the
            // blank-tap setting is on and no interstitial was preloaded.
            if (!clickBlankNoClose || popupAd != null) {
                rootLayout.setOnClickListener(new ChargeClickListener(this));
                if (closeButton != null) {
                    closeButton.setVisibility(View.GONE);
                }
            }
        } else {
            // Ad-only and charging pop-ups have nothing to show without an ad, so the window is
            // hidden and the activity finishes at once.
            if (onlyAd || chargingAd) {
                if (rootLayout != null) {
                    rootLayout.setVisibility(View.INVISIBLE);
                }
                finish();
                return;
            }

            // A cleaning result with no ad keeps the gauge but drops the close button and the gray
            // backdrop.
            if (closeButton != null) {
                closeButton.setVisibility(View.GONE);
            }
            container.setBackgroundColor(Color.TRANSPARENT);
        }

        if (null != circleView) {
            // Back stays blocked while the gauge animates.
            backEnabled = false;
            circleView.startAnimation(new PopupShownListener(this));
        }

        getWindow().getDecorView().setBackgroundColor(0XC0000000);
        rootLayout.animate().scaleX(1f).scaleY(1f).setDuration(450).start();
        super.onAttachedToWindow();
    }

    @Override
    public void onBackPressed() {
        // When back is disabled, one press only re-enables it, so a second press closes the
        // pop-up.
        if (backEnabled) {
            super.onBackPressed();
        } else {
            backEnabled = true;
        }
    }

    /** The ring has ended: back works again and the ad counts as shown from now. */
    static void onCircleAnimationEnd(ClearAdDialogActivity activity) {
        activity.backEnabled = true;
        adShowStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clickBlankNoClose = ChargingVersionService.isPopupClickBlankNotClose(getApplicationContext());
        // setTheme has to come before setContentView to apply to the inflated views.
        if (clickBlankNoClose) {
            setTheme(R.style.ClearAdDialog);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // On Lollipop and later the content lays out behind the status and navigation bars,
            // and the navigation bar is drawn transparent.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(getResources().getColor(R.color.transparent));
        }

        // Cleared so a show time left by an earlier pop-up is not reused by this one.
        adShowStartTime = 0;


        Intent intent = getIntent();
        onlyAd = intent.getBooleanExtra("extra_only_ad", false);
        chargingAd = intent.getBooleanExtra("extra_charging_ad", false);
        adPlace = intent.getStringExtra("extra_ad_place");
        showFlag = intent.getBooleanExtra("extra_show", false);

        setContentView(R.layout.charging_popup_ad);
        rootLayout = findViewById(R.id.root_layout);

        container = rootLayout.findViewById(R.id.container);

        if (onlyAd) {
            View view = findViewById(R.id.ad_guide);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            // Ad-only pop-ups hide the guide, so the container's top margin is removed and it
            // moves up.
            lp.topMargin = 0;
        }

        TextView clearMessage = findViewById(R.id.clean_circle_message);

        circleView = findViewById(R.id.clear_circle_icon);
        if (null != circleView) {
            circleView.setTextColor(getResources().getColor(R.color.white));
        }

        sweepAngle = intent.getFloatExtra("sweepAngle", 180);

        String message = intent.getStringExtra("message");
        if (clearMessage != null) {
            clearMessage.setText(message);
        }

        DisplayMetrics metrics = new DisplayMetrics();
        int navBarHeight = Utilities.getNavBarHeight(getResources());
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The height includes the navigation bar, so the window also covers the area behind it.
        getWindow().setLayout(metrics.widthPixels, metrics.heightPixels + navBarHeight);


        startTime = System.currentTimeMillis();


        closeButton = findViewById(R.id.close);
        if (closeButton != null) {
            closeButton.setOnClickListener(new CloseClickListener(this));
        }
    }

    @Override
    protected void onDestroy() {
        // Whole seconds the pop-up was open, truncated.
        final int stayTime = (int) ((System.currentTimeMillis() - startTime) / 1000);
        MobclickAgentEvent.onEvent(getApplicationContext(), "boost_fbad_stay_time_para", String.valueOf(stayTime));
        if (adMobView != null) {
            InterstitialManager.getInstance().release(this);
            VideoAdManager.getInstance().release();
            if (adShowStartTime > 0) {
                MobclickAgentEvent.onEvent(this, "admob_show_begin_closeend_time_ms_p", String.valueOf((int) (((System.currentTimeMillis() - adShowStartTime) / 100) * 100)));
            }
        }

        if (popupAd != null) {
            // The preloaded interstitial is asked to show only as the pop-up closes.
            popupAd.tryShow(getApplicationContext(), adPlace);
        }

        if (nativeAd != null) {
            NativeAdManager.getInstance(this).release();
        }

        super.onDestroy();
    }
}
