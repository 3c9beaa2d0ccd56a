package Ad;

import ads.core.AdManager;

class SetTimeoutTask implements Runnable {
    final int count;

    SetTimeoutTask(int i) {
        this.count = i;
    }

    @Override
    public void run() {
        AdManager.getInstance().requestAd(count);
    }
}
