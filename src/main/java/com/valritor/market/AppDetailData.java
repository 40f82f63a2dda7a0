/*
 * Carries the full detail record for one app as public, nullable fields that callers fill in after
 * construction; the constructor sets every field to null except isFree.
 */
package com.valritor.market;

import java.io.Serializable;

public class AppDetailData implements Serializable {
	private static final long serialVersionUID = 1L;

	public String productName;
	public Long productId;
	public String packageName;

	public String productDesp;
	public String productScreenshot;
	public String thumbImg;

	public String downloadUrl;

	public Float score;
	public Integer commentNum;

	public String productType;
	public String productTypeId;
	public Long publishDate;
	public String productVersion;
	public Integer versionNum;
	public Integer downloadNum;
	public Long productSize;
	public String developerName;
	public String systemSdk;
	/**
	 * The constructor sets this to 1 rather than null, so a record whose isFree is never assigned
	 * reads as 1.
	 */
	public Integer isFree;
	public String simpleDescrip;

	/**
	 * The null assignments repeat Java's defaults for reference fields; only the isFree assignment
	 * changes the starting state.
	 */
	public AppDetailData() {
		productName = null;
		productId = null;
		packageName = null;

		productDesp = null;
		productScreenshot = null;
		thumbImg = null;

		downloadUrl = null;

		score = null;
		commentNum = null;

		productType = null;
		productTypeId = null;
		publishDate = null;
		productVersion = null;
		versionNum = null;
		downloadNum = null;
		productSize = null;
		developerName = null;
		systemSdk = null;
		isFree = Integer.valueOf(1);
	}
}
