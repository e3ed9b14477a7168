/*
 * Parcelable request from another process, written as the name and then the parameter bundle;
 * RemoteRequestCreator must read them in that order. Both fields are public, mutable and may be
 * null.
 */
package com.synovia.client.httpservice.aidl;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 其他进程经RemoteService发来的请求：请求名和参数
 */
public class RemoteRequest implements Parcelable {
    public static final Parcelable.Creator<RemoteRequest> CREATOR = new RemoteRequestCreator();

    public String name;
    public Bundle params;

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeBundle(params);
    }
}
