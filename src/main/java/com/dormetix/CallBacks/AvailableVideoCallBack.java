/*
 * Holds an AvailableVideoInterface and passes each message given to callBackAvailableVideo
 * straight to its availableVideo method.
 */
package com.dormetix.CallBacks;

import com.dormetix.Interface.AvailableVideoInterface;

public class AvailableVideoCallBack {

   private AvailableVideoInterface mAvailableVideoInterface;

    public AvailableVideoCallBack(AvailableVideoInterface mAvailableVideoInterface){
        this.mAvailableVideoInterface = mAvailableVideoInterface;
    }

    public void callBackAvailableVideo(String msg){
        mAvailableVideoInterface.availableVideo(msg);
    }

}
