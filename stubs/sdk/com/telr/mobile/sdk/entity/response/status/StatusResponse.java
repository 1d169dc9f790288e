// Stand-in for the Telr payment SDK: the payment result handed to the success or failed screen.
package com.telr.mobile.sdk.entity.response.status;

import android.os.Parcel;
import android.os.Parcelable;

public class StatusResponse implements Parcelable {
    private final String trace;
    private final Auth auth;

    public StatusResponse(String trace, Auth auth) {
        this.trace = trace;
        this.auth = auth;
    }

    public String getTrace() {
        return trace;
    }

    public Auth getAuth() {
        return auth;
    }

    @Override
    public String toString() {
        return "StatusResponse{trace=" + trace + ", auth=" + auth + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(trace);
        out.writeParcelable(auth, flags);
    }

    public static final Creator<StatusResponse> CREATOR = new Creator<StatusResponse>() {
        @Override
        public StatusResponse createFromParcel(Parcel in) {
            return new StatusResponse(in.readString(), in.readParcelable(Auth.class.getClassLoader()));
        }

        @Override
        public StatusResponse[] newArray(int size) {
            return new StatusResponse[size];
        }
    };
}
