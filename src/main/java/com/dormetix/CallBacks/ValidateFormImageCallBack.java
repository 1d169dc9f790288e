/*
 * Holds a ValidateFormImagesInterface and passes each message given to callBackImages straight to
 * its validateFormImages method.
 */
package com.dormetix.CallBacks;

import com.dormetix.Interface.ValidateFormImagesInterface;

public class ValidateFormImageCallBack {

   private ValidateFormImagesInterface mValidateFormImagesInterface;

    public ValidateFormImageCallBack(ValidateFormImagesInterface mValidateFormImagesInterface){
        this.mValidateFormImagesInterface = mValidateFormImagesInterface;
    }

    public void callBackImages(String msg){
        mValidateFormImagesInterface.validateFormImages(msg);
    }

}
