/*
 * Callback contract with a single no-argument netGet method for implementers to supply.
 */
package com.dorvonix.listener;

public interface NetgetIF {

    public void netGet();

}
