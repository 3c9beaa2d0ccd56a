/*
 * Receives load results for ad requests on behalf of TaskManager. A successful load records the
 * request in the manager's key map and refreshes its score-ordered ready list, while a failed load
 * only builds a message string from the name, code and text.
 */
package ads;

import app.codec2.XorDecoder;
import bidding.AdRequest;
import base.BannerListener;

class RequestCallbackImpl implements BannerListener<AdRequest> {
    final TaskManager owner;

    RequestCallbackImpl(TaskManager taskManager) {
        this.owner = taskManager;
    }

    @Override
    public void onLoaded(AdRequest task) {
        XorDecoder.decodeString(new byte[]{}, "");
        String msg = XorDecoder.decodeString(new byte[]{}, "") + task.getName() + XorDecoder.decodeString(new byte[]{}, "") + task.getScore();
        // Keyed by getKey, so a second successful load with the same key replaces the earlier
        // request in the map.
        this.owner.tasksByKey.put(task.getKey(), task);
        // Once the map holds more than one request, sortReadyTasks rebuilds the ready list from
        // every map value in descending score. With a single request it is appended directly,
        // because there is nothing to order.
        if (this.owner.tasksByKey.size() > 1) {
            this.owner.sortReadyTasks();
        } else {
            this.owner.readyTasks.add(task);
        }
    }

    @Override
    public void onLoadFailed(AdRequest task, int errorCode, String errorMsg) {
        XorDecoder.decodeString(new byte[]{}, "");
        String msg = XorDecoder.decodeString(new byte[]{}, "") + task.getName() + XorDecoder.decodeString(new byte[]{}, "") + errorCode + XorDecoder.decodeString(new byte[]{}, "") + errorMsg;
    }
}
