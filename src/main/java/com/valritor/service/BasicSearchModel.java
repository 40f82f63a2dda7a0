/*
 * Search parameters that searchApps serializes with Gson into the request payload, with paging
 * defaults of offset 0 and 15 results per page.
 */
package com.valritor.service;

import android.text.TextUtils;

import java.io.Serializable;

public class BasicSearchModel implements Serializable {
	private static final long serialVersionUID = -8438348286494842520L;

	public static final int FIRST_RESULT = 0;

	public static final int MAX_RESULTS = 15;

	private Long id;

	private String sname;

	private String sorder;

	/**
	 * These three fields go into the payload as they are; loadNextPage adds maxResults to
	 * firstResult before each repeat.
	 */
	private Boolean isPaging = false;

	private Integer firstResult = FIRST_RESULT;

	private Integer maxResults = MAX_RESULTS;

	public Boolean getIsPaging() {
		return isPaging;
	}

	public void setIsPaging(Boolean isPaging) {
		this.isPaging = isPaging;
	}

	public Integer getFirstResult() {
		return firstResult;
	}

	public void setFirstResult(Integer firstResult) {
		this.firstResult = firstResult;
	}

	public Integer getMaxResults() {
		return maxResults;
	}

	public void setMaxResults(Integer maxResults) {
		this.maxResults = maxResults;
	}

	/**
	 * When sname is null or empty, the getter stores "1" in it as a side effect. Gson reads fields
	 * rather than getters, so this default reaches the payload only if the getter ran first.
	 */
	public String getSname() {
		if (TextUtils.isEmpty(sname)) {
			// 默认参数1
			return sname = "1";
		}
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	/**
	 * The same lazy default as getSname, except that the value stored is the empty string.
	 */
	public String getSorder() {
		if (TextUtils.isEmpty(sorder)) {
			// 默认参数
			return sorder = "";
		}
		return sorder;
	}

	public void setSorder(String sorder) {
		this.sorder = sorder;
	}

	public void setId(Long Id) {
		this.id = Id;
	}

	public Long getId() {
		return id;
	}

}
