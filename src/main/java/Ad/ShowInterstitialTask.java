package Ad;

import app.codec2.XorDecoder;
import app.util.AppUtils;

class ShowInterstitialTask implements Runnable {
    final String adId;
    final int slot;

    ShowInterstitialTask(String str, int i) {
        this.adId = str;
        this.slot = i;
    }

    @Override
    public void run() {
        String str = "";
        if (XorDecoder.decodeString(new byte[]{}, str).equalsIgnoreCase(adId)) {
            AppUtils.setOrientation(AdSessionManager.getInstance().getActivity(), slot);
        } else {
            AppUtils.setOrientationFor(AdSessionManager.getInstance().getActivity(), adId, slot);
        }
    }
}
