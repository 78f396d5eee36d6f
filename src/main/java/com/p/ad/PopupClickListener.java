/*
 * Handles a tap on an offer in the clear-ad dialog. The tapped view's tag supplies the OfferItem,
 * its offer type decides how the click is opened, and a click event is then reported with the
 * activity's placement.
 */
package com.p.ad;

import android.view.View;

import com.charging.model.MobiOfferService;
import com.charging.model.OfferItem;
import com.charging.util.UrlOpener;
import com.p.launcher.util.MobclickAgentEvent;

/**
 * 点击响应函数
 */
final class PopupClickListener implements View.OnClickListener {

    final ClearAdDialogActivity activity;

    PopupClickListener(ClearAdDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The tag must be an OfferItem; any other object throws ClassCastException, and a null tag
        // fails on the next line.
        OfferItem item = (OfferItem) v.getTag();
        MobclickAgentEvent.onEvent(activity, "kkad_user_click", item.pidHead);
        // Type 6 opens a built redirect URL and type 8 a built store URL; any other type reports a
        // click URL and passes the offer to direct-click handling. Each branch tags the click with
        // a different pid string.
        if (item.offerType == 6) {// rs
            String marketUrl = item.marketUrl;
            String url = MobiOfferService.buildRsUrl(activity, marketUrl, "ypidplb");

            MobiOfferService.onOfferClicked(activity);
            UrlOpener.open(activity, url);
        } else if (item.offerType == 8) {// 直接下载
            String marketUrl = item.marketUrl;
            String url = MobiOfferService.buildMarketUrl(activity.getApplicationContext(), marketUrl, "pidplb");
            MobiOfferService.onOfferClicked(activity);
            UrlOpener.open(activity, url);
        } else {//直接下载
            String marketUrl = item.marketUrl;
            String pid = "mpidplb";
            String clickUrl = MobiOfferService.buildClickUrl(activity, marketUrl, pid);
            // 上报广告信息
            MobiOfferService.reportClick(activity.getApplicationContext(), clickUrl);
            // The numeric campaign id is passed as a string.
            MobiOfferService.handleDirectClick(activity, "" + item.campaignId, "boost",
                    item.packageName, item.offerSource, "manual_direct_url");
        }

        // 记录点击类型
        AdStatistics.AdInfo info = new AdStatistics.AdInfo();
        // Reported as a native click from source "our" whatever branch ran above.
        info.adSource = "our";
        info.adType = "native";
        info.adPlacement = activity.adPlace;
        info.productName = "oreo_p";
        info.adAction = "click";
        AdStatistics.reportAdEvent(activity.getApplicationContext(), info);
    }
}
