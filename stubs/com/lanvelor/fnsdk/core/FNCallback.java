// Stand-in for com.lanvelor.fnsdk.core.FNCallback (the maker's login/share SDK, not served): the
// answer of FNSdkManager.invoke; code 0 is success.
package com.lanvelor.fnsdk.core;

public interface FNCallback {
    void onCallback(int code, String msg, SsjjFNParams result);
}
