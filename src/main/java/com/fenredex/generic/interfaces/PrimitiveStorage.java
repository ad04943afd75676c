/*
 * Declares save and load methods for strings, ints, longs, floats and booleans, grouped under a
 * store ID. Each save reports its outcome as a boolean.
 */
package com.fenredex.generic.interfaces;

/**
 * Typed values are keyed by storeID and tag. Each load returns defaultTo when no value is found.
 */
public interface PrimitiveStorage 
{
	
	public boolean saveDataWithTag(String storeID, String dataTag, String data);
	boolean saveDataWithTag(String storeID, String dataTag, int data);
	boolean saveDataWithTag(String storeID, String dataTag, long data);
	boolean saveDataWithTag(String storeID, String dataTag, float data);
	boolean saveDataWithTag(String storeID, String dataTag, boolean data);
	
	public String loadStringByTag(String storeID, String dataTag, String defaultTo);
	int loadIntByTag(String storeID, String dataTag, int defaultTo);	
	public long loadLongByTag(String storeID, String dataTag, long defaultTo);
	float loadFloatByTag(String storeID, String dataTag, float defaultTo);
	boolean loadBooleanByTag(String storeID, String dataTag, boolean defaultTo);
	
	/**
	 * Checks only the store ID, not any tag within it.
	 */
	boolean doesIdExist(String storeID);

}
