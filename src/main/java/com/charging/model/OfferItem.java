package com.charging.model;

/** One app offer of the offer service. */
public class OfferItem {
    public String packageName;
    public String title;
    public String iconUrl;
    public String marketUrl;
    public String clickCallbackUrl;
    public String pidHead;
    public String offerSource;
    /** 6: rs link, 8: direct market link, any other: click url reported, then market. */
    public int offerType;
    public long campaignId;
}
