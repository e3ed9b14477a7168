/*
 * Receives a BlockParcel result together with a blocker string and an extra Bundle.
 */
package com.synovia.client.httpservice.aidl;

import android.os.Bundle;

public interface ICallBack {
    void onResult(String blocker, BlockParcel result, Bundle extraData);
}
