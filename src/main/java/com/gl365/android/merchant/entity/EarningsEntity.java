/*
 * Pairs a date string with an income string. Both fields are public, so callers may bypass the
 * getters and setters.
 */
package com.gl365.android.merchant.entity;

public class EarningsEntity {
	public String opdate;
	public String income;

	public String getOpdate() {
		return opdate;
	}

	public void setOpdate(String opdate) {
		this.opdate = opdate;
	}

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}
}
