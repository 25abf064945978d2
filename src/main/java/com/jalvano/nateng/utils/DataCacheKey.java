/*
 * Combines a source key and a signature into one Glide cache key, so equality, hashing and the
 * disk-cache digest all depend on both parts.
 */
package com.jalvano.nateng.utils;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public class DataCacheKey implements Key {
    private final Key sourceKey;
    private final Key signature;

    /**
     * Neither argument is checked; a null part makes equals, hashCode and updateDiskCacheKey throw
     * NullPointerException.
     */
    public DataCacheKey(Key sourceKey, Key signature) {
        this.sourceKey = sourceKey;
        this.signature = signature;
    }

    public Key getSourceKey() {
        return this.sourceKey;
    }


    public boolean equals(Object o) {
        if (!(o instanceof DataCacheKey)) {
            return false;
        } else {
            DataCacheKey other = (DataCacheKey)o;
            return this.sourceKey.equals(other.sourceKey) && this.signature.equals(other.signature);
        }
    }

    /**
     * Example: a source hash of 5 and a signature hash of 2 give 31*5+2 = 157.
     */
    public int hashCode() {
        int result = this.sourceKey.hashCode();
        result = 31 * result + this.signature.hashCode();
        return result;
    }

    public String toString() {
        return "DataCacheKey{sourceKey=" + this.sourceKey + ", signature=" + this.signature + '}';
    }

    /**
     * Feeds the source before the signature; this order fixes the digest bytes, so it must stay
     * the same for existing disk entries to match.
     */
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        this.sourceKey.updateDiskCacheKey(messageDigest);
        this.signature.updateDiskCacheKey(messageDigest);
    }
}
