/*
 * Runnable that, when run, passes its stored int type to AdManager.showNative.
 */
package Ad;

import ads.core.AdManager;

class ShowNativeTask implements Runnable {
    final int type;

    ShowNativeTask(int i) {
        this.type = i;
    }

    @Override
    public void run() {
        AdManager.getInstance().showNative(type);
    }
}
