/*
 * Callback contract with one no-argument pageOut method for implementers to supply.
 */
package com.dorvonix.listener;

public interface PageOutIF {
    public void pageOut();
}
