package com.p.launcher;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.p.ad.AdStatistics;
import com.p.launcher.dragndrop.DragLayer;
import com.p.launcher.setting.data.SettingData;
import com.p.launcher.view.OptionsPopupView;
import com.p.launcher.view.TeachingView;
import com.p.launcher.welcomeguide.LauncherLoadingTermsView;
import com.welrovan.sidebar.SidebarContainerView;
import com.welrovan.plauncher.R;

/** The home screen. On the first run it shows the terms, whose button starts the setup guide. */
public class Launcher extends AppCompatActivity {
    /**
     * Static: true from showTeachingView until removeTeachingView; onResume keeps the sidebar from
     * sliding while it holds.
     */
    public static boolean isShowTeachingView;
    public static boolean sShowFocusCP;
    public static boolean isSideBar;

    public View mWorkspace;
    public TeachingView mTeachView;
    private DragLayer mDragLayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher);
        mDragLayer = findViewById(R.id.drag_layer);
        mWorkspace = findViewById(R.id.workspace);
        // The sidebar screen's switch, kept under its key
        isSideBar = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_sidebar_enable", false);
        AdStatistics.reportLaunchRetention(this, false);
        if (SettingData.getIsFirstRunWelcome(this)) {
            mDragLayer.addView(new LauncherLoadingTermsView(this), new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public DragLayer getDragLayer() {
        return mDragLayer;
    }

    public static final int REQUEST_QUICK_SETTING = 28;
    /**
     * The result of the blur-wallpaper permission request comes back under this code.
     */
    static final int REQUEST_PERMISSION_BLUR_WALLPAPER = 29;
    private SidebarContainerView mSidebar;
    private float mTouchDownX, mTouchDownY;

    /** Adds the sidebar over the home screen and the long press that opens the options popup. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mSidebar = new SidebarContainerView(this);
        mDragLayer.addView(mSidebar, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Returns false so the click and long-click listeners still get the gesture; it only
        // records where the press began, in the coordinates of the workspace's parent.
        mWorkspace.setOnTouchListener((v, ev) -> {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mTouchDownX = ev.getX() + v.getLeft();
                mTouchDownY = ev.getY() + v.getTop();
            }
            return false;
        });
        // Returning true consumes the long press, so the click listener doesn't also fire when the
        // finger lifts.
        mWorkspace.setOnLongClickListener(v -> {
            OptionsPopupView.showDefaultOptions(this, mTouchDownX, mTouchDownY);
            return true;
        });
        // a tap on the home screen closes the open popup
        mWorkspace.setOnClickListener(v -> {
            // Null when nothing is open; close on an already closed view does nothing.
            AbstractFloatingView open = AbstractFloatingView.getTopOpenView(this);
            if (open != null) open.close(true);
        });
    }

    /**
     * The sidebar follows its switch (isSideBar), and stays still while the tutorial plays. Once the
     * first-run guide has closed, however it closed (even by restarting the process), the tutorial
     * plays, once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The tutorial starts here only once the terms are gone and the guide flag is still set.
        if (!SettingData.getIsFirstRunWelcome(this) && SettingData.getIsFirstRunGuide(this)) {
            showTeachingView();
        }
        // Runs after showTeachingView, so the line below already sees isShowTeachingView true and
        // keeps sliding off.
        mSidebar.setVisibility(isSideBar ? View.VISIBLE : View.GONE);
        mSidebar.setSlidingEnabled(isSideBar && !isShowTeachingView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return from quick settings can also start the tutorial, as long as the guide flag is
        // still set.
        if (requestCode == REQUEST_QUICK_SETTING && SettingData.getIsFirstRunGuide(this)) {
            showTeachingView();
        }
    }

    /** A recreated home screen (after a rotation, say) has no overlay: the tutorial ends with this one. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTeachView != null) {
            mTeachView.cancelTeaching();
        }
    }

    /** Plays the tutorial over the home screen, once. */
    private void showTeachingView() {
        // Inflated with the DragLayer as parent but not attached, so it gets the DragLayer's
        // layout params and is added explicitly.
        mTeachView = (TeachingView) getLayoutInflater().inflate(R.layout.teaching_view, mDragLayer, false);
        mDragLayer.addView(mTeachView);
        // Set, and sliding stopped, before the tutorial plays, so the sidebar can't be dragged
        // during its first frames.
        isShowTeachingView = true;
        mSidebar.setSlidingEnabled(false);
        mTeachView.init();
        mTeachView.initOnClickListener();
        mTeachView.playTeaching();
        SettingData.setIsFirstRunGuide(this);
    }

    /** Ends the tutorial: the overlay leaves the DragLayer and the sidebar may slide again. */
    public void removeTeachingView() {
        // A second call skips the removal; the flag and sliding are still reset.
        if (mTeachView != null) {
            mDragLayer.removeView(mTeachView);
            mTeachView = null;
        }
        isShowTeachingView = false;
        // Sliding returns to the switch's value, not simply to enabled.
        mSidebar.setSlidingEnabled(isSideBar);
    }

    /** Shrinks the home screen to its overview. */
    public void showOverviewMode() {
        mWorkspace.animate().scaleX(0.7f).scaleY(0.7f).setDuration(300).start();
    }

    /** Brings the home screen back to full size. */
    public void showWorkspace(boolean animated) {
        // Cancels a running shrink so it can't finish after the reset and leave the home screen
        // small.
        mWorkspace.animate().cancel();
        if (animated) {
            mWorkspace.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
        } else {
            mWorkspace.setScaleX(1f);
            mWorkspace.setScaleY(1f);
        }
    }

    /** Lifts the home screen and lets it bounce back, hinting that a swipe up opens the apps. */
    public void showDiscoveryBounce() {
        // The lift is 48 dp upward in px: at density 2.0 it is -96, so the keyframes are 0, -96,
        // 0, -32, 0.
        float lift = -48 * getResources().getDisplayMetrics().density;
        ObjectAnimator bounce = ObjectAnimator.ofFloat(mWorkspace, View.TRANSLATION_Y, 0, lift, 0, lift / 3, 0);
        // Five values give four equal steps, 375 ms each over the 1500 ms.
        bounce.setDuration(1500);
        bounce.start();
    }

    /** Whether the wallpaper may be read (for the tutorial's blurred background). */
    public boolean hasPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermissionForBlurWallpaper() {
        if (!hasPermission()) {
            // Asks only when not granted; the answer arrives in onRequestPermissionsResult under
            // REQUEST_PERMISSION_BLUR_WALLPAPER.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_BLUR_WALLPAPER);
        }
    }

    public SidebarContainerView getSlidingMenu() {
        return mSidebar;
    }
}
