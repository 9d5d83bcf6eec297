/*
 * Declares a single query that returns an int size from its implementer.
 */
package com.dalridor.text;

public interface TextIF {
	
	int getSize();
	
}
