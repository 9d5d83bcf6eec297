/*
 * Observer contract whose single notifyPostionChange method takes no arguments and returns
 * nothing.
 */
package com.dorvonix.listener;

public interface ViewObservice {
    public void notifyPostionChange();
}
