/*
 * Rebuilds BlockParcel objects from a Parcel for Android's Parcelable mechanism: createFromParcel
 * delegates to readFromParcel, and newArray delegates to createArray.
 */
package com.synovia.client.httpservice.aidl;

import android.os.Parcel;
import android.os.Parcelable;

final class BlockParcelCreator implements Parcelable.Creator<BlockParcel> {
    public BlockParcel createFromParcel(Parcel in) {
        return readFromParcel(in);
    }

    public BlockParcel[] newArray(int size) {
        return createArray(size);
    }

    public BlockParcel[] createArray(int size) {
        return new BlockParcel[size];
    }

    /**
     * Reads the string first and passes it to the constructor, then reads the Bundle into data.
     * Whatever wrote the parcel must use this same order, or the fields shift.
     */
    public BlockParcel readFromParcel(Parcel in) {
        BlockParcel r = new BlockParcel(in.readString());
        r.data = in.readBundle();
        return r;
    }
}
