/*
 * Keeps one shared list of fullscreen bid units, builds it from a JSON array or a list of maps,
 * and shows the first unit that can be shown. Every unit the load methods create gets the
 * forwarder as its listener. Load events therefore reach the outside listener first, and then
 * trigger flushPending, which reloads each unit while a flush is pending. show decides whether a
 * flush is needed. The load methods replace the list and start loading each unit when the SDK
 * reports ready. When the list is empty, show and hasAdFor use the Bigo adapter instead.
 */
package ads;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ads.BannerAd;
import ads.bigo.BigoAdAdapter;
import ads.core2.FullscreenBidUnit;
import ads.core2.AdEventListener;
import ads.core.AdsFacade;
import app.codec2.XorDecoder;
import com.britelix.inmobi.common.log.AppContextHolder;

public class AdQueue
{
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static AdQueue mInstance = null;

	private final String tag = XorDecoder.decodeString(new byte[] {}, "");

	/**
	 * Created in the constructor, so it is never null here; the load methods and resetToDefault
	 * clear and refill it in place.
	 */
	private List<FullscreenBidUnit> mAds = null;
	private AdEventListener mListener = null;
	/**
	 * The forwarder given to each unit the load methods create; it routes unit events back to this
	 * queue.
	 */
	private AdEventListener mInternalListener = null;
	/**
	 * Set by show when a flush was needed and read by flushPending; it stays set until the next
	 * show call with a non-empty list resets it.
	 */
	private boolean mPending = false;

	private AdQueue()
	{
		mAds = new ArrayList<FullscreenBidUnit>();
		mInternalListener = new AdQueueForwarder(this);
	}

	/**
	 * Called by the forwarder after each onAdLoaded; while a flush is pending it asks every unit
	 * to reload, and it does nothing otherwise.
	 */
	final void flushPending()
	{
		if (mPending)
		{
			if (mAds != null && mAds.size() > 0)
			{
				int count = mAds.size();
				for (int i = 0; i < count; i++)
				{
					mAds.get(i).reload();
				}
			}
		}
	}

	public static AdQueue getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new AdQueue();
		}

		return mInstance;
	}

	private boolean isEnabled()
	{
		return AdsFacade.isSdkReady();
	}

	public AdEventListener getListener()
	{
		return mListener;
	}

	/**
	 * Walks the units in list order, shows the first one whose canShow(false) is true, and stops
	 * there. Example: with three units where the first is neither loaded nor loading and the
	 * second is loaded, needsFlush becomes true at the first and the second is shown. The flush
	 * step then reloads all three units and marks them pending.
	 */
	public void show(Activity activity, String adPosition)
	{
		if (mAds != null && mAds.size() > 0)
		{
			boolean shown = false;
			boolean needsFlush = false;

			int count = mAds.size();
			int i = 0;
			FullscreenBidUnit bid = null;

			for (i = 0; i < count; i++)
			{
				bid = mAds.get(i);

				// try showing ad if loaded
				if (bid.canShow(false))
				{
					// show this one
					if (bid.needsReload(false))
					{
						// stale and last in batch
						if (i == (count - 1))
						{
							// A stale unit only forces a flush when it sits in the last position
							// of the list.
							needsFlush = true;
						}
					}

					bid.show(activity, adPosition);
					shown = true;
					break;
				}
				else
				{
					// bid not loaded, mark flush if it can't be retried or is last in batch
					if (!bid.isLoading(false) || i == (count - 1))
					{
						// A unit that is still loading and is not last does not force a flush, so
						// the walk simply moves on to the next one.
						needsFlush = true;
					}
				}
			}

			if (!shown)
			{
				XorDecoder.decodeString(new byte[] {}, "");
			}

			// flush all ads if needed and mark them pending
			mPending = false;
			// The flag was just cleared, so only this call's outcome decides whether later load
			// events reload the units again.
			if (needsFlush)
			{
				mPending = true;
				
				count = mAds.size();
				for (i = 0; i < count; i++)
				{
					mAds.get(i).reload();
					mAds.get(i).setPending(true); // set pending flag
				}
			}
		}
		else
		{
			// With no units at all, showing is handed to the Bigo adapter's fallback.
			BigoAdAdapter.getInstance().showFallback();
		}
	}

	/**
	 * Replaces the list from JSON. A null or empty array gives one default unit. Otherwise only
	 * entries whose position passes the check are kept, so the list can end empty, and show and
	 * hasAdFor then use the Bigo adapter. Any exception outside the per-entry catches resets the
	 * list to one default unit.
	 */
	public void loadFromJson(JSONArray array)
	{
		XorDecoder.decodeString(new byte[] {}, "");
		try
		{
			// reset ads and create default
			if (array == null || array.length() <= 0)
			{
				mAds.clear();
				
				FullscreenBidUnit defaultAd = new BannerAd(AppContextHolder.getAppContext(), XorDecoder.decodeString(new byte[] {}, ""));
				defaultAd.setListener(mInternalListener);
				mAds.add(defaultAd);
			}
			else
			{
				// parse json and get position + rank params, create ad bid2 to list
				mAds.clear();

				int count = array.length();
				String position = XorDecoder.decodeString(new byte[] {}, "");
				int adrank = 0;
				int weight = 0;
				
				for (int index = 0; index < count; index++)
				{
					// optJSONObject gives null for a non-object entry; the opt call below then
					// throws, and the catch further down resets position and rank while weight
					// stays -1.
					JSONObject item = array.optJSONObject(index);
					
					// reset default params
					position = XorDecoder.decodeString(new byte[] {}, "");
					// -1 marks a rank or weight that is missing or could not be parsed.
					adrank = -1;
					weight = -1;
					
					// get position and rank
					try
					{
						Object temp;
						
						temp = item.opt(XorDecoder.decodeString(new byte[] {}, ""));
						if (temp != null)
						{
							position = temp.toString();
						}
						
						try
						{
							temp = item.opt(XorDecoder.decodeString(new byte[] {}, ""));
							if (temp != null)
							{
								String str = temp.toString();
								// Parsing through double accepts both "3" and "3.7", and the cast
								// truncates toward zero, so "3.7" becomes 3.
								adrank = (int)Double.parseDouble(str);
							}
						}
						catch (Exception e3)
						{
							adrank = -1;
						}
						
						try
						{
							byte[] bWeightKey = new byte[] { 89, 11, 94, 20, 102, 0, 90, 17, 95, 16 };
							temp = item.opt(XorDecoder.decodeString(bWeightKey, ""));
							if (temp != null)
							{
								String str = temp.toString();
								weight = (int)Double.parseDouble(str);
							}
						}
						catch (Exception e3)
						{
							weight = -1;
						}
					}
					catch (Exception e2)
					{
						adrank = -1;
						position = XorDecoder.decodeString(new byte[] {}, "");
					}
					
					String message = XorDecoder.decodeString(new byte[] {}, "") + position + XorDecoder.decodeString(new byte[] { 19, 81, 92, 10, 20 }, "") + adrank + XorDecoder.decodeString(new byte[] {}, "") + weight;

					// create ad instances
					if (TextUtils.equals(position, XorDecoder.decodeString(new byte[] {}, "")))
					{
						// create and set rank + weight
						BannerAd defaultAd = new BannerAd(AppContextHolder.getAppContext(), position);
						// The parsed rank becomes the unit's price and the weight its window type,
						// even when either is -1.
						defaultAd.setPrice(adrank);
						defaultAd.setWindowType(weight);
						defaultAd.setListener(mInternalListener);
						mAds.add(defaultAd);
					}
				}
			}
		}
		catch (Exception e)
		{
			mAds.clear();
			
			FullscreenBidUnit defaultAd = new BannerAd(AppContextHolder.getAppContext(), XorDecoder.decodeString(new byte[] {}, ""));
			defaultAd.setListener(mInternalListener);
			mAds.add(defaultAd);
		}
		
		// reload if enabled
		if (isEnabled())
		{
			// Units are only loaded when the SDK is ready; otherwise they wait in the list
			// unloaded.
			if (mAds != null && mAds.size() > 0)
			{
				int count = mAds.size();
				for (int i = 0; i < count; i++)
				{
					mAds.get(i).load();
				}
			}
		}
	}

    /**
     * Swaps the list for a single default unit but, unlike the load methods, does not start
     * loading it.
     */
    public void resetToDefault()
    {
        mAds.clear();

        FullscreenBidUnit defaultAd = new BannerAd(AppContextHolder.getAppContext(), XorDecoder.decodeString(new byte[] {}, ""));
        defaultAd.setListener(mInternalListener);
        mAds.add(defaultAd);
    }

	/**
	 * Returns true as soon as any unit reports isReady; with an empty list the answer comes from
	 * the Bigo adapter.
	 */
	public boolean hasAdFor(String position)
	{
		if (mAds != null && mAds.size() > 0)
		{
			int count = mAds.size();
			for (int i = 0; i < count; i++)
			{
				if (mAds.get(i).isReady())
				{
					return true;
				}
			}
			
			return false;
		}
		else
		{
			return BigoAdAdapter.getInstance().hasAd();
		}
	}

	/**
	 * Works like loadFromJson but reads each entry from a map. A null map or a non-String position
	 * value throws inside the per-entry try, so that entry falls back to the default position with
	 * rank -1.
	 */
	public void loadFromMaps(List<Map<String, Object>> data)
	{
		XorDecoder.decodeString(new byte[] {}, "");

		try
		{
			// reset ads and create default
			if (data == null || data.size() <= 0)
			{
				mAds.clear();

				FullscreenBidUnit defaultAd = new BannerAd(AppContextHolder.getAppContext(), XorDecoder.decodeString(new byte[] {}, ""));
					
				defaultAd.setListener(mInternalListener);
				mAds.add(defaultAd);
			}
			else
			{
				// create list for ads
				mAds.clear();
				
				int count = data.size();
				String position = XorDecoder.decodeString(new byte[] {}, "");
				int adrank = 0;
				int weight = 0;
				
				// loop through data and create ads
				for (int index = 0; index < count; index++)
				{
					Map<String, Object> item = data.get(index);
					
					// reset default params
					position = XorDecoder.decodeString(new byte[] {}, "");
					adrank = -1;
					weight = -1;
					
					// get position and rank
					try
					{
						Object temp;
						
						// The direct cast throws ClassCastException for a non-String value, which
						// the catch below handles.
						position = (String)item.get(XorDecoder.decodeString(new byte[] {}, ""));
						
						try
						{
							temp = item.get(XorDecoder.decodeString(new byte[] {}, ""));
							if (temp != null)
							{
								String str = temp.toString();
								adrank = (int)Double.parseDouble(str);
							}
						}
						catch (Exception e3)
						{
							adrank = -1;
						}
						
						try
						{
							byte[] bWeightKey = new byte[] {};
							temp = item.get(XorDecoder.decodeString(bWeightKey, ""));
							if (temp != null)
							{
								String str = temp.toString();
								weight = (int)Double.parseDouble(str);
							}
						}
						catch (Exception e3)
						{
							weight = -1;
						}
					}
					catch (Exception e2)
					{
						adrank = -1;
						position = XorDecoder.decodeString(new byte[] {}, "");
					}
					
					String message = XorDecoder.decodeString(new byte[] {}, "") + position + XorDecoder.decodeString(new byte[] {}, "") + adrank + XorDecoder.decodeString(new byte[] {}, "") + weight;
					
					// create ad instances
					if (TextUtils.equals(position, XorDecoder.decodeString(new byte[] {}, "")))
					{
						// create and set rank + weight
						BannerAd defaultAd = new BannerAd(AppContextHolder.getAppContext(), position);
						defaultAd.setPrice(adrank);
						defaultAd.setWindowType(weight);
						defaultAd.setListener(mInternalListener);
						mAds.add(defaultAd);
					}
				}
			}
		}
		catch (Exception e)
		{
			mAds.clear();

			FullscreenBidUnit defaultAd = new BannerAd(AppContextHolder.getAppContext(), XorDecoder.decodeString(new byte[] {}, ""));
				
			defaultAd.setListener(mInternalListener);
			mAds.add(defaultAd);
		}
		
		// reload if enabled
		if (isEnabled())
		{
			if (mAds != null && mAds.size() > 0)
			{
				int count = mAds.size();
				for (int i = 0; i < count; i++)
				{
					mAds.get(i).load();
				}
			}
		}
		
	}

	/**
	 * May be null; the forwarder checks for null before relaying each event.
	 */
	public void setListener(AdEventListener listener)
	{
		mListener = listener;
	}
}
