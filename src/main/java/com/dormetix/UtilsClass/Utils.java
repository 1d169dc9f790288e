/*
 * Static helpers with no shared state: logging the digest of the app's signing certificates,
 * writing a string to a file, checking an e-mail address, and starting a USD payment through the
 * Telr payment SDK.
 */
package com.dormetix.UtilsClass;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;

import com.dormetix.TelrPayment.FailedTransactionActivity;
import com.dormetix.TelrPayment.SuccessTransactionActivity;
import com.telr.mobile.sdk.TelrPayment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class Utils {

    /**
     * Logs the SHA hash of the app's signing certificate.
     */
    public static void printHashKey(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // One digest is logged per signature, so an app signed with several certificates logs
            // several lines.
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64.DEFAULT wraps and ends the encoded value with a newline, which shows in
                // the log line.
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes content to the file, appending when mode is Context.MODE_APPEND, and returns the file.
     */
    public static File writeToTempFile(Context context, File file, String content, int mode) {
        try {
            // Any mode other than MODE_APPEND, MODE_PRIVATE included, truncates the file before
            // writing.
            FileOutputStream outputStream = new FileOutputStream(file, mode == Context.MODE_APPEND);
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            outputStream.write(content.getBytes());
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returned whether or not the write succeeded; a failure shows only in the log.
        return file;
    }

    public static boolean isValidEmail(CharSequence target) {
        // Null or empty input is rejected before the pattern runs; otherwise the whole string must
        // match the platform e-mail pattern.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Hands the payment of amount (USD) to the payment SDK, which ends in SuccessTransactionActivity
     * or FailedTransactionActivity.
     */
    public static void callPaymentMethod(Context context, String amount) {
        // The amount is passed on as the given string, with the currency fixed to USD.
        TelrPayment.start(context, AppConstants.STOREID, AppConstants.KEY, amount, "USD",
                SuccessTransactionActivity.class, FailedTransactionActivity.class);
    }
}
