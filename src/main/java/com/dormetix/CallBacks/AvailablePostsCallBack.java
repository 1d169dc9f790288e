/*
 * Holds an AvailablePostsInterface and passes each message given to callBackAvailablePosts
 * straight to its availablePosts method.
 */
package com.dormetix.CallBacks;

import com.dormetix.Interface.AvailablePostsInterface;

public class AvailablePostsCallBack {

   private AvailablePostsInterface mAvailablePostsInterface;

    public AvailablePostsCallBack(AvailablePostsInterface mAvailablePostsInterface){
        this.mAvailablePostsInterface = mAvailablePostsInterface;
    }

    public void callBackAvailablePosts(String msg){
        mAvailablePostsInterface.availablePosts(msg);
    }

}
