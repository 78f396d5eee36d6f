package com.p.launcher;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.p.launcher.dragndrop.DragLayer;
import com.welrovan.plauncher.R;

/** The home screen. On the first run it shows the terms, whose button starts the setup guide. */
public class Launcher extends AppCompatActivity {
    public static boolean isShowTeachingView;
    public static boolean sShowFocusCP;
    public static boolean isSideBar;

    public View mWorkspace;
    public View mTeachView;
    private DragLayer mDragLayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher);
        mDragLayer = findViewById(R.id.drag_layer);
        mWorkspace = findViewById(R.id.workspace);
    }

    public DragLayer getDragLayer() {
        return mDragLayer;
    }
}
