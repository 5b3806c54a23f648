/*
 * Gives the app a stable guest identifier. The first call creates a random UUID and stores it in
 * the local Efun.db database; every later call reads it back. What is stored is the UUID with its
 * dash-separated groups in reverse order, then Base64-encoded. Because reversing the groups twice
 * restores the input, the save path (reverse, encode) and the load path (decode, reverse) both
 * return the plain UUID.
 */
package com.pritalio.tc.util;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.pritalio.core.db.EfunDatabase;

import java.util.UUID;

/**
 * 免費帳號管理者。
 *
 * 目前處理模式為，亂碼帳號：
 * 1.反轉字串
 * 2.Base64編碼保存於本地端
 * 3.當有需要取值帳號，先Base64解碼 > 反轉字串，提供Guest帳號
 */
public class FreeAccountHandler {
    /**
     * 取得免費帳號。
     * @param context 本App Context。
     * @return 免費帳號。
     */
    public static String getFreeAccount(final Context context) {
        //取得之前本案儲存進資料庫的資料
        String keyFA = "PRITALIO_FREE_ACCOUNT";
        String dbName = "Efun.db";
        String freeAccount = EfunDatabase.getSimpleString(context, dbName, keyFA);
        String uuid;
        // An empty string from the lookup marks first use. equals is called on the result, so the
        // lookup must give "" rather than null for a missing key.
        if (freeAccount.equals("")) {//若是沒有取得。表示本案第一次取出App帳號，則設定UUID取回
            uuid = UUID.randomUUID().toString();
            Log.i("FreeAccount", "產生了 UUID：" + uuid);
            //反轉UUID
            freeAccount = reverse(uuid);
            Log.i("FreeAccount", "反轉 UUID 為：" + freeAccount);
            //經過 BASE64 編碼
            freeAccount = encoder(freeAccount);
            Log.i("FreeAccount", "經 Base64 編碼為：" + freeAccount);
            //儲存資料進資料庫
            EfunDatabase.saveSimpleInfo(context, dbName, keyFA, freeAccount);
        } else {//如果不是第一次，取回
            Log.i("FreeAccount", "取得之前的暫存資料為：" + freeAccount);
            //經過 BASE64 解碼
            freeAccount = decoder(freeAccount);
            Log.i("FreeAccount", "經 Base64 解碼為：" + freeAccount);
            //反轉 UUID 取得原先的 UUID
            uuid = reverse(freeAccount);
            Log.i("FreeAccount", "回復為原資料 UUID：" + uuid);
        }

        return uuid;
    }

    /**
     * Reverses the order of the dash-separated groups, not the characters, so "a1-b2-c3" becomes
     * "c3-b2-a1". Applying it twice gives back the input, which is why one method serves both to
     * store and to recover the UUID.
     */
    private static String reverse(String str) {
        String[] split = str.split("-");
        StringBuilder sb = new StringBuilder();
        for (int i = split.length - 1; i >= 0; i--) {
            sb.append(split[i]);
            if (i > 0) {
                sb.append("-");
            }
        }
        return sb.toString();
    }

    private static String encoder(final String value) {
        byte[] data = value.getBytes();
        // A 36-character UUID encodes to 48 Base64 characters. Base64.DEFAULT also appends a
        // newline, and decoding with the same flag skips it.
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    private static String decoder(final String value) {
        byte[] data = Base64.decode(value, Base64.DEFAULT);
        return new String(data);
    }
}
