package com.p.launcher;

/** A suggested app from the offer service, shown among the apps. */
public class SuggestAppInfo extends AppInfo {
    /** 104 rs offer, 105 click-url offer, 107 direct market offer. */
    public int infoType;
    public String mPidHead;
    public String mOfferSource;
    public String mPkgName;
    public String mMarketUrl;
    public String mClickCallbackUrl;
    public String campId;
}
