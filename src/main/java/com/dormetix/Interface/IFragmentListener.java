/*
 * Registry of ISearch listeners; fragments add themselves on attach.
 */
package com.dormetix.Interface;

public interface IFragmentListener {
    void addiSearch(ISearch iSearch);

    void removeISearch(ISearch iSearch);
}
