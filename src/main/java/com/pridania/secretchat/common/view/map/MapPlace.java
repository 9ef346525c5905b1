/*
 * Holds one map place: position, rank, name, address, phone and icon link, with strings defaulting
 * to empty and rank to 1.
 */
package com.pridania.secretchat.common.view.map;

public class MapPlace {
	public double latitude;
	public double longitude;
	public int rank;
	
	public String name;
	public String address;
	public String phone;

    public String iconUrl;

	public MapPlace() {
		rank = 1;
		name = "";
		address = "";
		phone = "";
		iconUrl="";
	}
}
