/*
 * Relays each event from the queue's units to the queue's current outside listener, and skips the
 * relay when none is set. onAdLoaded does one thing more: after relaying, it calls flushPending so
 * that a pending flush reloads the units.
 */
package ads;

import ads.core2.FullscreenBidUnit;
import ads.core2.AdEventListener;

class AdQueueForwarder implements AdEventListener
{
	final AdQueue owner;
	AdQueueForwarder(AdQueue q) { owner = q; }

	@Override public void onAdLoaded(FullscreenBidUnit bid)
	{
		if (null != owner.getListener())
		{
			owner.getListener().onAdLoaded(bid);
		}

		// Runs after the relay, so the outside listener sees the load before the reload round
		// starts.
		owner.flushPending();
	}

	@Override public void onAdFailed(FullscreenBidUnit bid)
	{
		if (null != owner.getListener())
		{
			owner.getListener().onAdFailed(bid);
		}
	}

	@Override public void onAdClosed(FullscreenBidUnit bid)
	{
		if (null != owner.getListener())
		{
			owner.getListener().onAdClosed(bid);
		}
	}

	@Override public void onAdClicked(FullscreenBidUnit bid)
	{
		if (null != owner.getListener())
		{
			owner.getListener().onAdClicked(bid);
		}
	}

	@Override public void onAdShown(FullscreenBidUnit bid)
	{
		if (null != owner.getListener())
		{
			owner.getListener().onAdShown(bid);
		}
	}
}
