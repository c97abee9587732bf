package com.fenlanix.android.core.security.authentication;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

/**
 * The signed-in user as the server knows it: id, user name and the token that requests carry.
 * Signed out, all three are empty strings. The token parameters are "token" then "username";
 * each call gives a new list, builder or map, so the caller may add its own parameters to it.
 */
public class UserAuthentication
{
    private String userId;

    private String username;

    private String token;

    public UserAuthentication(String userId, String username, String token)
    {
        this.userId = userId;
        this.username = username;
        this.token = token;
    }

    public String getUserId()
    {
        return userId;
    }

    public String getUsername()
    {
        return username;
    }

    public String getToken()
    {
        return token;
    }

    /**
     * Order is fixed, "token" then "username". The list is new on each call, so adding parameters
     * to it leaves this object unchanged.
     */
    public List<NameValuePair> getTokenParams()
    {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("username", username));
        return params;
    }

    /**
     * Same two fields in the same order as getTokenParams. The builder is new, so callers may add
     * their fields before build().
     */
    public FormBody.Builder getTokenBodyParams()
    {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", token);
        builder.add("username", username);
        return builder;
    }

    /**
     * A HashMap keeps no order, so only the two keys are given, not their sequence.
     */
    public Map<String, String> getTokenMapParams()
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("username", username);
        return params;
    }
}
