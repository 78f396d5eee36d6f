/*
 * Starts an activity under Robolectric with native graphics, replays optional clicks, prints the
 * visible view tree and saves a PNG of the window. The activity, qualifiers and click ids come
 * from system properties. After each click, an explicit intent the activity started is followed by
 * building that activity. The dump and the picture therefore show the last activity reached.
 */
package com.welrovan.plauncher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: "starts" an activity under Robolectric, prints its view tree and writes a PNG.
 * Excluded from the normal test run (pom: surefire excludes); run with
 *   mvn -q test -Dtest=StartApp [-Dactivity=com.welrovan.plauncher.SettingsActivity] [-Dqualifiers=w411dp-h891dp-xhdpi]
 *   [-Dclick=id1,id2,...]: clicks those views (by id name) in turn, as a user would; an activity
 *   that a click starts is started and becomes the one clicked next, and the last one is shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity", "com.p.launcher.Launcher");
        String qualifiers = System.getProperty("qualifiers", "");
        // Qualifiers are applied before the activity is built so its resources and layout use that
        // configuration.
        if (!qualifiers.isEmpty()) RuntimeEnvironment.setQualifiers(qualifiers);
        // A class that is not an Activity fails here with ClassCastException.
        Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(cls).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // let pending frames/layout passes run
        // An unset property splits into one empty string, which the next line skips.
        for (String id : System.getProperty("click", "").split(",")) {
            if (id.isEmpty()) continue;
            // An unknown id name yields 0, which matches no view, so the error below names it.
            int res = a.getResources().getIdentifier(id, "id", a.getPackageName());
            View target = a.getWindow().getDecorView().findViewById(res);
            if (target == null) throw new AssertionError("no view " + id + " in " + a.getClass().getName());
            System.out.println("click " + id);
            target.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            // Reading the next started intent consumes it. An intent without a component is not
            // followed.
            android.content.Intent next = shadowOf(a).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // The started intent is passed on so the new activity sees its extras and action.
                a = Robolectric.buildActivity(cls, next).setup().get();
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
                System.out.println("started " + cls.getName());
            }
        }
        View decor = a.getWindow().getDecorView();
        dump(decor, "");
        // Bitmap.createBitmap throws if the decor view has zero width or height, that is, if it
        // was never laid out.
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        // The file is named after the last activity reached. The line printed at the end shows the
        // name first requested.
        File out = new File("target/start/" + cls.getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("started " + name + " -> " + out.getAbsolutePath()
                + " (" + bmp.getWidth() + "x" + bmp.getHeight() + ")");
    }

    /**
     * Skips invisible and gone views together with their whole subtree. Positions are relative to
     * the parent.
     */
    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + text
                + " [" + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + "]");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
