package e.j.a;

import com.nf.ad.AdInfo;
import com.nf.service.UnitySendMessage;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the ad network, which is not part of this program: a load marks the place loaded at
 * once, and showing a loaded place reports it shown.
 */
public class AdNetworkStandIn extends AdNetwork {
	private final Set<String> loaded = new HashSet<>();

	@Override
	public void showAd(int type, String placeId) {
		AdInfo info = AdInfo.Create();
		info.mType = type;
		info.mPlaceId = placeId;
		info.adUnitId = placeId;
		info.mStatus = loaded.remove(type + ":" + placeId) ? 1 : 0;
		UnitySendMessage.AdStatusListen(info);
	}

	@Override
	public void closeAd(int type) {
	}

	@Override
	public boolean checkAD(int type, String placeId) {
		return loaded.contains(type + ":" + placeId);
	}

	@Override
	public void onLoadAD(int type, String placeId) {
		loaded.add(type + ":" + placeId);
	}
}
