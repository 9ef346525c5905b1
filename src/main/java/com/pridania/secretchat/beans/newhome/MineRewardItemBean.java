/*
 * Extends the media record with reward fields such as amounts, counts and timing, mostly kept as
 * strings, with anonymous as the only int.
 */
package com.pridania.secretchat.beans.newhome;

public class MineRewardItemBean extends MediaModel{
	public String distributeType;
	public String moneyAll;
	public String planCount;
	public String hunterId;
	public String createTimeStamp;
	public String timeRemaining;
	public String submitNew;
	public String submitAll;
	public int anonymous;

	@Override
	public String toString() {
		// Prints only the fields declared here and does not append super.toString(), so the
		// inherited media fields are not shown.
		return "MineRewardItemBean{" +
				"distributeType='" + distributeType + '\'' +
				", moneyAll='" + moneyAll + '\'' +
				", planCount='" + planCount + '\'' +
				", hunterId='" + hunterId + '\'' +
				", createTimeStamp='" + createTimeStamp + '\'' +
				", timeRemaining='" + timeRemaining + '\'' +
				", submitNew='" + submitNew + '\'' +
				", submitAll='" + submitAll + '\'' +
				", anonymous=" + anonymous +
				'}';
	}
}
