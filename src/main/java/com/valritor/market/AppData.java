/*
 * Holds one app's list-level fields as nullable public values and serializes the whole object to a
 * JSON string with Gson.
 */
package com.valritor.market;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

public class AppData implements Serializable {
	private static final long serialVersionUID = 1279268370933648200L;

	public String productName = null;
	public String packageName = null;
	public Long productId = null;
	public String productType = null;
	public Long publishDate = null;
	public Long productSize = null;
	public String productVersion = null;
	public String thumbImg =null;
	public String downloadUrl;

	public Float score = null;
	public Integer commentNum = null;
	
	public String simpleDescrip = null;	

	/**
	 * Gson leaves out null fields by default, so any field never set is missing from the returned
	 * JSON rather than written as null.
	 */
	public String getJsonObj() {
		Gson builder = new GsonBuilder().create();
		String objWrap = builder.toJson(AppData.this);
		return objWrap;

	}
}
