// Stand-in for the Telr payment SDK: the authorisation part of a payment result.
package com.telr.mobile.sdk.entity.response.status;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds nine authorisation strings and carries them through a Parcel as one string array, which
 * createFromParcel reads back by position, so both methods must keep the same field order.
 */
public class Auth implements Parcelable {
    private final String status, avs, code, message, ca_valid, cardcode, cardlast4, cvv, tranref;

    public Auth(String status, String avs, String code, String message, String ca_valid, String cardcode,
                String cardlast4, String cvv, String tranref) {
        this.status = status;
        this.avs = avs;
        this.code = code;
        this.message = message;
        this.ca_valid = ca_valid;
        this.cardcode = cardcode;
        this.cardlast4 = cardlast4;
        this.cvv = cvv;
        this.tranref = tranref;
    }

    public String getStatus() { return status; }
    public String getAvs() { return avs; }
    public String getCode() { return code; }
    public String getMessage() { return message; }
    public String getCa_valid() { return ca_valid; }
    public String getCardcode() { return cardcode; }
    public String getCardlast4() { return cardlast4; }
    public String getCvv() { return cvv; }
    public String getTranref() { return tranref; }

    @Override
    public String toString() {
        return "Auth{status=" + status + ", code=" + code + ", message=" + message + ", tranref=" + tranref
                + ", cardlast4=" + cardlast4 + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeStringArray(new String[]{status, avs, code, message, ca_valid, cardcode, cardlast4, cvv, tranref});
    }

    public static final Creator<Auth> CREATOR = new Creator<Auth>() {
        @Override
        public Auth createFromParcel(Parcel in) {
            String[] s = in.createStringArray();
            return new Auth(s[0], s[1], s[2], s[3], s[4], s[5], s[6], s[7], s[8]);
        }

        @Override
        public Auth[] newArray(int size) {
            return new Auth[size];
        }
    };
}
