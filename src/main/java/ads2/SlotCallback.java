package ads2;

import api.ApiEvent;
import callbacks.ResultCallback;

class SlotCallback implements ResultCallback {
    final DebugLogger owner;
    final String key;
    final int slot;

    SlotCallback(DebugLogger owner, String key, int slot) {
        this.owner = owner;
        this.key = key;
        this.slot = slot;
    }

    @Override
    public void onResult(ApiEvent event) {
        owner.sendLog(key, slot, event.data);
    }
}
