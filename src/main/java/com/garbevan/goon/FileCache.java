/*
 * Declares an empty public class with no fields or methods.
 */
package com.garbevan.goon;

public class FileCache {
	
}
