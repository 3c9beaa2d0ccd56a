/*
 * Comparator that TaskManager's sortReadyTasks passes to Collections.sort so the highest-scoring
 * request ends up first in the ready list.
 */
package ads;

import java.util.Comparator;
import bidding.AdRequest;

class ReadyTaskComparator implements Comparator<AdRequest> {
    final TaskManager owner;

    ReadyTaskComparator(TaskManager taskManager) {
        this.owner = taskManager;
    }

    // Orders tasks by descending score.
    @Override
    public int compare(AdRequest task1, AdRequest task2) {
        // Subtracting task1 from task2 reverses the natural order. For example, scores 2.0 and 5.0
        // give diff 3.0, so task2 sorts first. A NaN score fails both tests and compares as equal.
        double diff = task2.getScore() - task1.getScore();
        if (diff < 0.0d) {
            return -1;
        }
        if (diff > 0.0d) {
            return 1;
        }
        return 0;
    }
}
