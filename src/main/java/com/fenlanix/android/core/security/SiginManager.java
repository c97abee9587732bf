package com.fenlanix.android.core.security;

import com.fenlanix.android.core.tools.MD5;

/**
 * Signs login requests: the "sign" parameter sent with a password login (user name, password)
 * and with a QQ or WeChat login (openid, access token).
 */
public class SiginManager
{
    /**
     * The 32-character lower-case MD5 of the two values joined.
     */
    public static String getLoginSign(String name, String secret)
    {
        // Plain joining with no separator: "ab" + "c" and "a" + "bc" give the same sign.
        return MD5.toMD5(name + secret);
    }
}
