package ads;

import ads.core2.AdBid2;
import ads.core2.AdEventListener;

class AdQueueForwarder implements AdEventListener
{
	final AdQueue owner;
	AdQueueForwarder(AdQueue q) { owner = q; }

	@Override public void onAdLoaded(AdBid2 bid)
	{
		if (null != owner.getListener())
		{
			owner.getListener().onAdLoaded(bid);
		}

		owner.flushPending();
	}

	@Override public void onAdFailed(AdBid2 bid)
	{
		if (null != owner.getListener())
		{
			owner.getListener().onAdFailed(bid);
		}
	}

	@Override public void onAdClosed(AdBid2 bid)
	{
		if (null != owner.getListener())
		{
			owner.getListener().onAdClosed(bid);
		}
	}

	@Override public void onAdClicked(AdBid2 bid)
	{
		if (null != owner.getListener())
		{
			owner.getListener().onAdClicked(bid);
		}
	}

	@Override public void onAdShown(AdBid2 bid)
	{
		if (null != owner.getListener())
		{
			owner.getListener().onAdShown(bid);
		}
	}
}
