/*
 * Stand-in for the hezisdk ad SDK's link builder: buildUrl(url) gives url with the custom params
 * and the app's scheme (parameter "scheme") added as query parameters, so the shared page can
 * open the app.
 */
package com.pelnovik.hezisdk.bean;

import android.content.Context;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class HzSDKAppLinksBuilder {

    private final Map<String, String> params = new LinkedHashMap<>();
    private String scheme;

    public HzSDKAppLinksBuilder build(Context context) {
        return this;
    }

    public HzSDKAppLinksBuilder configScheme(String scheme) {
        this.scheme = scheme;
        return this;
    }

    public HzSDKAppLinksBuilder addCustomeParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    public String buildUrl(String url) {
        if (url == null) {
            return null;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue());
        }
        if (scheme != null) {
            builder.appendQueryParameter("scheme", scheme);
        }
        return builder.build().toString();
    }
}
