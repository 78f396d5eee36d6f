/*
 * Runs the first-run setup guide as a row of fragment pages shown one at a time in a single
 * container, driven by a left button (Skip/Previous) and a right button (Next/Apply). onClick
 * moves currentStep, then changeStepAndBtnText handles steps that fall outside the page range: it
 * finishes after a step below zero, and it applies every visited page's choices after a step past
 * the last page. It then refreshes the labels and progress bar, and switchFragment shows the page.
 * Pages are cached in fragmentSet by index, in line with the tags in mFragmentTag. Applying writes
 * launcher settings through SettingsProvider and inserts or deletes widget rows in the launcher
 * favorites table.
 */
package com.p.launcher.welcomeguide;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.analytics.core.AnalyticsHelper;
import com.welrovan.plauncher.R;
import com.welrovan.theme.ThemeHelper;
import com.p.launcher.LauncherAppState;
import com.p.launcher.LauncherProvider;
import com.p.launcher.LauncherSettings;
import com.p.launcher.Utilities;
import com.p.launcher.customview.ProgressRectView;
import com.p.launcher.setting.SettingsActivity;
import com.p.launcher.setting.SettingsProvider;
import com.p.launcher.setting.data.SettingData;

import java.util.ArrayList;

public class QuickSettingActivity extends AppCompatActivity implements View.OnClickListener {
    private Resources res;
    /**
     * Overwritten in onCreate by the number of tags, 5 or 6.
     */
    private int mTotalPage = 6;
    private Button rightBtn;
    private Button leftBtn;
    private FragmentManager fragmentManager;
    /**
     * Index of the visible page; onClick may push it one step out of range (-1 or the page count)
     * so changeStepAndBtnText can detect Skip or Apply, then clamps it back.
     */
    private int currentStep;
    /**
     * Pages created so far, in the same order as mFragmentTag: index 0 is the welcome page and
     * later entries are QuickSettingFragment instances appended by switchFragment as each page is
     * first reached.
     */
    private ArrayList<Fragment> fragmentSet;
    private ProgressRectView mProgressRectView;
    /**
     * Maps page index to fragment tag; the tag strings also pick the apply action per page in
     * changeStepAndBtnText.
     */
    private SparseArray<String> mFragmentTag =  new SparseArray<String>();

    /**
     * Does not call super, so nothing is written to outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Sent on every destroy, including one caused by recreation.
        Intent intent = new Intent();
        intent.setAction("quick_setting_destroy");
        sendBroadcast(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quick_setting_act);

        SettingData.setIsFirstRunWelcome(this);

        // Both flagged launcher variants leave out the desktop page, giving 5 pages instead of 6;
        // apply_fragment is always the last tag.
        if (Utilities.IS_GN8_LAUNCHER || Utilities.IS_GS8_LAUNCHER) {
            mFragmentTag.put(0, "welcome_fragment");
            mFragmentTag.put(1, "theme_fragment");
            mFragmentTag.put(2, "drawer_style_fragment");
            mFragmentTag.put(3, "icon_size_fragment");
            mFragmentTag.put(4, "apply_fragment");
        }else{
            mFragmentTag.put(0, "welcome_fragment");
            mFragmentTag.put(1, "theme_fragment");
            mFragmentTag.put(2, "desktop_fragment");
            mFragmentTag.put(3, "drawer_style_fragment");
            mFragmentTag.put(4, "icon_size_fragment");
            mFragmentTag.put(5, "apply_fragment");
        }

        // For example 6 in the default variant, so valid steps are 0 to 5.
        mTotalPage = mFragmentTag.size();

        Window window = getWindow();
        // ARGB colour: black at about 20% opacity for the status bar.
        Utilities.setStatusColor(this, Color.parseColor("#33000000"));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lays content out behind the status and navigation bars.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            // The translucent flags are cleared so the bar colours set under
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(Color.parseColor("#4c000000"));
        }

        leftBtn = this.findViewById(R.id.left_btn);
        rightBtn = this.findViewById(R.id.right_btn);
        mProgressRectView = this.findViewById(R.id.progress_rect);
        // One less than the page count, matching the highest step index, e.g. 5 for 6 pages.
        mProgressRectView.setCount(mTotalPage - 1);

        currentStep = 0;
        fragmentManager = getSupportFragmentManager();
        res = getResources();

        leftBtn.setText(res.getString(R.string.skip));
        rightBtn.setText(res.getString(R.string.next));

        fragmentSet = new ArrayList<Fragment>();
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        QuickSettingWelcomeFragement quickSettingWelcomeFragement = new QuickSettingWelcomeFragement();
        // The welcome page is created here and stored at index 0, so switchFragment reuses it when
        // the user returns to step 0.
        transaction.replace(R.id.quick_setting_content, quickSettingWelcomeFragement, mFragmentTag.get(0));
        transaction.commit();

        fragmentSet.add(quickSettingWelcomeFragement);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with onResume: the flag is true only between resume and stop.
        SettingData.setQuickSettingIsShowing(this, false);
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored while the guide is shown
    }

    @Override
    protected void onResume() {
        super.onResume();

        SettingData.setQuickSettingIsShowing(this, true);
    }

    /**
     * Chooses the message by an exact, case-sensitive match on Build.BRAND against three brand
     * strings, falling back to the generic message. The positive button hands off to
     * DefaultLauncherClickListener.
     */
    private void showNoticeDefaultLauncherOnDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.pref_set_default_launcher_title);
        boolean isXiaomi = Build.BRAND.equals("Xiaomi");
        String brand = Build.BRAND;
        int messageId = R.string.pref_set_default_launcher_dialog_on_msg;
        if(isXiaomi) {
            messageId = R.string.pref_set_default_launcher_dialog_on_xiaomi_msg;
        } else if(brand.equals("Meizu")) {
            messageId = R.string.pref_set_default_launcher_dialog_on_meizu_msg;
        } else if(brand.equals("HONOR")) {
            messageId = R.string.pref_set_default_launcher_dialog_on_honor_msg;
        }

        builder.setMessage(messageId);
        builder.setPositiveButton(R.string.pref_set_default_launcher_title, new DefaultLauncherClickListener(this, context))
                .setOnDismissListener(new DefaultLauncherDismissListener(this));
        builder.show();
    }

    /**
     * Called after onClick has already moved currentStep, so it sees the raw value, which may be
     * -1 or the page count.
     */
    private void changeStepAndBtnText(){
        // A value of -1 means Skip was pressed on page 0. It sets RESULT_OK, writes default dock
        // and widget settings only when getIsFirstRunGuide is true, and finishes.
        if(currentStep < 0){
            this.setResult(AppCompatActivity.RESULT_OK);
            if(Utilities.hasNavBar(this.getResources())) {
                SettingsProvider.putBoolean(this, "ui_dock_navigation_bar_bg_enable", true);
            }

            if(SettingData.getIsFirstRunGuide(this)) {
                // Reads the hotseat-search preference, falling back to the boolean resource. When
                // the preference is on, the search widget is removed and a weather widget is put
                // in row 0.
                if (!SettingsProvider.getBoolean(this, "pref_hotseat_search", R.bool.show_hotseat_search)) {
                    SettingsProvider.putInt(this, "ui_desktop_search_bar_background", 1);
                    SettingsProvider.putInt(this, "ui_desktop_search_bar_logo", 0);
                    SettingsProvider.putBoolean(this, "ui_dock_background_enable", false);
                }else{
                    SettingsProvider.putBoolean(this, "ui_dock_background_enable", false);
                    if(Utilities.hasNavBar(this.getResources())) {
                        SettingsProvider.putBoolean(this, "ui_dock_navigation_bar_bg_enable", true);
                    }
                    removeSearchWidget();
                    removeWeatherWidget();
                    addWeatherWidget(0);
                }
            }
            finish();
        }else if(currentStep >= mFragmentTag.size()){
            for(int i = 1; i < fragmentSet.size(); i++){
                boolean isChange = ((QuickSettingFragment)fragmentSet.get(i)).isChange();
                // Tags with no case here, such as the drawer style and icon size pages, write
                // nothing in this loop.
                switch (mFragmentTag.get(i)) {
                    case "apply_fragment":
                        // Existing widget rows are deleted by their saved ids before new ones are
                        // inserted. Without hotseat search, the search widget takes row 0 and
                        // weather moves to row 1; with it, only weather is placed, at row 0.
                        if(!SettingsProvider.getBoolean(this, "pref_hotseat_search", R.bool.show_hotseat_search)) {
                            removeWeatherWidget();
                            removeSearchWidget();
                            addWeatherWidget(1);
                            addSearchWidget(this);
                        }else{
                            removeSearchWidget();
                            removeWeatherWidget();
                            addWeatherWidget(0);
                        }
                        // apply_fragment is the last tag, so the earlier pages' settings are
                        // already written before the process is killed. If nothing changed and
                        // this launcher is not the default, the prompt dialog is shown instead and
                        // the activity stays open.
                        if (isChange || SettingsActivity.isDefaultKKLauncher(this)) {
                            AnalyticsHelper.onKillProcess(getApplicationContext());
                            Process.killProcess(Process.myPid());
                        } else {
                            showNoticeDefaultLauncherOnDialog(this);
                        }
                        break;
                    case "desktop_fragment":
                        if(!isChange){
                            SettingsProvider.putBoolean(this, "ui_dock_background_enable", false);
                            if(Utilities.hasNavBar(this.getResources())) {
                                SettingsProvider.putBoolean(this, "ui_dock_navigation_bar_bg_enable", true);
                            }
                        }else{
                            SettingsProvider.putBoolean(this, "ui_dock_background_enable", false);
                        }
                        break;
                    case "theme_fragment":
                        if(isChange){
                            // The theme package depends on the same two variant flags as the page
                            // list.
                            ThemeHelper.applyTheme(this, !Utilities.IS_GS8_LAUNCHER && !Utilities.IS_GN8_LAUNCHER ? "com.oro.launcher.o.round" : "com.oro.launcher.o.s8_no_unity");
                        }
                        break;
                }
            }
        }
        // Runs for out-of-range steps too. For example, Apply at step 5 of 6 leaves currentStep at
        // 6, which takes the >= size-1 branch and keeps the Previous/Apply labels.
        if(currentStep == 0) {
            leftBtn.setText(res.getString(R.string.skip));
            rightBtn.setText(res.getString(R.string.next));
        } else if(currentStep >= mFragmentTag.size() - 1){
            leftBtn.setText(res.getString(R.string.previous));
            rightBtn.setText(res.getString(R.string.apply));
        } else {
            leftBtn.setText(res.getString(R.string.previous));
            rightBtn.setText(res.getString(R.string.next));
        }
        // Receives the unclamped step, e.g. 6 after Apply or -1 after Skip.
        mProgressRectView.setCurStep(currentStep);
        mProgressRectView.invalidate();
    }

    /**
     * Requires nextStep to be at most fragmentSet.size(). A page not yet created is appended, with
     * its index passed as an argument so the fragment knows which page to build.
     */
    private void switchFragment(int nextStep){
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // For example, going back from step 2 to step 1 reuses the cached fragment at index 1, so
        // its state on that page is kept.
        if(fragmentSet.size() > nextStep) {
            transaction.replace(R.id.quick_setting_content, fragmentSet.get(nextStep), mFragmentTag.get(nextStep));
        } else {
            QuickSettingFragment fragment = new QuickSettingFragment();
            transaction.replace(R.id.quick_setting_content, fragment, mFragmentTag.get(nextStep));
            Bundle bundle = new Bundle();
            bundle.putInt("quick_setting_current_page_key", nextStep);
            fragment.setArguments(bundle);
            fragmentSet.add(fragment);
        }
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_btn:
                currentStep--;
                changeStepAndBtnText();

                // At -1 the activity is already finishing, so no page is shown.
                if(currentStep >= 0) {
                    switchFragment(currentStep);
                }

                currentStep = Math.max(currentStep, 0);
                break;
            case R.id.right_btn:
                currentStep++;
                changeStepAndBtnText();

                // After Apply the step equals the page count, so no page switch happens.
                if(currentStep < mFragmentTag.size()) {
                    switchFragment(currentStep);
                }

                // Clamps back to the last page, so pressing Apply again re-runs the whole apply
                // pass, for example after the dialog is dismissed.
                currentStep = Math.min(currentStep, mFragmentTag.size() - 1);
                break;
        }
    }

    /**
     * Inserts a 4x1 search widget row at cell (0,0) into the launcher favorites table.
     */
    private static void addSearchWidget(Context context) {
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("cellX", 0);
        values.put("cellY", 0);
        values.put("spanX", 4);
        values.put("spanY", 1);
        values.put("container", -100);
        values.put("itemType", 5);
        values.put("appWidgetId", -100);
        values.put("appWidgetProvider", new ComponentName("com.welrovan.plauncher", "com.p.launcher.widget.custom.SearchWidget").flattenToString());
        LauncherProvider provider = LauncherAppState.getInstance(context).getLauncherProvider();
        // If no provider is available, the row is inserted without an explicit _id, and the stored
        // search widget id is left unchanged.
        if (provider != null) {
            long id = provider.generateNewItemId();
            values.put("_id", id);
            // Stored so removeSearchWidget can delete this exact row later.
            SettingData.setPrefSearchWidgetId(context, id);
        }
        cr.insert(LauncherSettings.Favorites.CONTENT_URI, values);
    }

    /**
     * Same insert as addSearchWidget, but for the weather widget; line sets the row, and callers
     * pass 0 or 1.
     */
    private void addWeatherWidget(int line) {
        ContentResolver cr = getContentResolver();
        ContentValues values = new ContentValues();
        values.put("cellX", 0);
        values.put("cellY", line);
        values.put("spanX", 4);
        values.put("spanY", 1);
        values.put("container", -100);
        values.put("itemType", 5);
        values.put("appWidgetId", -100);
        values.put("appWidgetProvider", new ComponentName("com.welrovan.plauncher", "com.p.launcher.widget.custom.WeatherWidget").flattenToString());
        LauncherProvider provider = LauncherAppState.getInstance(this).getLauncherProvider();
        if (provider != null) {
            long id = provider.generateNewItemId();
            values.put("_id", id);
            SettingData.setPrefWeatherWidgetId(this, id);
        }
        cr.insert(LauncherSettings.Favorites.CONTENT_URI, values);
    }

    private void removeWeatherWidget() {
        long weatherWidgetId = SettingData.getPrefWeatherWidgetId(this);
        // -1 means no weather widget id is stored, so nothing is deleted.
        if (weatherWidgetId != -1) {
            ContentResolver cr = getContentResolver();
            String where = "_id = ?";
            String[] args = {String.valueOf(weatherWidgetId)};
            cr.delete(LauncherSettings.Favorites.CONTENT_URI, where, args);
        }
    }

    private void removeSearchWidget() {
        long id = SettingData.getPrefSearchWidgetId(this);
        // -1 means no search widget id is stored, so nothing is deleted.
        if (id != -1) {
            ContentResolver cr = getContentResolver();
            String where = "_id = ?";
            String[] args = {String.valueOf(id)};
            cr.delete(LauncherSettings.Favorites.CONTENT_URI, where, args);
        }
    }
    /**
     * Package-private so DefaultLauncherClickListener can set it to false after a successful
     * default-launcher request.
     */
    boolean isUpdataDefaultLauncherSummarry;
}
