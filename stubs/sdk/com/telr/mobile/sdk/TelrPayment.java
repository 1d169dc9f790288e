// Stand-in for the Telr payment SDK: no gateway here, so a payment is "made" only when test code sets paid.
package com.telr.mobile.sdk;

import android.content.Context;
import android.content.Intent;

import com.telr.mobile.sdk.entity.response.status.Auth;
import com.telr.mobile.sdk.entity.response.status.StatusResponse;

import java.util.Random;

public final class TelrPayment {
    /** Only test code switches this; the stand-in answers unpaid otherwise. */
    public static boolean paid = false;
    public static final String PAYMENT_RESPONSE = "paymentResponse";

    private TelrPayment() {
    }

    public static void start(Context context, String storeId, String key, String amount, String currency,
                             Class<?> successActivity, Class<?> failedActivity) {
        StatusResponse response;
        if (paid) {
            String code = String.format("%06d", new Random().nextInt(1000000));
            Auth auth = new Auth("A", "Y", code, "Authorised", "1", "VC", "0000", "Y",
                    String.valueOf(System.currentTimeMillis()));
            response = new StatusResponse("paid: " + amount + " " + currency + " to store " + storeId, auth);
        } else {
            response = new StatusResponse("unpaid: payment stand-in, no gateway here", null);
        }
        Intent intent = new Intent(context, paid ? successActivity : failedActivity)
                .putExtra(PAYMENT_RESPONSE, response)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
