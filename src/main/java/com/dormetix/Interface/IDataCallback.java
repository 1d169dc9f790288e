/*
 * Callback handing over a list of strings once created.
 */
package com.dormetix.Interface;

import java.util.ArrayList;

public interface IDataCallback {
    void onFragmentCreated(ArrayList<String> listData);
}
