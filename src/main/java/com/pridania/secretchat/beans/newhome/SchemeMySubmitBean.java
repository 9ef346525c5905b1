/*
 * A page of SchemeItemBean entries with a total count and an int hasMore flag; isHasMore turns
 * that flag into a boolean.
 */
package com.pridania.secretchat.beans.newhome;

import com.pridania.secretchat.beans.base.BaseBean;

import java.util.List;

public class SchemeMySubmitBean extends BaseBean {
	private int count;
	private List<SchemeItemBean> dataArray;
	private int hasMore;

	/**
	 * The list is stored as given, and count is kept separately rather than derived from the list
	 * size.
	 */
	public SchemeMySubmitBean(int count, List<SchemeItemBean> dataArray, int hasMore) {
		this.count = count;
		this.dataArray = dataArray;
		this.hasMore = hasMore;
	}

	public int getCount() {
		return count;
	}

	public List<SchemeItemBean> getDataArray() {
		return dataArray;
	}

	public int getHasMore() {
		return hasMore;
	}

	/**
	 * Any nonzero value counts as true, so 1, 2 or -1 all report more entries and only 0 reports
	 * none.
	 */
	public boolean isHasMore() {
		return hasMore != 0;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setDataArray(List<SchemeItemBean> dataArray) {
		this.dataArray = dataArray;
	}

	public void setHasMore(int hasMore) {
		this.hasMore = hasMore;
	}

	@Override
	public String toString() {
		return "SchemeMySubmitBean{" +
				"count=" + count +
				", dataArray=" + dataArray +
				", hasMore=" + hasMore +
				'}';
	}
}
