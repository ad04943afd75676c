package com.fenredex.generic.interfaces;

/**
 * Typed values are keyed by storeID and tag. Each load returns Default when no value is found.
 */
public interface PrimitiveStorage 
{
	
	public boolean saveDataWithTag(String storeID, String t, String data);
	boolean saveDataWithTag(String storeID, String t, int data);
	boolean saveDataWithTag(String storeID, String t, long data);
	boolean saveDataWithTag(String storeID, String t, float data);
	boolean saveDataWithTag(String storeID, String t, boolean data);
	
	public String loadStringByTag(String storeID, String t, String Default);
	int loadIntByTag(String storeID, String t, int Default);	
	public long loadLongByTag(String storeID, String t, long Default);
	float loadFloatByTag(String storeID, String t, float Default);
	boolean loadBooleanByTag(String storeID, String t, boolean Default);
	
	/**
	 * Reports whether anything has been stored under storeID.
	 */
	boolean doesIdExist(String storeID);

}
