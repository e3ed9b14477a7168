/*
 * Parcelable reply carrying the request name and a bundle of string pairs. It is written as the
 * name, then the bundle, and the CREATOR must read it back in that order.
 */
package com.synovia.client.httpservice.aidl;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一个请求的应答：请求名和应答数据
 */
public class BlockParcel implements Parcelable {
    public static final Parcelable.Creator<BlockParcel> CREATOR = new BlockParcelCreator();

    public final String name;
    /**
     * Starts as an empty bundle so parsers can put into it at once; the field is not final and can
     * be replaced.
     */
    public Bundle data = new Bundle();

    public BlockParcel(String name) {
        this.name = name;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeBundle(data);
    }
}
