/*
 * Lazily created singleton that builds ad adapters from a configuration map, collects the ones
 * that finish loading, and shows them best score first. configure clears all state and adds a
 * reward video adapter and/or an interstitial adapter to pendingTasks. It wires each one to
 * RequestCallbackImpl for load results and to TaskListenerForwarder for ad events. Loaded requests
 * land in tasksByKey and readyTasks, which RequestCallbackImpl keeps ordered by descending score
 * through sortReadyTasks. showNext displays and removes the head of readyTasks, and the two report
 * methods pass a score and a normalized name to that head when it is a reward video adapter.
 */
package ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import ads.adapter.InterstitialAdapter;
import ads.adapter.RewardVideoAdapter;
import ads.core2.FullscreenBidUnit;
import ads.core2.AdEventListener;
import com.britelix.inmobi.common.log.AppContextHolder;
import app.codec2.XorDecoder;
import bidding.AdRequest;
import base.BannerListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告任务管理器
 * 使用竞价(Bidding)机制选择最优广告源
 */
public class TaskManager {

    /**
     * Created on the first getInstance call and returned unchanged afterwards.
     */
    private static TaskManager instance;

    private final String logTag = XorDecoder.decodeString(new byte[]{}, "");
    /**
     * Outside listener that TaskListenerForwarder reads directly on each event. While it is null,
     * forwarded events are dropped.
     */
    AdEventListener listener;
    /**
     * Must be non-empty together with secondaryKey for configure to create the reward video
     * adapter. Both are passed to its constructor.
     */
    private String primaryKey = null;
    private String secondaryKey = null;
    /**
     * Adapters created by the latest configure call, in creation order (reward video first). They
     * are only polled for readiness here, while their load results arrive through loadCallback.
     */
    private List<AdRequest> pendingTasks = null;
    /**
     * One callback instance shared by every adapter, so all successful loads feed the same
     * tasksByKey and readyTasks.
     */
    private BannerListener loadCallback = null;
    /**
     * Loaded requests by key. sortReadyTasks treats this map as the full set when it rebuilds
     * readyTasks, and showNext removes shown entries from it.
     */
    Map<String, AdRequest> tasksByKey = null;
    /**
     * Loaded requests not yet shown, kept in descending score order. Index 0 is what showNext
     * displays and what the report methods address.
     */
    List<AdRequest> readyTasks = null;
    /**
     * Single forwarder shared by all adapters, relaying their events to listener.
     */
    private final AdEventListener taskCallback;

    /**
     * Private so instances come only from getInstance. The collections start empty rather than
     * null because hasPendingTasks and hasReadyTasks read them without null checks.
     */
    private TaskManager() {
        this.pendingTasks = new ArrayList<>();
        this.tasksByKey = new HashMap<>();
        this.readyTasks = new ArrayList<>();
        this.taskCallback = new TaskListenerForwarder(this);
        this.loadCallback = new RequestCallbackImpl(this);
    }

    // Maps a name to its canonical form; unknown names are logged and returned unchanged.
    private String normalizeName(String str) {
        // Lowercasing makes the match case-insensitive. A null str throws NullPointerException
        // here, which also reaches reportScore and reportScoreWithCount.
        String lowerName = str.toLowerCase();
        String str2;
        // Sentinel outside the 0 to 34 range that the first switch assigns, so a name that matches
        // nothing falls to the default branch below.
        char c2 = 65535;
        // The first switch picks an index by hash and confirms it with equals, because different
        // strings can share a hash. A hash hit whose equals fails keeps the sentinel.
        switch (lowerName.hashCode()) {
            case -2103662841:
                if (lowerName.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
                    c2 = 7;
                    break;
                }
                break;
            case -1989488427:
                if (lowerName.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
                    c2 = 26;
                    break;
                }
                break;
            case -1659232909:
                if (lowerName.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
                    c2 = 3;
                    break;
                }
                break;
            case -1548324836:
                if (lowerName.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
                    c2 = ' ';
                    break;
                }
                break;
            case -1249910051:
                if (lowerName.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
                    c2 = 0;
                    break;
                }
                break;
            case -1202339906:
                if (lowerName.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
                    c2 = 11;
                    break;
                }
                break;
            case -1183962098:
                if (lowerName.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
                    c2 = '\f';
                    break;
                }
                break;
            case -995541405:
                if (lowerName.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
                    c2 = 20;
                    break;
                }
                break;
            case -927389981:
                if (lowerName.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
                    c2 = '\r';
                    break;
                }
                break;
            case -925140789:
                if (lowerName.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
                    c2 = '\"';
                    break;
                }
                break;
            case -898964491:
                if (lowerName.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
                    c2 = 21;
                    break;
                }
                break;
            case -880962223:
                if (lowerName.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
                    c2 = 23;
                    break;
                }
                break;
            case -851629775:
                if (lowerName.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
                    c2 = 31;
                    break;
                }
                break;
            case -805296079:
                if (lowerName.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
                    c2 = 27;
                    break;
                }
                break;
            case -737882127:
                if (lowerName.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
                    c2 = 28;
                    break;
                }
                break;
            case -641432653:
                if (lowerName.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
                    c2 = 8;
                    break;
                }
                break;
            case -450782843:
                if (lowerName.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
                    c2 = 24;
                    break;
                }
                break;
            case -114365727:
                if (lowerName.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
                    c2 = '!';
                    break;
                }
                break;
            case 3321844:
                if (lowerName.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
                    c2 = 15;
                    break;
                }
                break;
            case 3343802:
                if (lowerName.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
                    c2 = 14;
                    break;
                }
                break;
            case 3377581:
                if (lowerName.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
                    c2 = 18;
                    break;
                }
                break;
            case 3534794:
                if (lowerName.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
                    c2 = 22;
                    break;
                }
                break;
            case 92662128:
                if (lowerName.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
                    c2 = 29;
                    break;
                }
                break;
            case 107475191:
                if (lowerName.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
                    c2 = '\t';
                    break;
                }
                break;
            case 112097682:
                if (lowerName.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
                    c2 = 30;
                    break;
                }
                break;
            case 120622653:
                if (lowerName.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
                    c2 = 17;
                    break;
                }
                break;
            case 351326451:
                if (lowerName.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
                    c2 = 25;
                    break;
                }
                break;
            case 497130182:
                if (lowerName.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
                    c2 = 4;
                    break;
                }
                break;
            case 687417174:
                if (lowerName.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
                    c2 = '\n';
                    break;
                }
                break;
            case 858351559:
                if (lowerName.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
                    c2 = 6;
                    break;
                }
                break;
            case 868451726:
                if (lowerName.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
                    c2 = 19;
                    break;
                }
                break;
            case 1126045977:
                if (lowerName.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
                    c2 = 16;
                    break;
                }
                break;
            case 1179703863:
                if (lowerName.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
                    c2 = 1;
                    break;
                }
                break;
            case 1439331115:
                if (lowerName.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
                    c2 = 2;
                    break;
                }
                break;
            case 1788315269:
                if (lowerName.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
                    c2 = 5;
                    break;
                }
                break;
        }
        // The second switch turns the index into the returned name. Grouped cases such as 1, 2 and
        // 3, or 26 and 27, map several inputs to one output.
        switch (c2) {
            case 0:
                str2 = XorDecoder.decodeString(new byte[]{}, "");
                return str2;
            case 1:
            case 2:
            case 3:
                str2 = XorDecoder.decodeString(new byte[]{}, "");
                return str2;
            case 4:
                str2 = XorDecoder.decodeString(new byte[]{}, "");
                return str2;
            case 5:
                str2 = XorDecoder.decodeString(new byte[]{}, "");
                return str2;
            case 6:
            case 7:
            case '\b':
                str2 = XorDecoder.decodeString(new byte[]{}, "");
                return str2;
            case '\t':
                str2 = XorDecoder.decodeString(new byte[]{}, "");
                return str2;
            case '\n':
                str2 = XorDecoder.decodeString(new byte[]{}, "");
                return str2;
            case 11:
                str2 = XorDecoder.decodeString(new byte[]{}, "");
                return str2;
            case '\f':
                str2 = XorDecoder.decodeString(new byte[]{}, "");
                return str2;
            case '\r':
                str2 = XorDecoder.decodeString(new byte[]{}, "");
                return str2;
            case 14:
                str2 = XorDecoder.decodeString(new byte[]{}, "");
                return str2;
            case 15:
                str2 = XorDecoder.decodeString(new byte[]{}, "");
                return str2;
            case 16:
                str2 = XorDecoder.decodeString(new byte[]{}, "");
                return str2;
            case 17:
                str2 = XorDecoder.decodeString(new byte[]{}, "");
                return str2;
            case 18:
                str2 = XorDecoder.decodeString(new byte[]{}, "");
                return str2;
            case 19:
                str2 = XorDecoder.decodeString(new byte[]{}, "");
                return str2;
            case 20:
                str2 = XorDecoder.decodeString(new byte[]{}, "");
                return str2;
            case 21:
                str2 = XorDecoder.decodeString(new byte[]{}, "");
                return str2;
            case 22:
                str2 = XorDecoder.decodeString(new byte[]{}, "");
                return str2;
            case 23:
                str2 = XorDecoder.decodeString(new byte[]{}, "");
                return str2;
            case 24:
                str2 = XorDecoder.decodeString(new byte[]{}, "");
                return str2;
            case 25:
                str2 = XorDecoder.decodeString(new byte[]{}, "");
                return str2;
            case 26:
            case 27:
                str2 = XorDecoder.decodeString(new byte[]{}, "");
                return str2;
            case 28:
                str2 = XorDecoder.decodeString(new byte[]{}, "");
                return str2;
            case 29:
                str2 = XorDecoder.decodeString(new byte[]{}, "");
                return str2;
            case 30:
                str2 = XorDecoder.decodeString(new byte[]{}, "");
                return str2;
            case 31:
            case ' ':
                str2 = XorDecoder.decodeString(new byte[]{}, "");
                return str2;
            case '!':
                str2 = XorDecoder.decodeString(new byte[]{}, "");
                return str2;
            case '\"':
                str2 = XorDecoder.decodeString(new byte[]{}, "");
                return str2;
            default:
                // An unknown name is logged at error level and returned in its original casing,
                // not the lowercased form used for matching.
                Log.e(this.logTag, XorDecoder.decodeString(new byte[]{}, "") + str);
                return str;
        }
    }

    /**
     * Synchronized, so concurrent calls to this method run one at a time. A null or empty map
     * leaves readyTasks untouched. For example, map scores 1.5, 4.0 and 2.2 become the list 4.0,
     * 2.2, 1.5.
     */
    final synchronized void sortReadyTasks() {
        if (this.tasksByKey != null && this.tasksByKey.size() > 0) {
            // Clearing before addAll keeps entries that RequestCallbackImpl appended one at a time
            // from being listed twice.
            this.readyTasks.clear();
            Collection<AdRequest> values = this.tasksByKey.values();
            this.readyTasks.addAll(values);
            Collections.sort(this.readyTasks, new ReadyTaskComparator(this));
        }
    }

    /**
     * True once configure has created at least one adapter. It says nothing about whether any of
     * them has loaded.
     */
    public boolean hasPendingTasks() {
        return this.pendingTasks.size() > 0;
    }

    /**
     * Returns 0.0 when nothing is ready. Otherwise it scans every entry for the maximum instead of
     * relying on the sort order, so ready scores 3.0, 7.5 and 1.0 give 7.5.
     */
    public double getTopScore() {
        if (this.readyTasks == null || this.readyTasks.size() <= 0) {
            return 0.0d;
        }
        double topScore = this.readyTasks.get(0).getScore();
        if (this.readyTasks.size() > 1) {
            // The scan revisits index 0, which cannot change the result because only a strictly
            // greater score replaces topScore.
            for (AdRequest bid : this.readyTasks) {
                if (topScore < bid.getScore()) {
                    topScore = bid.getScore();
                }
            }
        }
        return topScore;
    }

    /**
     * An empty ready list makes this a no-op. Otherwise it shows the best-scoring request once and
     * forgets it.
     */
    public void showNext(Activity activity, String adType) {
        if (this.readyTasks == null || this.readyTasks.size() <= 0) {
            return;
        }
        // show runs before any removal, so if show throws, the request stays in both collections.
        this.readyTasks.get(0).show(activity, adType);
        // remove(0) returns the shown request, whose key then clears its map entry. Without this,
        // a later sortReadyTasks would put the shown request back into the list.
        this.tasksByKey.remove(this.readyTasks.remove(0).getKey());
    }

    /**
     * A null map leaves the current state intact. Any other map discards pending, keyed and ready
     * requests before rebuilding the adapters, so requests loaded under the previous configuration
     * are lost.
     */
    public void configure(Map<String, String> configMap) {
        if (configMap == null) {
            return;
        }
        this.pendingTasks.clear();
        this.tasksByKey.clear();
        this.readyTasks.clear();
        // Lookups use fixed keys. An absent key yields null, which TextUtils.isEmpty below treats
        // the same as an empty value.
        this.primaryKey = configMap.get(XorDecoder.decodeString(new byte[]{}, ""));
        this.secondaryKey = configMap.get(XorDecoder.decodeString(new byte[]{}, ""));
        if (!TextUtils.isEmpty(this.primaryKey) && !TextUtils.isEmpty(this.secondaryKey)) {
            RewardVideoAdapter videoAdapter = new RewardVideoAdapter(AppContextHolder.getAppContext(), XorDecoder.decodeString(new byte[]{}, ""), this.primaryKey, this.secondaryKey);
            // Each adapter gets the shared load callback and event forwarder, which route its
            // results back into this manager's collections and listener.
            videoAdapter.setLoadListener(this.loadCallback);
            videoAdapter.setEventListener(this.taskCallback);
            this.pendingTasks.add(videoAdapter);
        }
        String interKey1 = configMap.get(XorDecoder.decodeString(new byte[]{}, ""));
        String interKey2 = configMap.get(XorDecoder.decodeString(new byte[]{}, ""));
        String interKey3 = configMap.get(XorDecoder.decodeString(new byte[]{}, ""));
        // The interstitial adapter is created only when all three values are non-empty. Only the
        // third is handed to its constructor, with the app context from AppContextHolder.
        if (!TextUtils.isEmpty(interKey1) && !TextUtils.isEmpty(interKey2) && !TextUtils.isEmpty(interKey3)) {
            InterstitialAdapter interAdapter = new InterstitialAdapter(AppContextHolder.getAppContext(), XorDecoder.decodeString(new byte[]{}, ""), interKey3);
            interAdapter.setLoadListener(this.loadCallback);
            interAdapter.setEventListener(this.taskCallback);
            this.pendingTasks.add(interAdapter);
        }
    }

    /**
     * Polls pending adapters in creation order and returns true at the first one whose isReady is
     * true. It returns false when none is ready or pendingTasks is empty.
     */
    public boolean isAnyTaskReady(String taskName) {
        if (this.pendingTasks == null || this.pendingTasks.size() <= 0) {
            return false;
        }
        boolean ready = false;
        for (int i = 0; i < this.pendingTasks.size(); i++) {
            ready = this.pendingTasks.get(i).isReady();
            if (ready) {
                return ready;
            }
        }
        return ready;
    }

    /**
     * Counts loaded requests not yet shown, unlike hasPendingTasks, which counts created adapters.
     */
    public boolean hasReadyTasks() {
        return this.readyTasks.size() > 0;
    }

    /**
     * Replaces any earlier listener. Passing null silences every event TaskListenerForwarder
     * relays.
     */
    public void setListener(AdEventListener l) {
        this.listener = l;
    }

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    /**
     * Acts only when the top ready request is a RewardVideoAdapter, passing it the score and the
     * normalized name through notifyWin. With nothing ready, or a different adapter at the head,
     * it does nothing.
     */
    public void reportScore(double score, String taskName) {
        if (this.readyTasks != null && this.readyTasks.size() > 0 && (this.readyTasks.get(0) instanceof RewardVideoAdapter)) {
            ((RewardVideoAdapter) this.readyTasks.get(0)).notifyWin(score, normalizeName(taskName));
        }
    }

    /**
     * Same guard as reportScore, but it forwards the score, the normalized name and count to
     * notifyLoss on the top ready request.
     */
    public void reportScoreWithCount(double score, String taskName, int count) {
        if (this.readyTasks != null && this.readyTasks.size() > 0 && (this.readyTasks.get(0) instanceof RewardVideoAdapter)) {
            ((RewardVideoAdapter) this.readyTasks.get(0)).notifyLoss(score, normalizeName(taskName), count);
        }
    }
}
