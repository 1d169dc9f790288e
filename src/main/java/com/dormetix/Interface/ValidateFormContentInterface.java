/*
 * Single-method callback receiving a response string for form content.
 */
package com.dormetix.Interface;

public interface ValidateFormContentInterface {
    void validateFormContent(String response);
}
