/*
 * Static helpers with no state of their own. Everything they keep lives in MMKV's default instance
 * or in the app's files directory, so each read sees the last write, even across restarts. User
 * info goes through Gson both ways, so saveUserInfo and getUserInfo rely on the same
 * UserInfoResponse fields.
 */
package com.lanrinex.onhanddaily.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;

import com.google.gson.Gson;
import com.lanrinex.onhanddaily.bean.UserInfoResponse;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Request bodies and the few things the app keeps about its user: the signed-in user's info (as
 * JSON in MMKV "userInfo"), the logged-in flag (MMKV "isLogin"), the last location (MMKV "lon" and
 * "lat", as strings) and the avatar (a PNG file in the app's files directory).
 */
public class RequestBodyUtils {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final String KEY_USER_INFO = "userInfo";
    private static final String AVATAR_FILE = "avatar.png";

    /**
     * Lowercase hex MD5 of the UTF-8 bytes, e.g. md5("") is "d41d8cd98f00b204e9800998ecf8427e".
     */
    public static String md5(String text) {
        try {
            // The text is hashed as UTF-8, so non-ASCII input gives the same digest on every
            // device.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder(32);
            for (byte b : digest) {
                // Each byte becomes two hex digits. The & 0xf drops sign extension: for byte 0xd4
                // (-44), b >> 4 is -3, and -3 & 0xf is 0xd, so it prints "d4".
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // This is turned into an unchecked exception, so callers need no try.
            throw new IllegalStateException(e);
        }
    }

    public static RequestBody toRequestBody(JSONObject jsonObject) {
        // The object is sent as its compact toString text, with a JSON UTF-8 content type.
        return RequestBody.create(JSON, jsonObject.toString());
    }

    public static void saveUserInfo(UserInfoResponse userInfo) {
        // Writing replaces any user stored before.
        MMKV.defaultMMKV().encode(KEY_USER_INFO, new Gson().toJson(userInfo));
    }

    /**
     * The stored user, or an empty one (all fields null) when none is stored.
     */
    public static UserInfoResponse getUserInfo() {
        String json = MMKV.defaultMMKV().decodeString(KEY_USER_INFO, null);
        UserInfoResponse userInfo = json == null ? null : new Gson().fromJson(json, UserInfoResponse.class);
        // A stored value that Gson reads back as null also ends in an empty user, so callers never
        // get null.
        return userInfo == null ? new UserInfoResponse() : userInfo;
    }

    public static void clearUserInfo() {
        MMKV.defaultMMKV().removeValueForKey(KEY_USER_INFO);
    }

    public static void setLoggedIn(boolean loggedIn) {
        MMKV.defaultMMKV().encode("isLogin", loggedIn);
    }

    public static void setLocation(double lon, double lat) {
        MMKV mmkv = MMKV.defaultMMKV();
        // Both values are stored as text from String.valueOf, so 116.4 is kept as "116.4".
        mmkv.encode("lon", String.valueOf(lon));
        mmkv.encode("lat", String.valueOf(lat));
    }

    /**
     * The colour a theme attribute (e.g. R.attr.colorPrimary) resolves to in the context's theme.
     */
    public static int getThemeColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        // A theme that holds a literal colour returns it directly. Otherwise the value is taken as
        // a reference, so the attribute must resolve to a colour resource.
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return ContextCompat.getColor(context, value.resourceId);
    }

    public static void saveAvatar(Context context, Bitmap bitmap) {
        // There is one avatar per app: each save overwrites avatar.png in the files directory.
        File file = new File(context.getFilesDir(), AVATAR_FILE);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Compression is lossless for PNG, so the quality value is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A failed save is only logged; the caller is not told, and loadAvatar may then return
            // an older or partial file.
            Logger.error("RequestBodyUtils", "头像保存失败：" + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The saved avatar, or null when none has been saved.
     */
    public static Bitmap loadAvatar(Context context) {
        File file = new File(context.getFilesDir(), AVATAR_FILE);
        if (!file.exists()) {
            return null;
        }
        // decodeFile returns null for a file it cannot decode, so callers must handle null even
        // when the file exists.
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }
}
