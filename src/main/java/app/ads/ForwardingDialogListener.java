package app.ads;

import fallback.FallbackListener;

class ForwardingDialogListener implements FallbackListener {

    final CustomBannerAdapter owner;

    ForwardingDialogListener(CustomBannerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded(String placement) {
        if (owner.getCallback() != null) {
            owner.getCallback().onAdClosed(owner);
        }
        owner.finishLoad();
    }

    @Override
    public void onShown(String placement) {
    }

    @Override
    public void onClosed(String placement) {
        if (owner.getCallback() != null) {
            owner.getCallback().onAdClicked(owner);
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
        if (owner.getCallback() != null) {
            owner.getCallback().onAdLoaded(owner);
        }
    }
}
