/*
 * Keeps one merchant short name in a static field, so every instance reads and writes that same
 * value until clearAbbreviationCache sets it to null.
 */
package com.gl365.android.merchant.entity;

/**
 * 商家简称
 */
public class Abbreviation {
	
	//商家简称
	public static String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		Abbreviation.name = name;
	}
	
	public static void clearAbbreviationCache() {
		if (name != null) {
			name = null;
		}
	}
	
}
