package com.welrovan.auto.wallpaper;

import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.welrovan.auto.wallpaper.settings.Prefs;
import com.welrovan.auto.wallpaper.wallpaper.LockscreenObserver;

/**
 * The live wallpaper. Its engine is the LifecycleOwner of a LockscreenObserver, which tells it
 * whether the lock screen shows.
 */
public class MuzeiWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new MuzeiWallpaperEngine();
    }

    /**
     * Each engine owns its lifecycle, and its LockscreenObserver follows that lifecycle, not the
     * service's.
     */
    public class MuzeiWallpaperEngine extends Engine implements LifecycleOwner {
        /** Stand-in colours of the artwork renderer: blurred and sharp. */
        static final int COLOR_BLURRED = 0xFF78909C;
        static final int COLOR_SHARP = 0xFF1E88E5;

        private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
        private SurfaceHolder surfaceHolder;
        private boolean lockScreenVisible;

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return lifecycleRegistry;
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // draw() needs this holder, so setLockScreenVisible must not be called before
            // onCreate.
            this.surfaceHolder = surfaceHolder;
            lifecycleRegistry.addObserver(new LockscreenObserver(MuzeiWallpaperService.this, this));
            // The engine goes no further than CREATED, so the observer gets ON_CREATE now and
            // ON_DESTROY at teardown.
            lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
        }

        @Override
        public void onSurfaceRedrawNeeded(SurfaceHolder holder) {
            super.onSurfaceRedrawNeeded(holder);
            draw();
        }

        @Override
        public void onDestroy() {
            // DESTROYED is set before super.onDestroy, so the observer is done while the engine is
            // still intact.
            lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
            super.onDestroy();
        }

        public void setLockScreenVisible(boolean visible) {
            lockScreenVisible = visible;
            draw();
        }

        /**
         * Stand-in for the artwork renderer (not rebuilt): fills the surface with one colour for
         * the blurred wallpaper and another for the sharp one. The blur is off while the lock
         * screen shows and "disable_blur_when_screen_locked_enabled" is on.
         */
        private void draw() {
            // lockCanvas returns null while there is no surface. That frame is skipped until the
            // next redraw request or lock screen change.
            Canvas canvas = surfaceHolder.lockCanvas();
            if (canvas == null) {
                return;
            }
            // The preference is read only while the lock screen shows, and again on each draw, so
            // a changed setting applies at the next frame.
            boolean blurDisabled = lockScreenVisible && Prefs.getSharedPreferences(MuzeiWallpaperService.this)
                    .getBoolean("disable_blur_when_screen_locked_enabled", false);
            canvas.drawColor(blurDisabled ? COLOR_SHARP : COLOR_BLURRED);
            // Every canvas from lockCanvas must be posted back, or the surface stays locked.
            surfaceHolder.unlockCanvasAndPost(canvas);
        }
    }
}
