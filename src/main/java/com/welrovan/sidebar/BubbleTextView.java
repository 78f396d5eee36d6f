/*
 * A text view that acts as a sidebar shortcut. A tap runs onClick, which picks an action from the
 * view's text: a built-in tool (torch, calculator, alarm, battery usage or camera) or, for any
 * other text, an explicit launch of the package and class the view was built with. The torch state
 * lives in static fields shared by every instance (the held camera and its on flag) and in a
 * stored preference, so all bubbles toggle one torch. The static helpers can also be called
 * without a view.
 */
package com.welrovan.sidebar;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.core.AnalyticsHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BubbleTextView extends TextView implements View.OnClickListener {
    /**
     * Held between taps while the torch is on; null means no camera is open. It is released and
     * set to null when the torch goes off.
     */
    private static Camera camera;
    /**
     * Filled by openAlarmClock's package scan and kept between calls. It is cleared only when a
     * new scan runs, which happens when none of the three fixed clock packages has a launch
     * intent.
     */
    private static List<PackageInfo> clockPackages = new ArrayList<>();
    public static boolean torchOn = false;
    /**
     * Only the constructor taking a package and class name sets these three fields; onClick reads
     * them from the clicked view.
     */
    public Context context;
    public String packageName;
    public String className;

    public BubbleTextView(Context context) {
        super(context);
    }

    public BubbleTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public BubbleTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public BubbleTextView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    public BubbleTextView(Context context, String packageName, String className) {
        super(context);
        this.context = context;
        this.packageName = packageName;
        this.className = className;
    }

    /**
     * Any failure to start the still-image camera intent, such as no app handling it, shows a
     * toast instead.
     */
    public static void launchCamera(Context context) {
        try {
            context.startActivity(new Intent("android.media.action.STILL_IMAGE_CAMERA"));
        } catch (Exception e) {
            Toast.makeText(context, context.getString(R.string.camera_open_failed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Tries three fixed clock package names in order and starts the first one that has a launch
     * intent. If none has one, it falls back to a system clock found by scanning, then to the
     * SET_ALARM action, and it does nothing if even that resolves to no activity.
     */
    public static void openAlarmClock(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage("com.google.android.deskclock");
        Intent launchIntentForPackage2 = packageManager.getLaunchIntentForPackage("com.android.deskclock");
        Intent launchIntentForPackage3 = packageManager.getLaunchIntentForPackage("com.lenovo.deskclock");
        // When the installed-package list is null or empty, the method returns before clearing, so
        // the earlier scan result is left untouched.
        if (launchIntentForPackage == null && launchIntentForPackage2 == null && launchIntentForPackage3 == null) {
            List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
            if (installedPackages == null || installedPackages.size() == 0) {
                return;
            }
            clockPackages.clear();
            int i = 0;
            while (i < installedPackages.size()) {
                PackageInfo packageInfo = installedPackages.get(i);
                if (packageInfo != null) {
                    // Only system apps and updated system apps are considered
                    ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                    boolean isSystemApp = applicationInfo != null
                            && ((applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0 || (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
                    if (isSystemApp) {
                        String packageName = packageInfo.packageName;
                        // The match is case-sensitive. A name like com.example.clock is kept,
                        // com.example.clockwidget is dropped for containing widget, and a name
                        // with only a capitalised Clock is not matched.
                        boolean isClockApp = packageName != null && packageName.contains("clock") && !packageName.contains("widget");
                        if (isClockApp) {
                            clockPackages.add(packageInfo);
                        }
                    }
                }
                i++;
            }
        }
        if (launchIntentForPackage != null) {
            launchIntentForPackage.addCategory("android.intent.category.LAUNCHER");
            launchIntentForPackage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(launchIntentForPackage);
        } else if (launchIntentForPackage2 != null) {
            launchIntentForPackage2.addCategory("android.intent.category.LAUNCHER");
            launchIntentForPackage2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(launchIntentForPackage2);
        } else if (launchIntentForPackage3 != null) {
            launchIntentForPackage3.addCategory("android.intent.category.LAUNCHER");
            launchIntentForPackage3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(launchIntentForPackage3);
        } else if (clockPackages == null || clockPackages.size() == 0) {
            Intent intent = new Intent("android.intent.action.SET_ALARM");
            // The intent is started only if some activity resolves it, which avoids relying on the exception.
            List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (queryIntentActivities == null || queryIntentActivities.isEmpty()) {
                return;
            }
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                AnalyticsHelper.reportError(context, "Alarm intent not found " + e.toString());
            }
        } else {
            try {
                // Only the first scanned match is tried. Any exception here, such as that package
                // having no launch intent, shows a toast.
                Intent launchIntentForPackage4 = context.getPackageManager().getLaunchIntentForPackage(clockPackages.get(0).packageName);
                launchIntentForPackage4.addCategory("android.intent.category.LAUNCHER");
                launchIntentForPackage4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(launchIntentForPackage4);
            } catch (Exception e) {
                Toast.makeText(context, "启动系统闹钟失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Only the first installed package whose lowercased name contains calcul is tried, e.g.
     * com.android.calculator2. It is started if it has a launch intent, and the method returns
     * either way, so later matches are never tried. Locale.ENGLISH makes the lowercasing the same
     * in every device locale.
     */
    public static void openCalculator(Context context) {
        for (PackageInfo packageInfo : context.getPackageManager().getInstalledPackages(0)) {
            if (packageInfo.packageName.toLowerCase(Locale.ENGLISH).contains("calcul")) {
                Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(packageInfo.packageName);
                if (launchIntentForPackage != null) {
                    launchIntentForPackage.addCategory("android.intent.category.LAUNCHER");
                    launchIntentForPackage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    context.startActivity(launchIntentForPackage);
                    return;
                }
                return;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The clicked view, not this one, supplies the context and launch target, so one listener
        // can serve several bubbles.
        BubbleTextView bubbleTextView = (BubbleTextView) view;
        this.context = bubbleTextView.context;
        // Any text other than the five tool names is treated as an app to launch.
        String label = (String) bubbleTextView.getText();
        try {
            if (TextUtils.equals(label, "Torch")) {
                Context torchContext = this.context;
                SharedPreferences sharedPreferences = torchContext.getSharedPreferences("SharedPreTools", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                // The stored flag decides whether this tap turns the torch on or off; with no camera
                // held (a restarted process) the torch is off whatever the flag says.
                torchOn = camera != null && sharedPreferences.getBoolean("light_on_off", false);
                torchContext.getPackageManager().getSystemAvailableFeatures();
                if (torchContext.getPackageManager().hasSystemFeature("android.hardware.camera.flash")) {
                    if (camera == null) {
                        // Opened before the branch; the "off" path always finds one held.
                        camera = Camera.open();
                    }
                    try {
                        // Flash mode is set on the parameters in both branches but is only applied
                        // when turning the torch on.
                        Camera.Parameters parameters = camera.getParameters();
                        parameters.setFlashMode("torch");
                        // Turning off stops the preview and releases the camera, so the next tap
                        // has to open a new one.
                        if (torchOn) {
                            camera.stopPreview();
                            camera.release();
                            camera = null;
                            torchOn = false;
                        } else {
                            // A texture not tied to any view gives the preview a target, so
                            // startPreview can run and the torch stays lit with nothing on screen.
                            camera.setPreviewTexture(new SurfaceTexture(0));
                            camera.setParameters(parameters);
                            camera.startPreview();
                            torchOn = true;
                        }
                        // Written only after a successful toggle; when setPreviewTexture throws
                        // IOException, the stored flag keeps its old value. commit writes before
                        // returning, so the next tap reads the new value.
                        edit.putBoolean("light_on_off", torchOn);
                        edit.commit();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(torchContext, "", Toast.LENGTH_SHORT).show();
                }
            } else if (TextUtils.equals(label, "Calc")) {
                openCalculator(this.context);
            } else if (TextUtils.equals(label, "Alarm")) {
                openAlarmClock(this.context);
            } else if (TextUtils.equals(label, "Battery")) {
                // A missing power-usage screen is only logged, unlike the camera and app cases,
                // which show a toast.
                try {
                    this.context.startActivity(new Intent("android.intent.action.POWER_USAGE_SUMMARY"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (TextUtils.equals(label, "Camera")) {
                launchCamera(this.context);
            } else {
                // An unknown or missing component ends in the outer catch and its toast.
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.LAUNCHER");
                intent.setComponent(new ComponentName(bubbleTextView.packageName, bubbleTextView.className));
                this.context.startActivity(intent);
            }
        } catch (Exception e) {
            Toast.makeText(this.context, R.string.app_launch_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
