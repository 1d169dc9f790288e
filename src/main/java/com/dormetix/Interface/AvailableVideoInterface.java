/*
 * Single-method callback receiving a message string about video.
 */
package com.dormetix.Interface;

public interface AvailableVideoInterface {
    void availableVideo(String msg);
}
