package Ad;

import android.app.Activity;

import ads.core.AdManager;

class ShowBannerTask implements Runnable {
    final String adId;
    final int width;
    final int rotation;
    final int height;
    final int index;

    ShowBannerTask(String str, int i, int i2, int i3, int i4) {
        this.adId = str;
        this.width = i;
        this.height = i2;
        this.rotation = i3;
        this.index = i4;
    }

    @Override
    public void run() {
        Activity activity = AdSessionManager.getInstance().getActivity();
        AdManager instance = AdManager.getInstance();
        instance.showNativeAd(activity, adId, width, height, rotation, index);
    }
}
