/*
 * Rebuilds RemoteRequest objects from a Parcel; the RemoteService Stub uses it to unpack a request
 * for transaction code 1.
 */
package com.synovia.client.httpservice.aidl;

import android.os.Parcel;
import android.os.Parcelable;

final class RemoteRequestCreator implements Parcelable.Creator<RemoteRequest> {
    RemoteRequestCreator() {
    }

    public RemoteRequest createFromParcel(Parcel in) {
        return readFromParcel(in);
    }

    public RemoteRequest[] newArray(int size) {
        return createArray(size);
    }

    public RemoteRequest[] createArray(int size) {
        return new RemoteRequest[size];
    }

    /**
     * Reads the name string and then the params Bundle, so the sender must write them in that
     * order.
     */
    public RemoteRequest readFromParcel(Parcel in) {
        RemoteRequest remoteRequest = new RemoteRequest();
        remoteRequest.name = in.readString();
        remoteRequest.params = in.readBundle();
        return remoteRequest;
    }
}
