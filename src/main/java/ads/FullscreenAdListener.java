/*
 * Maps no-argument load callbacks onto the AdLoadQueue listener, passing null as the unit. Close,
 * finish and skip also reset the queue's batch and then load the next batch. Finish is reported as
 * onAdFailed and skip as onAdClosed.
 */
package ads;

import ads.core2.ItemLoadListener;

class FullscreenAdListener implements ItemLoadListener
{
	final AdLoadQueue owner;
	FullscreenAdListener(AdLoadQueue queue) { owner = queue; }

	@Override public void onAdClicked()
	{
		if (null != owner.listener)
		{
			owner.listener.onAdClicked(null);
		}
	}

	@Override public void onAdClosed()
	{
		if (null != owner.listener)
		{
			owner.listener.onAdClosed(null);
		}

		// resetBatch runs before loadNextBatch in each of the three handlers that move on.
		owner.resetBatch();
		owner.loadNextBatch();
	}

	@Override public void onAdFinished()
	{
		if (null != owner.listener)
		{
			owner.listener.onAdFailed(null);
		}

		owner.resetBatch();
		owner.loadNextBatch();
	}

	@Override public void onAdImpression()
	{
		if (null != owner.listener)
		{
			owner.listener.onAdShown(null);
		}
	}

	@Override public void onAdSkipped()
	{
		if (null != owner.listener)
		{
			owner.listener.onAdClosed(null);
		}

		owner.resetBatch();
		owner.loadNextBatch();
	}
}
