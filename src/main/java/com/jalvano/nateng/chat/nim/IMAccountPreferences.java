/*
 * Stores the chat account name and token in the private "NIMACC" preferences, using the context
 * from IMCache. Each value is AES-encrypted with the SDK helper before it is written and decrypted
 * when it is read.
 */
package com.jalvano.nateng.chat.nim;

import android.content.Context;
import android.content.SharedPreferences;

import com.hbsc.saitronsdk.utils.AES;

/**
 * 用户偏好设置
 */
public class IMAccountPreferences {

    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    // 保存帐号
    public static void saveUserAccount(String account) {
        saveString(KEY_USER_ACCOUNT, account);
    }

    // 读取帐号
    public static String getUserAccount() {
        return getString(KEY_USER_ACCOUNT);
    }

    // 保存Token
    public static void saveUserToken(String token)
    {
        saveString(KEY_USER_TOKEN, token);
    }

    // 读取Token
    public static String getUserToken()
    {
        return getString(KEY_USER_TOKEN);
    }

    /**
     * If encryption throws, the exception is printed and the key keeps its old value, because the
     * put and the commit are skipped.
     */
    private static void saveString(String key, String value)
    {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        try
        {
            String encVal = AES.Encrypt(value, "AES_KEY_16_BYTES");
            editor.putString(key, encVal);
            editor.commit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Returns the decrypted value, or the empty string when decryption throws, so callers cannot
     * tell a failure from an empty stored value.
     */
    private static String getString(String key)
    {
        SharedPreferences sf = getSharedPreferences();
        String encVal = sf.getString(key, null);
        String realData = "";
        try
        {
            realData = AES.Decrypt(encVal, "AES_KEY_16_BYTES");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return realData;
    }

    static SharedPreferences getSharedPreferences() {
        return IMCache.getContext().getSharedPreferences("NIMACC", Context.MODE_PRIVATE);
    }
}
