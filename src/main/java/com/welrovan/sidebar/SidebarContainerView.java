/*
 * Touch interception decides whether a gesture belongs to the sidebar. A down within edgeWidth of
 * the right edge while the panel is closed starts a drag. onTouchEvent then moves the panel
 * through its translationX and, on release, snaps it open or shut at the halfway point. reload
 * builds the content from fixed actions, labels stored by saveApps as a JSON array under
 * PREFS/KEY_SAVED_APPS, and the apps an AppsProvider application reports. The dragging and open
 * flags are the state shared between the touch methods, open, close and setSlidingEnabled.
 */
package com.welrovan.sidebar;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.example.search.AppsProvider;
import com.example.search.model.AppInfo;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The sidebar: a panel at the screen's right edge, hidden until a swipe that starts on the edge
 * drags it in. It holds the built-in actions, the apps chosen in ChooseAppsActivity and an entry
 * that opens ChooseAppsActivity. The list is rebuilt each time the panel comes in.
 */
public class SidebarContainerView extends FrameLayout {
    /**
     * Preference file and key shared by saveApps and getSavedApps; the stored value is a JSON
     * array of label strings.
     */
    static final String PREFS = "SharedPreTools";
    static final String KEY_SAVED_APPS = "sidebar_saved_apps";
    /**
     * Labels of the built-in bubbles, added with null package and class names and no icon.
     */
    private static final String[] ACTIONS = {"Torch", "Calc", "Alarm", "Battery", "Camera"};

    private final View panel;
    private final LinearLayout list;
    /**
     * Width in px of the strip at the right edge in which an ACTION_DOWN may start a drag.
     */
    private final int edgeWidth;
    private boolean slidingEnabled = true;
    /**
     * True from an intercepted edge down until that gesture's up or cancel; it tells onTouchEvent
     * to move the panel.
     */
    private boolean dragging;
    /**
     * Set by open() and close() when their animation starts, not when it ends.
     */
    private boolean open;
    private float downX;

    public SidebarContainerView(Context context) {
        this(context, null);
    }

    public SidebarContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.sidebar_container, this, true);
        panel = findViewById(R.id.sidebar_panel);
        list = findViewById(R.id.sidebar_list);
        edgeWidth = getResources().getDimensionPixelSize(R.dimen.sidebar_edge_width);
    }

    /** The labels ChooseAppsActivity saved, in list order. */
    public static List<String> getSavedApps(Context context) {
        List<String> labels = new ArrayList<>();
        // A missing key reads as "[]", which gives an empty list.
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_SAVED_APPS, "[]");
        try {
            JSONArray array = new JSONArray(json);
            for (int k = 0; k < array.length(); k++) {
                labels.add(array.getString(k));
            }
        } catch (JSONException e) {
            // Any JSONException discards the labels already added, so the caller gets an empty
            // list, not a partial one.
            labels.clear();
        }
        return labels;
    }

    static void saveApps(SharedPreferences.Editor editor, List<String> labels) {
        // commit writes synchronously, so a getSavedApps right after sees the new list, in the
        // order given.
        editor.putString(KEY_SAVED_APPS, new JSONArray(labels).toString()).commit();
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
        // Disabling ends a drag in progress and runs the close animation even when the panel was
        // already shut.
        if (!enabled) {
            dragging = false;
            close();
        }
    }

    /** Fills the panel: the built-in actions, the saved apps still installed, the edit entry. */
    void reload() {
        // reload runs on each drag start and each return to view while open, so old bubbles must
        // go or they would pile up.
        list.removeAllViews();
        for (String action : ACTIONS) {
            addBubble(action, null, null, null);
        }
        List<String> saved = getSavedApps(getContext());
        Context app = getContext().getApplicationContext();
        // Saved apps appear only when the application context is an AppsProvider; otherwise just
        // the actions and the edit entry are shown.
        if (app instanceof AppsProvider && !saved.isEmpty()) {
            List<AppInfo> apps = ((AppsProvider) app).getAllApps();
            // The outer loop keeps the saved order. For each label, the first installed app with
            // an equal label and a non-null component wins, and labels with no match are skipped.
            // Example: saved ["Maps","Mail"] with only Mail installed yields one app bubble.
            for (String label : saved) {
                for (AppInfo info : apps) {
                    if (label.equals(info.label) && info.componentName != null) {
                        addBubble(label, info.componentName.getPackageName(),
                                info.componentName.getClassName(), info.icon);
                        break;
                    }
                }
            }
        }
        // The last bubble targets ChooseAppsActivity in this package, so the user can change the
        // saved set.
        addBubble(getResources().getString(R.string.sidebar_edit_apps), getContext().getPackageName(),
                ChooseAppsActivity.class.getName(), null);
    }

    /**
     * Builds one centred, padded BubbleTextView that is its own click listener and appends it at
     * full width.
     */
    private void addBubble(String label, String packageName, String className, Drawable icon) {
        BubbleTextView item = new BubbleTextView(getContext(), packageName, className);
        item.setTextAppearance(R.style.SidebarItem);
        item.setGravity(Gravity.CENTER);
        int pad = getResources().getDimensionPixelSize(R.dimen.sidebar_item_padding);
        item.setPadding(pad, pad, pad, pad);
        if (icon != null) {
            int size = getResources().getDimensionPixelSize(R.dimen.sidebar_icon_size);
            // setCompoundDrawables draws with the bounds already set on the drawable, so the icon
            // is sized here to a square of sidebar_icon_size.
            icon.setBounds(0, 0, size, size);
            item.setCompoundDrawables(null, icon, null, null);
        }
        item.setText(label);
        item.setOnClickListener(item);
        list.addView(item, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void open() {
        // The flag is set before the animation so that a close still running sees it in its end
        // action and leaves the panel visible.
        open = true;
        panel.animate().translationX(0).setDuration(200).start();
    }

    private void close() {
        open = false;
        // Moves the panel right by its own width, off screen. It turns INVISIBLE only if no open()
        // happened before the 200 ms animation ended.
        panel.animate().translationX(panel.getWidth()).setDuration(200)
                .withEndAction(() -> {
                    if (!open) panel.setVisibility(INVISIBLE);
                }).start();
    }

    /** Back on screen (say from ChooseAppsActivity), an open panel shows the current set. */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE && open) {
            reload();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Decided only on ACTION_DOWN: sliding must be enabled, the panel closed, and x within
            // edgeWidth of the right edge. Example: width 1080 and edgeWidth 30 intercept downs at
            // x >= 1050. The result persists through the gesture, so returning it keeps taking the
            // later events too.
            dragging = slidingEnabled && !open && ev.getX() >= getWidth() - edgeWidth;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The panel is rebuilt, any running animation is cancelled, and it is placed fully
                // off screen before it is shown, so the drag starts from the edge.
                if (dragging) {
                    downX = ev.getX();
                    reload();
                    panel.animate().cancel();
                    panel.setTranslationX(panel.getWidth());
                    panel.setVisibility(VISIBLE);
                    return true;
                }
                if (open) {
                    // a touch beside the open panel closes it
                    close();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Translation follows the finger leftwards from the full width, clamped to [0,
                    // width]. Example: width 600, down at 1060, finger at 860 gives 600 - 200 =
                    // 400.
                    float shift = Math.max(0, Math.min(panel.getWidth(), panel.getWidth() - (downX - ev.getX())));
                    panel.setTranslationX(shift);
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Past halfway opens the panel. With width 600, a translation of 250 (< 300)
                    // opens and 350 closes. A cancel is treated the same as an up.
                    if (panel.getTranslationX() < panel.getWidth() / 2f) {
                        open();
                    } else {
                        close();
                    }
                    return true;
                }
                return false;
            default:
                return dragging;
        }
    }
}
