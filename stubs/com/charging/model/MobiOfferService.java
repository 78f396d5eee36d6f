/*
 * Stand-in for the offer server, which can't be had here. Nothing fetches its list: the offers are
 * read from the shared preferences file "mobi_offers" (PREF_NAME), a JSON array under "offers"
 * (package, title, icon, market_url, click_callback_url, pid_head, source, type, campaign_id),
 * where a run or a test puts the server's answer. With nothing stored there are no offers.
 */
package com.charging.model;

import android.content.Context;
import android.net.Uri;

import com.charging.util.GaidUtil;
import com.charging.util.UrlOpener;
import com.example.search.utils.TaskExecutor;
import com.p.launcher.util.MobclickAgentEvent;
import com.welrovan.theme.store.util.CloseUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * The app offers kept from the offer server (a JSON array stored under "offers" in
 * "mobi_offers"), the links they open and the click reports.
 */
public final class MobiOfferService {
    public static final String PREF_NAME = "mobi_offers";

    private MobiOfferService() {
    }

    /** All stored offers; none when nothing is stored. */
    public static ArrayList<OfferItem> getOffers(Context context) throws JSONException {
        return loadOffers(context, 0);
    }

    /** The first {@code count} stored offers (all when count is 0 or less). */
    public static ArrayList<OfferItem> loadOffers(Context context, int count) throws JSONException {
        ArrayList<OfferItem> offers = new ArrayList<>();
        String json = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString("offers", "[]");
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length() && (count <= 0 || offers.size() < count); i++) {
            JSONObject o = array.getJSONObject(i);
            OfferItem item = new OfferItem();
            item.packageName = o.getString("package");
            item.title = o.optString("title");
            item.iconUrl = o.optString("icon");
            item.marketUrl = o.optString("market_url");
            item.clickCallbackUrl = o.optString("click_callback_url");
            item.pidHead = o.optString("pid_head");
            item.offerSource = o.optString("source");
            item.offerType = o.optInt("type");
            item.campaignId = o.optLong("campaign_id");
            offers.add(item);
        }
        return offers;
    }

    private static String withParams(Context context, String url, String pid) {
        return Uri.parse(url).buildUpon().appendQueryParameter("pid", pid)
                .appendQueryParameter("gaid", GaidUtil.getGaid(context)).build().toString();
    }

    public static String buildRsUrl(Context context, String marketUrl, String pid) {
        return withParams(context, marketUrl, pid);
    }

    public static String buildMarketUrl(Context context, String marketUrl, String pid) {
        return withParams(context, marketUrl, pid);
    }

    public static String buildClickUrl(Context context, String marketUrl, String pid) {
        return withParams(context, marketUrl, pid);
    }

    public static void onOfferClicked(Context context) {
        MobclickAgentEvent.onEvent(context, "kkad_offer_clicked", "open");
    }

    /** Sends the click url in the background; its answer is not used. */
    public static void reportClick(Context context, final String clickUrl) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                InputStream in = null;
                try {
                    HttpURLConnection con = (HttpURLConnection) new URL(clickUrl).openConnection();
                    con.setConnectTimeout(30000);
                    con.setReadTimeout(30000);
                    in = con.getInputStream();
                    while (in.read() != -1) {
                    }
                } catch (Exception e) {
                    // the report is best effort
                } finally {
                    CloseUtil.closeQuietly(in);
                }
            }
        });
    }

    /** Opens the offered app's store page. */
    public static void handleDirectClick(Context context, String campaignId, String from, String packageName,
            String offerSource, String clickType) {
        MobclickAgentEvent.onEvent(context, "kkad_direct_click_para", from + "_" + clickType);
        UrlOpener.open(context, "market://details?id=" + packageName);
    }
}
