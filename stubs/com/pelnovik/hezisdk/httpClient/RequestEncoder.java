/*
 * Stand-in for the hezisdk ad SDK's encoder of statistics bodies and files: Base64 of the UTF-8
 * text (no line breaks); decode reverses it.
 */
package com.pelnovik.hezisdk.httpClient;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class RequestEncoder {

    private static final RequestEncoder instance = new RequestEncoder();

    public static RequestEncoder getInstance() {
        return instance;
    }

    public String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public String decode(String encoded) {
        return new String(Base64.decode(encoded, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
