/*
 * Holds an access token, its lifetime in seconds and an absolute expiry time in milliseconds.
 * setExpiresIn turns the lifetime into that expiry time, which isSessionValid checks against the
 * clock.
 */
package com.jalvano.sdk.mario.token;

import android.text.TextUtils;

import java.io.Serializable;

public class Token implements Serializable {
    private String access_token;
    private long expires_in;

    private long mExpiresTime=0;

    public long getmExpiresTime() {
        return mExpiresTime;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public long getExpires_in() {
        return expires_in;
    }

    /**
     * A zero lifetime changes nothing; for example, 3600 at time T sets mExpiresTime to T +
     * 3,600,000 ms.
     */
    public void setExpiresIn(long expires) {
        if(expires!=0) {
            setExpiresTime(System.currentTimeMillis() + expires * 1000);
            this.expires_in=expires;
        }
    }

    public void setExpiresTime(long expireTime) {
        this.mExpiresTime = expireTime;
    }

    /**
     * The token must be non-empty; an expiry of 0 was never set and counts as not expiring.
     */
    public boolean isSessionValid() {
        return !TextUtils.isEmpty(access_token)
                && (mExpiresTime == 0 || System.currentTimeMillis() < mExpiresTime);
    }

    @Override
    public String toString() {
        return "Token{" +
                "access_token='" + access_token + '\'' +
                ", expires_in=" + expires_in +
                ", mExpiresTime=" + mExpiresTime +
                '}';
    }
}
