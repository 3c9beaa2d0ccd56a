/*
 * Holds one shared list of ad items: an open ad that load always adds, plus an interstitial when
 * two values are present in the data. It shows or prices the loaded item with the highest price.
 * Setting the listener also passes it to AdActionHandler and AdDispatcher. Price reports go
 * straight through to AdDispatcher.
 */
package ads;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ads.core.AdsFacade;
import ads.core2.AdItemListener;
import ads.core2.AdItem;
import app.ads.AppInterstitialAd;
import app.ads.AppOpenAd;
import app.codec2.XorDecoder;
import com.britelix.inmobi.common.adjust.Encodings;
import com.britelix.inmobi.common.log.AppContextHolder;
import com.britelix.inmobi.sdk.ads.AdsSettings;

public class AdSelector
{
	private final String tag = XorDecoder.decodeString(new byte[] {}, "");
	
	private static AdSelector mInstance = null;
	private List<AdItem> mAds = null;
	private AdItemListener mListener  = null;
	private AdItemListener  mInternalListener = null;

	private AdSelector()
	{
		mAds = new ArrayList<AdItem>();
		mInternalListener = new AdSelectorForwarder(this);
	}

	public static AdSelector getInstance()
	{ 
		if (mInstance == null) 
		{
			mInstance = new AdSelector();
		}
		
		return mInstance; 
	}

	// show the loaded ad with the highest price
	private void showBest(Activity activity, String adPosition)
	{
		if (mAds == null || mAds.size() <= 0) return;
		
		int count = mAds.size();
		if (count == 1)
		{
			// show if this is the only ad and it is loaded
			AdItem ad = mAds.get(0);
			if (ad.isLoaded())
			{
				ad.show(activity, adPosition);
			}
			
			return;
		}
		
		// get list of loaded ads
		List<AdItem> list = new ArrayList<AdItem>();
		for (int i = 0; i < count; i++)
		{
			AdItem ad = mAds.get(i);
			if(ad.isLoaded())
			{
				list.add(ad);
			}
		}
		
		if (Encodings.isLoggable(AppContextHolder.getAppContext()))
		{
			for (AdItem ad : list)
			{
				String message = XorDecoder.decodeString(new byte[] {}, "") + ad.getKey() + XorDecoder.decodeString(new byte[] {}, "") + ad.getPrice();
			}
		}
		
		if (list.size() > 1)
		{
			// show the one with max price
			AdItem selectedAd = list.get(0);
			for (int i = 1; i < list.size(); i++)
			{
				AdItem ad = list.get(i);
				if (selectedAd.getPrice() < ad.getPrice())
				{
					selectedAd = ad;
				}
			}
			
			selectedAd.show(activity, adPosition);
		}
		else if (list.size() == 1)
		{
			list.get(0).show(activity, adPosition);
		}
	}

	/**
	 * Uses the same selection as showBest and returns 0 when nothing is loaded, so a loaded item
	 * priced at 0 looks the same as no ad.
	 */
	public double getBestPrice()
	{
		if (mAds == null || mAds.size() <= 0) return 0;
		
		int count = mAds.size();
		if (count == 1)
		{
			// return price of this the only ad 
			AdItem ad = mAds.get(0);
			if (ad.isLoaded())
			{
				return ad.getPrice();
			}
			
			return 0;
		}
		
		// get list of loaded ads
		List<AdItem> list = new ArrayList<AdItem>();
		for (int i = 0; i < count; i++)
		{
			AdItem ad = mAds.get(i);
			if(ad.isLoaded())
			{
				list.add(ad);
			}
		}
		
		// more than 1 ad loaded, compare prices
		if (list.size() > 1)
		{
			// find max price
			AdItem selectedAd = list.get(0);
			for (int i = 1; i < list.size(); i++)
			{
				AdItem ad = list.get(i);
				if (selectedAd.getPrice() < ad.getPrice())
				{
					selectedAd = ad;
				}
			}
			
			return selectedAd.getPrice();
		}
		else if (list.size() == 1)
		{
			return list.get(0).getPrice();
		}
		else
		{
			return 0;
		}
	}

	public AdItemListener getListener() { return mListener; }
	/**
	 * One call sets the same listener here and on both other singletons.
	 */
	public void setListener(AdItemListener listener) 
	{ 
		mListener = listener;
		AdActionHandler.getInstance().setListener(listener);
		AdDispatcher.getInstance().setListener(listener);
	}

	public void show(Activity activity, String adPosition)
	{
		showBest(activity, adPosition);
	}

	/**
	 * Clears AdWaterfall's ads as well as this list. The open ad is added before the disabled
	 * check, so when ads are disabled the list holds only the open ad. data is read only past that
	 * check; TextUtils.isEmpty treats both null and "" as missing.
	 */
	public void load(Map<String, String> data)
	{
		// clear ad lists
		AdWaterfall.getInstance().clearAds();
		mAds.clear();
        
        // always add the open ad
        AdItem openAd = new AppOpenAd(AppContextHolder.getAppContext(), XorDecoder.decodeString(new byte[] {}, ""));
        openAd.setListener(mInternalListener);
		mAds.add(openAd);

		if (AdsSettings.isDisabled()) return;
		
		// add the interstitial ad only if both values are present
        String keyPrice = data.get(XorDecoder.decodeString(new byte[] {}, ""));
        String keyFull = data.get(XorDecoder.decodeString(new byte[] {}, ""));
 
        if (!TextUtils.isEmpty(keyPrice) && !TextUtils.isEmpty(keyFull))
        {
        		AdItem interstitialAd = new AppInterstitialAd(AdsFacade.getApplication(), XorDecoder.decodeString(new byte[] {}, ""));
            interstitialAd.setListener(mInternalListener);
    			mAds.add(interstitialAd);
        }
	}
	
	/**
	 * True as soon as any item reports loaded.
	 */
	public boolean hasAvailable()
	{
		if (mAds == null || mAds.size() <= 0) return false;
		
		for (AdItem ad : mAds)
		{
			if (ad.isLoaded())
			{
				return true;
			}
		}
		
		return false;
	}

	public void reportPrice(double value, String source)
	{
		AdDispatcher.getInstance().reportPrice(value, source);
	}

	/**
	 * The rank is handed on as the dispatcher's index argument.
	 */
	public void reportPriceWithRank(double value, String source, int rank)
	{
		AdDispatcher.getInstance().reportPriceWithIndex(value, source, rank);
	}
}
