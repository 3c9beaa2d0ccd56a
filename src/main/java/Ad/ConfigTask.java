package Ad;

import helpers.StateHelper;

class ConfigTask implements Runnable {
    final String name;
    final int duration;

    ConfigTask(String str, int i) {
        this.name = str;
        this.duration = i;
    }

    @Override
    public void run() {
        StateHelper.updateState(com.britelix.inmobi.sdk.ads.AppState.getApplication(), name, duration);
    }
}
