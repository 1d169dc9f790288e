/*
 * Keeps the IFragmentListener passed to its constructor in a package-visible field.
 */
package com.dormetix.CallBacks;

import com.dormetix.Interface.IFragmentListener;

public class SearchCallBack {

    IFragmentListener listenerInterface;
    public SearchCallBack(IFragmentListener listenerInterface) {

        this.listenerInterface=listenerInterface;

    }



    public void calledFromMain(String message) {

    }
}
