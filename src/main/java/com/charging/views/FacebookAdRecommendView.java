/*
 * Shows one offer as a card. bindOffer must come first, because initViews reads offer.title.
 * initViews must come before loadImages, because the posted runnable writes to iconView.
 * loadImages fetches the icon on a pool thread through ImageLoader, which blocks that thread. It
 * then posts the bitmap back to the view's thread.
 */
package com.charging.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.charging.model.OfferItem;
import com.example.search.utils.TaskExecutor;
import com.image.loader.ImageLoader;
import com.p.launcher.AppInfo;
import com.welrovan.plauncher.R;

/** The own-offer card of the clean dialog: the offer's icon, title and an install word. */
public class FacebookAdRecommendView extends LinearLayout {
    private OfferItem offer;
    private ImageView iconView;
    private TextView titleView;

    public FacebookAdRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindOffer(OfferItem offer) {
        this.offer = offer;
    }

    public void initViews() {
        iconView = findViewById(R.id.fb_ad_icon);
        titleView = findViewById(R.id.fb_ad_title);
        titleView.setText(offer.title);
    }

    /** Loads the icon in the background and shows it when it arrives. */
    public void loadImages() {
        // The url and context are read on the calling thread, before the task runs.
        final String url = offer.iconUrl;
        final Context context = getContext();
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // A throwaway AppInfo serves only as the receiver ImageLoader fills. A failed load
                // leaves its iconBitmap null.
                AppInfo info = new AppInfo();
                ImageLoader.get(context).load(url).into(info);
                final Bitmap icon = info.iconBitmap;
                // On a failed load nothing is posted, and the view keeps whatever icon it had.
                if (icon != null) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            iconView.setImageBitmap(icon);
                        }
                    });
                }
            }
        });
    }
}
