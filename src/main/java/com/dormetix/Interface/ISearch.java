/*
 * Receives search text; MyAdClassifiedsFragment stores it for later requests.
 */
package com.dormetix.Interface;

public interface ISearch {
    void onTextQuery(String text);
}
