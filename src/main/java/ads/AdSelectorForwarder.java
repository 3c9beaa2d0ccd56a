/*
 * Relays loaded, failed and closed events from the selector's items to its outside listener, when
 * one is set.
 */
package ads;

import ads.core2.AdItemListener;
import ads.core2.AdItem;

class AdSelectorForwarder implements AdItemListener {
	final AdSelector owner;
	AdSelectorForwarder(AdSelector s) { owner = s; }

	@Override public void onAdLoaded(AdItem ad)
	{
		if (null != owner.getListener())
		{
			owner.getListener().onAdLoaded(ad);
		}
	}

	@Override public void onAdFailed(AdItem ad)
	{
		if (null != owner.getListener())
		{
			owner.getListener().onAdFailed(ad);
		}
	}

	@Override public void onAdClosed(AdItem ad)
	{
		if (null != owner.getListener())
		{
			owner.getListener().onAdClosed(ad);
		}
	}
}
