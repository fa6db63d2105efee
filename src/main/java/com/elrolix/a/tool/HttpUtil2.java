/*
 * Sends a JSON body by POST and returns the response body as text, or null on any failure or
 * non-200 status. When addTs is set, the request signals that an encoded reply is accepted. The
 * response headers then decide whether decrypt runs: Base64-decode, XOR with a repeating key taken
 * from a header, then Base64-decode again. buildCommonJson builds a device and app description
 * that callers can send through doPost.
 */
package com.elrolix.a.tool;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

public class HttpUtil2 {
    /**
     * Returns the text unchanged unless the version header is "1" and the prefix header is
     * non-empty; any decoding error is swallowed, and the raw text is returned.
     */
    private static String decryptResult(HttpURLConnection connection, String result) {
        try {
            String isCrypted = connection.getHeaderField("x-taurus-enc-ver");
            if ("1".equals(isCrypted)) {
                String key = connection.getHeaderField("x-taurus-enc-prefix");
                if (!TextUtils.isEmpty(key)) {
                    result = decrypt(result, key);
                }
            }
        } catch (Throwable error) {
        }

        return result;
    }

    public static String doPost(String url, JSONObject data, boolean addTs) {
        HttpURLConnection connection = null;
        OutputStream out = null;

        try {
            // getBytes uses the platform default charset, UTF-8 on Android; Content-Length is
            // taken from this same array, so the two always match.
            byte[] bytes = data.toString().getBytes();
            URL requestUrl = new URL(url);
            connection = (HttpURLConnection)requestUrl.openConnection();
            // Five seconds each for connecting and for every read; a timeout ends up in the catch
            // and returns null.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "application/json");
            if (addTs) {
                connection.setRequestProperty("x-ts-ver", "1");
            }

            // Because Accept-Encoding is set by hand, HttpURLConnection does not unzip the body
            // itself, which is why the stream is wrapped in GZIPInputStream below.
            connection.setRequestProperty("Accept-Encoding", "gzip");
            connection.setRequestProperty("Content-Length", String.valueOf(bytes.length));
            connection.connect();
            out = connection.getOutputStream();
            out.write(bytes, 0, bytes.length);
            int responseCode = connection.getResponseCode();
            // getInputStream throws for status 400 and above, so those responses go to the catch;
            // other non-200 codes are read and then discarded.
            InputStream inputStream = connection.getInputStream();
            if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                inputStream = new GZIPInputStream(inputStream);
            }
            String result = new String(readInputStream(inputStream), "UTF-8");
            // Only exactly 200 counts as success; for example, a 201 or 204 reply returns null
            // even though its body was read.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                return null;
            } else {
                if (addTs) {
                    result = decryptResult(connection, result);
                }

                ChooseLog.i("doPost \n" + url + "\nparams：" + data + "\nresult=" + result);
                return result;
            }
        } catch (Throwable error) {
            ChooseLog.e("doPost \n" + url + "\nparams：" + data + "\nerror=" + Log.getStackTraceString(error));
        } finally {
            try {
                if (out != null) {
                    out.close();
                }

                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception closeError) {
                ChooseLog.e(Log.getStackTraceString(closeError));
            }

        }

        return null;
    }

    /**
     * Copies the stream in 10240-byte chunks until read returns -1, then closes it; an exception
     * during reading leaves the stream open for the caller.
     */
    public static byte[] readInputStream(InputStream inputStream) throws Exception {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[10240];
        int len = 0;

        while((len = inputStream.read(buffer)) != -1) {
            byteArrayOutputStream.write(buffer, 0, len);
        }

        inputStream.close();
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Worked path: src is Base64-decoded, XORed with prefix, read as UTF-8, and that text is
     * Base64-decoded again into the final string. Malformed Base64 throws
     * IllegalArgumentException, which decryptResult catches.
     */
    public static String decrypt(String src, String prefix) {
        byte[] bytes = null;

        try {
            bytes = xor(Base64.decode(src, Base64.DEFAULT), prefix);
            src = new String(bytes, "utf-8");
        } catch (UnsupportedEncodingException encodingError) {
            bytes = xor(Base64.decode(src, Base64.DEFAULT), prefix);
            src = new String(bytes);
        }

        bytes = Base64.decode(src, Base64.DEFAULT);
        return new String(bytes);
    }

    /**
     * XORs in place and cycles through the key; with a 3-character prefix, byte 4 uses
     * prefix.charAt(1). Only the low 8 bits of each char survive the byte cast. An empty prefix
     * makes charAt(0) throw, which decryptResult prevents by checking for an empty prefix first.
     */
    private static byte[] xor(byte[] data, String prefix) {
        int len1 = data.length;
        int len2 = prefix.length();
        int j = 0;

        for(int i = 0; i < len1; ++i) {
            if (j >= len2) {
                j = 0;
            }

            data[i] = (byte)(data[i] ^ prefix.charAt(j));
            ++j;
        }

        return data;
    }

    /**
     * Returns null instead of throwing if any field fails, so callers must check before posting
     * it.
     */
    public static JSONObject buildCommonJson(Context context) {
        try {
            JSONObject json = new JSONObject();
            json.put("pkg", context.getPackageName());
            json.put("pvc", getAppVersion(context));
            json.put("pvn", getAppVersionName(context));
            // svc, svn and gc are fixed values in every payload.
            json.put("svc", 0);
            json.put("svn", 0);
            json.put("aid", getAndroidId(context));
            json.put("gaid", getGaid(context));
            json.put("osv", Build.VERSION.RELEASE);
            json.put("gc", "0");
            return json;
        } catch (Throwable error) {
            ChooseLog.e(Log.getStackTraceString(error));
            return null;
        }
    }

    private static int getAppVersion(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (Throwable error) {
            // Falls back to 1 and "1.0" in the next method when package info cannot be read.
            return 1;
        }
    }

    private static String getAppVersionName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Throwable error) {
            return "1.0";
        }
    }

    private static String getAndroidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable error) {
            return "";
        }
    }

    private static String getGaid(Context context) {
        try {
            // Reflection avoids a compile-time dependency on Play services. A missing class, or a
            // call from the main thread (which getAdvertisingIdInfo rejects), ends in the catch
            // and returns an empty string.
            Class<?> clientClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            Object object = clientClass.getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);
            return (String)object.getClass().getMethod("getId").invoke(object);
        } catch (Throwable error) {
            ChooseLog.e(Log.getStackTraceString(error));
            return "";
        }
    }
}
