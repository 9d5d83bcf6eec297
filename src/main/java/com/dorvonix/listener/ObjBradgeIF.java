/*
 * Callback contract whose single method hands an untyped Object to the implementer.
 */
package com.dorvonix.listener;

/**
 *
 * 返回一个对象
 */
public interface ObjBradgeIF {

    public void ObjCallback(Object obj);
}
