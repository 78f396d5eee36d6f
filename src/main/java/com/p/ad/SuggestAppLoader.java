/*
 * Builds up to two launcher suggestion entries from ad offers. Offers are loaded only when the
 * remote config allows them. Installed launcher apps are filtered out and the remaining offers are
 * shuffled. An offer becomes a SuggestAppInfo only when its icon bitmap is set once the image
 * loader call returns, and its offer type is mapped to a suggestion info type.
 */
package com.p.ad;

import android.content.Context;
import android.text.TextUtils;

import com.analytics.core.AnalyticsHelper;
import com.charging.model.MobiOfferService;
import com.charging.model.OfferItem;
import com.image.loader.ImageLoader;
import com.lib.ch.ChargingVersionService;
import com.p.launcher.AppInfo;
import com.p.launcher.SuggestAppInfo;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;

public class SuggestAppLoader {

    private static final String TAG = SuggestAppLoader.class.getPackage().getName() + ".s";

    public static final ArrayList<AppInfo> getSuggestApps(Context context) {
        ArrayList<AppInfo> suggestApps = new ArrayList<>();
        // Config string; offers are loaded only when it contains "our" and the service allows
        // these ads.
        String adMobOrOther = ChargingVersionService.getRecentAdCtr(context);

        ArrayList<OfferItem> allOffers = new ArrayList<>();
        // 获取广告列表
        int adRandomNum = ChargingVersionService.getAdRandomNum(context);
        if (ChargingVersionService.isOtherAllowKKAd(context) && adMobOrOther.contains("our")) {
            try {
                // A JSON failure leaves the list empty, which yields no suggestions.
                allOffers = MobiOfferService.loadOffers(context, adRandomNum);
            } catch (JSONException e) {
            }
        }

        // Filtering and shuffling work on a copy, so the loaded list is left unchanged.
        ArrayList<OfferItem> copyList = new ArrayList<>(allOffers);
        try {
            // If filtering throws, the error is reported and the copy is used unfiltered.
            ClearAdDialogActivity.removeLauncherApps(copyList);
        } catch (Exception e) {
            AnalyticsHelper.reportError(context, e);
        }
        Collections.shuffle(copyList);
        // Stops at two suggestions or at the end of the list; offers without an icon are skipped,
        // so fewer than two may be returned.
        for (int i = 0; i < copyList.size() && suggestApps.size() < 2; i++) {
            OfferItem offerItem = copyList.get(i);

            SuggestAppInfo suggestAppInfo = new SuggestAppInfo();
            if (!TextUtils.isEmpty(offerItem.iconUrl)) {
                ImageLoader.get(context).load(offerItem.iconUrl).into(suggestAppInfo);
            }
            // Checked right after the load call, so only an icon already set by then keeps the
            // offer.
            if (suggestAppInfo.iconBitmap != null) {
                suggestAppInfo.title = offerItem.title;
                // Offer type 6 maps to 104, type 8 to 107 with its pid head, and anything else to
                // 105.
                if (offerItem.offerType == 6) {// rs
                    suggestAppInfo.infoType = 104;
                } else if (offerItem.offerType == 8) {// 直接下载
                    suggestAppInfo.infoType = 107;
                    suggestAppInfo.mPidHead = offerItem.pidHead;
                } else {
                    suggestAppInfo.infoType = 105;
                }
                suggestAppInfo.mOfferSource = offerItem.offerSource;
                suggestAppInfo.mPkgName = offerItem.packageName;
                suggestAppInfo.mMarketUrl = offerItem.marketUrl;
                suggestAppInfo.mClickCallbackUrl = offerItem.clickCallbackUrl;
                suggestAppInfo.campId = "" + offerItem.campaignId;
                suggestApps.add(suggestAppInfo);
            }
        }
        return suggestApps;
    }
}
