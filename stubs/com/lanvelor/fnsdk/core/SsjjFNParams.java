// Stand-in for com.lanvelor.fnsdk.core.SsjjFNParams (the maker's login/share SDK, not served): the
// SDK's string parameter map.
package com.lanvelor.fnsdk.core;

import java.util.LinkedHashMap;

public class SsjjFNParams extends LinkedHashMap<String, String> {

    public void add(String key, String value) {
        put(key, value);
    }
}
