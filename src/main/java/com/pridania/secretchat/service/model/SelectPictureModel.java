/*
 * Carries a string-to-integer map, an ordered list of path strings and a set of integers as one
 * Serializable value; each setter keeps the caller's collection by reference, so later changes to
 * it show through the getters.
 */
package com.pridania.secretchat.service.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SelectPictureModel implements Serializable{

	private static final long serialVersionUID = -8513120864889348019L;
	
	private Map<String, Integer> map;
	
	private List<String> paths;
	
	private Set<Integer> ps;

	public Map<String, Integer> getMap() {
		return map;
	}

	public List<String> getPaths() {
		return paths;
	}

	public Set<Integer> getPs() {
		return ps;
	}

	public void setMap(Map<String, Integer> map) {
		this.map = map;
	}

	public void setPaths(List<String> paths) {
		this.paths = paths;
	}

	public void setPs(Set<Integer> ps) {
		this.ps = ps;
	}
	
}
