/*
 * Runs a timed, scripted tutorial as a full-screen overlay on top of the launcher. playTeaching
 * posts mPlayRunnable, which shows a title over a blurred wallpaper or a default image and then
 * schedules a chain of delayed runnables: a long-press demo at 2.6 s that opens the options popup
 * or overview mode, a drawer title at 8 s, an upward swipe demo at 10.6 s, a discovery bounce at
 * 12.6 s and removal of the overlay at 15.6 s. Every step rechecks the static
 * Launcher.isShowTeachingView flag, which cancelTeaching clears. removePendingSteps drops the
 * stored steps on replay or exit. init must find the child views and the window manager before
 * playback starts.
 */
package com.p.launcher.view;

import android.animation.ObjectAnimator;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrovan.plauncher.R;
import com.welrovan.sidebar.utils.BlurUtils;
import com.p.launcher.AbstractFloatingView;
import com.p.launcher.Launcher;
import com.p.launcher.LogDecelerateInterpolator;
import com.p.launcher.Utilities;
import com.p.launcher.dragndrop.DragLayer;

public class TeachingView extends FrameLayout {
	public TeachingView(Context context) {
        this(context, null, 0);
    }
	
	public TeachingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context must be the Launcher activity itself; with any other context this cast throws
     * ClassCastException.
     */
    public TeachingView(Context context, AttributeSet attrs, int defStyleAttr) {
    	super(context, attrs, defStyleAttr);
    	mLauncher = (Launcher) context;
    }
    /**
     * Shown while a title is on screen, hidden during the demos, and made visible again by
     * cancelTeaching.
     */
    public View teaching_setting_view;

    TextView teaching_title;
    TextView teaching_title_user_guide;
    View teaching_button;
    ImageView teaching_hand;
    ImageView teaching_gesture_slide_way_right;
    ImageView teaching_gesture_slide_way_top;
    ImageView teaching_longclick;
    ImageView teaching_longclick_bg;
    private ImageView teaching_replay;
    private ImageView teaching_exit;
    private TextView teaching_text_playing;
    TextView teaching_tip;

    /**
     * Kept in fields so cancelTeaching can stop the swipe demo part-way.
     */
    ObjectAnimator handDrift;
    ObjectAnimator topDrift;
     
    private Animation animaFadeInFast; // 透明度增加
    private Animation animaRightToLeftEnter;
    Animation animaTeachingScaleLongclick;

    /**
     * Gates the title's slide-in so it plays once per run; the drawer title shown later in the
     * same run only fades in.
     */
    boolean isPlaying = false;
    
    Launcher mLauncher;
    WindowManager mWindowManager;
    
    /**
     * Times below are measured from when this runs: title at once, long-press at 2600 ms, drawer
     * title at 8000 ms, and the later steps chained from that.
     */
    Runnable mPlayRunnable = new Runnable() {

        @Override
        public void run() {
            // isPlaying is set inside showTeachingTitle; playTeaching clears it before each play.
            if(!isPlaying) {
                // Only catches what fails while this method shows the first title and posts the
                // steps; the posted runnables run later, outside this try.
                try {
                    if (Launcher.isShowTeachingView) {
                        showTeachingTitle(R.string.cing_hold_background_explain);
                        // Stored in a field so removePendingSteps can drop it before it fires.
                        mLongClickRunnable = new Runnable() {
                            
                            @Override
                            public void run() {
                                if(Launcher.isShowTeachingView){
                                    // Clears the blurred backdrop so the real workspace shows
                                    // through while the hand demonstrates the gesture.
                                    setBackgroundColor(Color.TRANSPARENT);
                                    if(teaching_setting_view != null)
                                    	teaching_setting_view.setVisibility(View.GONE);
                                    if(teaching_button != null)
                                    	teaching_button.setVisibility(View.GONE);
                                    if(teaching_hand != null)
                                    	teaching_hand.setVisibility(View.VISIBLE);
                                    if (teaching_hand != null) {
                                    	teaching_gesture_slide_way_right.setVisibility(View.GONE);
                                    }
                                    if(teaching_longclick != null)
                                    	teaching_longclick.setVisibility(View.VISIBLE);
                                    if (teaching_longclick != null) {
                                    	teaching_longclick_bg.setVisibility(View.VISIBLE);
                                    }
                                    
                                    if (teaching_hand != null) {
                                    	// The swipe demo of an earlier run leaves the hand shifted
                                    	// up, so a replay puts it back at its layout position
                                    	// first.
                                    	teaching_hand.setTranslationX(0);
                                    	teaching_hand.setTranslationY(0);
                                    }
                                    
                                    // Loaded once and reused; cancelling a running ring makes the
                                    // next startAnimation begin from the start.
                                    if (animaTeachingScaleLongclick == null) {
                                    	animaTeachingScaleLongclick = AnimationUtils.loadAnimation(mLauncher,
                                                R.anim.teaching_scale_longclick);
                                    } else {
                                    	animaTeachingScaleLongclick.cancel();
                                    }
                                    if (animaTeachingScaleLongclick != null) {
                                    	// Setting a new listener replaces the one a previous run
                                    	// attached.
                                    	animaTeachingScaleLongclick.setAnimationListener(new Animation.AnimationListener() {
											
											@Override
											public void onAnimationStart(Animation animation) {
												
											}
											
											@Override
											public void onAnimationRepeat(Animation animation) {
											}
											
											@Override
											public void onAnimationEnd(Animation animation) {
												// onAnimationEnd also fires after cancel(), so
												// playTeaching and cancelTeaching drop this listener
												// before they cancel the ring.
												if (Launcher.isShowTeachingView) {
													// Overview Mode
													if(teaching_hand != null)
												    	teaching_hand.setVisibility(View.GONE);
													if(teaching_longclick != null)
												    	teaching_longclick.setVisibility(View.GONE);
													if(teaching_longclick_bg != null)
												    	teaching_longclick_bg.setVisibility(View.GONE);
													// With IS_P_LAUNCHER the options popup opens at the
													// centre of the drag layer; otherwise overview mode
													// is shown.
													if (mLauncher.mWorkspace != null) {
														if(Utilities.IS_P_LAUNCHER) {
														    DragLayer dragLayer = mLauncher.getDragLayer();
														    if(dragLayer != null) {
														    	OptionsPopupView.showDefaultOptions(mLauncher, dragLayer.getWidth()/2.0f, dragLayer.getHeight()/2.0f);
														    }
                                                        } else {
                                                            mLauncher.showOverviewMode();
                                                        }
                                                        // This lambda is not stored in any field, so
                                                        // cancelTeaching cannot remove it. 2 s later, even
                                                        // after the tutorial ends, it closes the popup the
                                                        // demo opened, not one the user opens meanwhile, or
                                                        // returns to the workspace.
                                                        final AbstractFloatingView demoView = AbstractFloatingView
                                                                .getTopOpenView(mLauncher);
                                                        postDelayed(() -> {
                                                            if (Utilities.IS_P_LAUNCHER) {
                                                                if (demoView != null)
                                                                    demoView.close(true);
                                                            } else
                                                                mLauncher.showWorkspace(true);
                                                        }, 2000);

													}
												}
											}
										});
                                    }
                                    // The ring's end, through the listener above, is what opens
                                    // the options.
                                    if(teaching_longclick_bg != null)
                                    	teaching_longclick_bg.startAnimation(animaTeachingScaleLongclick);
                                }
                            }
                        };
                        postDelayed(mLongClickRunnable, 2600);
                    }

                    if (Launcher.isShowTeachingView) {
                        // Swipe-up step: it posts runnable 3, which posts runnable 4, which posts
                        // mRemoveRunnable, each step 1 to 2 seconds apart.
                        mOpenSearchPageRunnable2 = new Runnable() {
                            @Override
                            public void run() {
                                if (Launcher.isShowTeachingView) {
                                    setBackgroundColor(Color.TRANSPARENT);
                                    // These views are used without null checks, so init must have
                                    // found them, and mWindowManager, before this step runs.
                                    teaching_setting_view.setVisibility(View.GONE);
                                    teaching_gesture_slide_way_top.setVisibility(View.VISIBLE);
                                    teaching_hand.setVisibility(View.VISIBLE);
                                    
                                    DisplayMetrics metrics =new DisplayMetrics();
                                    mWindowManager.getDefaultDisplay().getMetrics(metrics);
                                    int height = metrics.heightPixels;
                                    // The hand and its trail start 80 dp below their layout
                                    // position.
                                    teaching_hand.setTranslationY(80 * metrics.density);
                                    
                                    teaching_gesture_slide_way_top.setTranslationY(80 * metrics.density);
                                    // The hand moves from 80 dp below to a fifth of the screen
                                    // height above; with density 3 and height 1920 that is 240 px
                                    // to -384 px over 2000 ms.
                                    handDrift = ObjectAnimator.ofFloat(teaching_hand, "translationY", 80 * metrics.density, - height / 5);
                                    handDrift.setDuration(2000);
                                    handDrift.setInterpolator(new LogDecelerateInterpolator());
                                    handDrift.start();
                                    
                                    topDrift = ObjectAnimator.ofFloat(teaching_gesture_slide_way_top, "translationY", 80 * metrics.density, - height / 5);

									topDrift.setDuration(2000);
									topDrift.setInterpolator(new LogDecelerateInterpolator());
									topDrift.start();
									// Forty posts 50 ms apart, at 50 to 2000 ms, resize the trail
									// across the whole 2000 ms drift; they are not stored, so they
									// run to the end even after a cancel.
									int delay = 50;
									for (int i = 0; i < 40; i++) {
										postDelayed(new Runnable() {

											@Override
											public void run() {
												// The trail's parent must be a RelativeLayout or
												// this cast throws.
												RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) teaching_gesture_slide_way_top
														.getLayoutParams();
												// The trail height equals the distance the hand has
												// travelled: with a start of 240 px and the hand at
												// -100 px, the height is 340 px.
												layoutParams.height = (int) Math
														.abs(teaching_hand
																.getTranslationY()
																- 80
																* metrics.density);
												teaching_gesture_slide_way_top
														.setLayoutParams(layoutParams);
											}
										}, delay);
										delay += 50;
									}
                                    
                                    // Declared before runnable 3 because runnable 3 posts it; it
                                    // only waits and then schedules the removal.
                                    mOpenSearchPageRunnable4 = new Runnable() {

                                        @Override
                                        public void run() {
                                            if (Launcher.isShowTeachingView) {
                                                // Stored so that a replay can drop it; after a
                                                // cancel the isShowTeachingView check stops it.
                                                mRemoveRunnable = new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (Launcher.isShowTeachingView) {
                                                            // Ends the tutorial on its own once every step has
                                                            // played, if no cancel has cleared the flag.
                                                            mLauncher.requestPermissionForBlurWallpaper();
                                                            mLauncher.removeTeachingView();
                                                        }
                                                    }
                                                };
                                                postDelayed(mRemoveRunnable, 1000);
                                            }
                                        }
                                    };
                                    mOpenSearchPageRunnable3 = new Runnable(){

                                        @Override
                                        public void run() {
                                            if (Launcher.isShowTeachingView) {
                                                teaching_gesture_slide_way_top.setVisibility(View.GONE);
                                                teaching_hand.setVisibility(View.GONE);
                                                // Blanks the tip text before the bounce starts.
                                                if (teaching_tip != null)
                                                    teaching_tip.setText("");
                                                mLauncher.showDiscoveryBounce();
                                                postDelayed(mOpenSearchPageRunnable4, 2000);
                                            }
                                        }
                                    };
                                    postDelayed(mOpenSearchPageRunnable3, 2000);
                                }
                            }
                        };
                        mOpenSearchPageRunnable1 = new Runnable() {
                            @Override
                            public void run() {

                                if (Launcher.isShowTeachingView) {
                                    // This is the second title of a run, so isPlaying is already
                                    // true and the title only fades in.
                                    showTeachingTitle(R.string.user_guide_drawer);
                                    postDelayed(mOpenSearchPageRunnable2, 2600);
                                }
                            }
                        };
                        // Long enough for the long-press demo and its 2-second popup to finish
                        // before the drawer title appears.
                        postDelayed(mOpenSearchPageRunnable1, 8000);
                    }
                }catch (Exception e) {
                    cancelTeaching();
                }
            }
        }
    };
    Runnable mLongClickRunnable;
    Runnable mOpenSearchPageRunnable1;
    Runnable mOpenSearchPageRunnable2;
    Runnable mOpenSearchPageRunnable3;
    Runnable mOpenSearchPageRunnable4;
    Runnable mRemoveRunnable;
	/**
	 * Shows a title over a background built from the wallpaper, hides all demo views and animates
	 * the title in; does nothing once isShowTeachingView is false.
	 */
	@SuppressWarnings("deprecation")
	final void showTeachingTitle(int resid) {
		if (Launcher.isShowTeachingView) {
			if (teaching_setting_view != null)
				teaching_setting_view.setVisibility(View.VISIBLE);

			// When mLauncher.hasPermission() is false, a bundled default image is used instead of
			// the real wallpaper.
			if (!mLauncher.hasPermission()) {
				Drawable background = getResources().getDrawable(
						R.drawable.wallpaper_default);
				setBackground(background);
			} else {
				Context context = getContext();
				WallpaperManager wallpaperManager = WallpaperManager
						.getInstance(context);
				Drawable wallpaperDrawable = null;
				DisplayMetrics metrics = new DisplayMetrics();
				WindowManager wm = (WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE);
				wm.getDefaultDisplay().getMetrics(metrics);
				try {
					wallpaperDrawable = wallpaperManager.getDrawable();
				} catch (Exception e) {
				}
				// With no readable wallpaper the current background is left as it is.
				if (wallpaperDrawable != null) {
					Bitmap wall = ((BitmapDrawable) wallpaperDrawable)
							.getBitmap();
					try {
						// Crops the wallpaper to at most the screen size and at least 1 px: a
						// 2160x1920 wallpaper on a 1080x1920 screen gives a 1080x1920 crop.
						int w = Math.max(
								1,
								Math.min(wall.getWidth(), metrics.widthPixels));
						int h = Math.max(1,
								Math.min(wall.getHeight(), metrics.heightPixels));
						Bitmap arrayBitmap = Bitmap.createBitmap(wall, 0, 0, w,
								h);
						// One eighth of each side, so 1080x1920 becomes 135x240 and the blur has
						// 64 times fewer pixels to process; a crop under 8 px gives a zero size,
						// which createBitmap rejects, landing in the catch below.
						Bitmap background = Bitmap.createBitmap(
								(int) (arrayBitmap.getWidth() / 8.f),
								(int) (arrayBitmap.getHeight() / 8.f),
								Bitmap.Config.ARGB_8888);

						Canvas c = new Canvas(background);
						// Translating before scaling shifts the small bitmap by the view's own
						// offset, so the part of the wallpaper behind this view lines up with it.
						c.translate(-getLeft() / 8.f, -getTop() / 8.f);
						c.scale(1 / 8.f, 1 / 8.f);
						Paint paint = new Paint();
						paint.setFlags(Paint.FILTER_BITMAP_FLAG);
						c.drawBitmap(arrayBitmap, 0, 0, paint);
						// Choose an arbitrary color to tint the background
						// with.
						final int BLUR_FILTER_COLOR = 0x33000000;
						// Draws black at 0x33 alpha over the scaled wallpaper so the white text
						// stays readable.
						c.drawColor(BLUR_FILTER_COLOR);
						background = BlurUtils.blur(background);
						// setBackground exists only from API 16; older versions need the
						// deprecated setBackgroundDrawable.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							setBackground(new BitmapDrawable(
									context.getResources(), background));
						} else {
							setBackgroundDrawable(new BitmapDrawable(
									context.getResources(), background));
						}
					} catch (Exception ex) {
						// On any failure while scaling or blurring, the view ends up with an
						// opaque black background.
						setBackgroundDrawable(wallpaperDrawable);
						setBackgroundColor(Color.parseColor("#ff000000"));
					}
					try {
						// Releases WallpaperManager's cached copy of the wallpaper once the scaled
						// background has been built.
						wallpaperManager.forgetLoadedWallpaper();
					} catch (Exception e) {
					}
				}
			}
			if (teaching_hand != null)
				teaching_button.setVisibility(View.INVISIBLE);
			if (teaching_gesture_slide_way_right != null)
				teaching_gesture_slide_way_right.setVisibility(View.GONE);
			if (teaching_gesture_slide_way_top != null)
				teaching_gesture_slide_way_top.setVisibility(View.GONE);
			if (teaching_longclick != null)
				teaching_longclick.setVisibility(View.GONE);
			if (teaching_longclick_bg != null) {
				teaching_longclick_bg.setVisibility(View.GONE);
			}

			if (teaching_title_user_guide != null) {
				teaching_title_user_guide.setVisibility(View.VISIBLE);
			}

			if (teaching_title != null) {
				String title = getResources().getString(resid);
				SpannableString titleSpanStr = new SpannableString(title);
				// Enlarges the first character by 20%; the title string must be at least one
				// character long for this span.
				titleSpanStr.setSpan(new RelativeSizeSpan(1.2f), 0, 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				teaching_title.setText(titleSpanStr);
			}

			// This is the only place isPlaying is set; playTeaching and cancelTeaching reset it.
			if (!isPlaying) {
				isPlaying = true;
				if (animaRightToLeftEnter == null) {
					animaRightToLeftEnter = AnimationUtils.loadAnimation(
							mLauncher, R.anim.activity_right_to_left_enter);
				} else {
					animaRightToLeftEnter.cancel();
				}
				if (teaching_title_user_guide != null)
					teaching_title_user_guide.startAnimation(animaRightToLeftEnter);
			}
			// Restarted on every call, so each title, including the drawer title, fades in.
			if (animaFadeInFast == null) {
				animaFadeInFast = AnimationUtils.loadAnimation(mLauncher,
						R.anim.fade_in_fast);
			} else {
				animaFadeInFast.cancel();
			}
			if (teaching_title != null)
				teaching_title.startAnimation(animaFadeInFast);
		}
	}

    /**
     * Stops the tutorial for the exit button and for failures while scheduling; it resets the
     * overlay to its initial look and always asks the launcher to remove it, even when no tutorial
     * was showing.
     */
    public final void cancelTeaching() {
        // Gives the sliding menu back its gesture when the sidebar is in use.
        if(Launcher.isSideBar)
            mLauncher.getSlidingMenu().setSlidingEnabled(true);
        if (Launcher.isShowTeachingView) {
            // Dropping the stored steps first keeps none of them from firing while the views are
            // being reset below.
            removePendingSteps();
            if(animaRightToLeftEnter != null)
                animaRightToLeftEnter.cancel();
            if(animaFadeInFast != null) {
            	animaFadeInFast.cancel();
            }
            if(animaTeachingScaleLongclick != null) {
            	animaTeachingScaleLongclick.setAnimationListener(null);
            	animaTeachingScaleLongclick.cancel();
            }
            if(topDrift != null) {
            	topDrift.cancel();
            }
            if(handDrift != null) {
            	handDrift.cancel();
            }
            if(animaRightToLeftEnter != null) {
                animaRightToLeftEnter.cancel();
            }

            // Looks up the views here in case cancel comes before any playback did so.
            init();
            
            if (teaching_button != null)
                teaching_button.setVisibility(View.INVISIBLE);
            if (teaching_hand != null)
                teaching_hand.setVisibility(View.GONE);
            if (teaching_gesture_slide_way_right != null)
                teaching_gesture_slide_way_right.setVisibility(View.GONE);
            if (teaching_gesture_slide_way_top != null)
                teaching_gesture_slide_way_top.setVisibility(View.GONE);
            if (teaching_longclick != null)
                teaching_longclick.setVisibility(View.GONE);
            if (teaching_longclick_bg != null) {
                teaching_longclick_bg.setVisibility(View.GONE);
            }
            
            if(teaching_title != null)
                teaching_title.setVisibility(View.GONE);
            if(teaching_title_user_guide != null)
                teaching_title_user_guide.setVisibility(View.GONE);
            if (teaching_setting_view != null)
                teaching_setting_view.setVisibility(View.VISIBLE);
            if (mLauncher.mTeachView != null)
                mLauncher.mTeachView.setVisibility(View.GONE);

            isPlaying = false;
            // Any step still posted then finds the flag false and does nothing.
            Launcher.isShowTeachingView = false;
        }
        if (mLauncher != null) {
            mLauncher.removeTeachingView();
        }
    }

    /**
     * Wires the replay and exit buttons once each; both views must exist in the inflated layout,
     * because the lookup result is used without a null check.
     */
    public final void initOnClickListener(){
        if(teaching_replay == null) {
            teaching_replay = findViewById(R.id.teaching_replay);
            teaching_replay.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Replay works only while the tutorial is still showing.
                    if (Launcher.isShowTeachingView) {
                        playTeaching();
                    }
                }
            });
        }
        if(teaching_exit == null){
            teaching_exit = findViewById(R.id.teaching_exit);
            teaching_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    cancelTeaching();
                }
            });
        }
    }

    /**
     * Each view and the window manager are looked up only while their field is still null, so
     * repeated calls cost little; it must run after the children exist and before playTeaching.
     */
    public final void init(){
        if(teaching_setting_view == null){
            teaching_setting_view = findViewById(R.id.teaching_setting_view);
        }
        if(teaching_title == null){
            teaching_title = findViewById(R.id.teaching_title);
        }
        if(teaching_title_user_guide == null){
            teaching_title_user_guide = findViewById(R.id.teaching_title_user_guide);
        }
        if(teaching_button == null){
            teaching_button = findViewById(R.id.teaching_button);
        }
        if(teaching_hand == null){
            teaching_hand = findViewById(R.id.teaching_hand);
        }
        if(teaching_gesture_slide_way_right == null){
            teaching_gesture_slide_way_right = findViewById(R.id.teaching_gesture_slide_way_right);
        }
        if(teaching_gesture_slide_way_top == null){
            teaching_gesture_slide_way_top = findViewById(R.id.teaching_gesture_slide_way_top);
        }
        if(teaching_longclick == null){
            teaching_longclick = findViewById(R.id.teaching_longclick);
        }
        if(teaching_longclick_bg == null){
            teaching_longclick_bg = findViewById(R.id.teaching_longclick_bg);
        }
        if(teaching_text_playing == null){
            teaching_text_playing = findViewById(R.id.teaching_text_playing);
        }
        if(mWindowManager == null){
            mWindowManager = (WindowManager) mLauncher.getSystemService(Context.WINDOW_SERVICE);
        }
        if (teaching_tip == null) {
            teaching_tip = findViewById(R.id.teaching_tip);
        }
    }
    
    /**
     * Starts the tutorial from its first step. A replay drops what the run it replaces still has
     * pending: its steps, its long-press ring (whose end would open the options) and those options.
     */
    public final void playTeaching() {
        removePendingSteps();
        if (animaTeachingScaleLongclick != null) {
            animaTeachingScaleLongclick.setAnimationListener(null);
            animaTeachingScaleLongclick.cancel();
        }
        // Closes any open floating view without animation, so the replay starts on a bare
        // workspace.
        AbstractFloatingView open = AbstractFloatingView.getTopOpenView(mLauncher);
        if (open != null) {
            open.close(false);
        }
        // Clearing the flag lets mPlayRunnable's guard pass and the first title slide in again.
        isPlaying = false;
        // Posted rather than run directly, so the first title is built on a later pass of the
        // message loop.
        postDelayed(mPlayRunnable, 0);
    }

    /**
     * Removes only the runnables the fields hold now; each run of mPlayRunnable replaces them with
     * new instances, so removal must come before a new run, as playTeaching does.
     */
    private void removePendingSteps() {
        removeCallbacks(mPlayRunnable);
        removeCallbacks(mLongClickRunnable);
        
        removeCallbacks(mOpenSidebarRunnable1);
        removeCallbacks(mOpenSidebarRunnable2);
        
        removeCallbacks(mOpenSearchPageRunnable1);
        removeCallbacks(mOpenSearchPageRunnable2);
        removeCallbacks(mOpenSearchPageRunnable3);
        removeCallbacks(mOpenSearchPageRunnable4);
        removeCallbacks(mRemoveRunnable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While the tutorial is active, touches that no child handles are consumed here and do not
        // reach the launcher behind the overlay.
        if(Launcher.isShowTeachingView)
        	return true;
        return super.onTouchEvent(ev);
    }
    
    private Runnable mOpenSidebarRunnable1;

    private Runnable mOpenSidebarRunnable2;


}
