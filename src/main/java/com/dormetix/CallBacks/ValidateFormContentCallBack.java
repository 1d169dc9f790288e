/*
 * Holds a ValidateFormContentInterface and passes each message given to callBackContent straight
 * to its validateFormContent method.
 */
package com.dormetix.CallBacks;

import com.dormetix.Interface.ValidateFormContentInterface;

public class ValidateFormContentCallBack {

   private ValidateFormContentInterface mValidateFormContentInterface;

    public ValidateFormContentCallBack(ValidateFormContentInterface mValidateFormContentInterface){
        this.mValidateFormContentInterface = mValidateFormContentInterface;
    }

    public void callBackContent(String msg){
        mValidateFormContentInterface.validateFormContent(msg);
    }

}
