package app.ads;

import fallback.FallbackListener;

class ForwardingBannerListener implements FallbackListener {

    final BannerAd owner;

    ForwardingBannerListener(BannerAd owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded(String placement) {
        owner.finishLoad();
        if (owner.getEventListener() != null) {
            owner.getEventListener().onAdClosed(owner);
        }
    }

    @Override
    public void onShown(String placement) {
        if (owner.getEventListener() != null) {
            owner.getEventListener().onAdClicked(owner);
        }
    }

    @Override
    public void onClosed(String placement) {
        if (owner.getEventListener() != null) {
            owner.getEventListener().onAdFailed(owner);
        }
    }

    @Override
    public void onImpression(String placement) {
    }

    @Override
    public void onClick(String placement) {
    }

    @Override
    public void onFailed(String placement) {
        if (owner.getEventListener() != null) {
            owner.getEventListener().onAdLoaded(owner);
        }
    }
}
