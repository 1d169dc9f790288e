/*
 * Single-method callback receiving a response string for form images.
 */
package com.dormetix.Interface;

public interface ValidateFormImagesInterface {
    void validateFormImages(String response);
}
