/*
 * Single-method callback receiving a response string about posts.
 */
package com.dormetix.Interface;

public interface AvailablePostsInterface {
    void availablePosts(String response);
}
