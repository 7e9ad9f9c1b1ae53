/*
 * Static helpers for an MD5 hex digest of a string and a coarse state of the active network
 * connection.
 */
package net.dorlazo.smartbike.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class NetworkUtils {

    public static String doMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Signum 1 reads the 16 digest bytes as a non-negative number; %032x pads leading
            // zeros, so a digest starting with byte 0x0a still gives "0a…" and 32 characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    // -1 无网络, 0 移动网络, 1 WiFi
    public static int getNetWorkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        // Any connected type other than WiFi, not only mobile, gives 0.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
    }
}
