package com.nf.ad;

/**
 * One ad event as the game receives it.
 */
public class AdInfo {
	public int mType;
	public String mPlaceId;
	public String adUnitId;
	public int mStatus;

	public static AdInfo Create() {
		return new AdInfo();
	}
}
