/*
 * Plain holder for one area, filled field by field through its setters. Of its six fields, only
 * areaName has a getter.
 */
package com.gl365.android.merchant.entity;

/**
 * 地区(Area表的一行)。
 */
public class AreaEntry {
	private int areaId;	// 地区id
	private int parentAreaId;	// 上级地区id
	private String areaName;	// 名称
	private int areaLevel;	// 级别
	private String nameSort;	// 排序名
	private String pinyin;	// 名称的拼音

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public void setParentAreaId(int parentAreaId) {
		this.parentAreaId = parentAreaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public void setAreaLevel(int areaLevel) {
		this.areaLevel = areaLevel;
	}

	public void setNameSort(String nameSort) {
		this.nameSort = nameSort;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
}
