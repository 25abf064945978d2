/*
 * Shared key strings for a token's value, expiry time and stamp.
 */
package com.jalvano.sdk.mario.token;

public class TokenUtil {
    public static final String KEY_TOKEN_ACCESS = "access_token";//token
    public static final String KEY_TOKEN_EXPIRE = "expire_time";//过期时间

    public static final String KEY_TOKEN_STAMP = "token_stamp";//发布时间

}
