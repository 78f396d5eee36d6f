/*
 * Builds a java.net.URL by appending bundle entries as query parameters through Uri.Builder, which
 * percent-encodes keys and values.
 */
package com.p.launcher.util;

import android.net.Uri;
import android.os.Bundle;

import java.net.MalformedURLException;
import java.net.URL;

public final class UrlUtil {
    private UrlUtil() {
    }

    /** The url with each bundle entry added as an encoded query parameter. */
    public static URL buildUrl(String url, Bundle params) throws MalformedURLException {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            for (String key : params.keySet()) {
                Object value = params.get(key);
                // A null value becomes an empty parameter (key q gives q=); other values go
                // through String.valueOf, so an int 5 gives 5.
                builder.appendQueryParameter(key, value == null ? "" : String.valueOf(value));
            }
        }
        return new URL(builder.build().toString());
    }
}
