/*
 * Keeps one shared, ordered list of AdItem objects built from JSON channel configuration and
 * answers show and readiness requests from it. loadAds rebuilds the list, registers one internal
 * listener on each new ChannelAd, and starts loading only when AdsFacade reports the SDK ready.
 * showAd shows the first item that can show. When it finds gaps in the list, it sets a pending
 * flag and reloads every item, and flushPending repeats that reload while the flag stays set.
 * isAdReady looks only at loaded state, and the external listener stored by setListener is read
 * back through getListener.
 */
package ads;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ads.core2.AdItemListener;
import ads.core2.AdItem;
import com.britelix.inmobi.common.log.AppContextHolder;
import ads.core.AdsFacade;
import app.codec2.XorDecoder;
import channel.ChannelAd;

/**
 * 广告瀑布流管理器，负责按顺序尝试展示和加载广告。
 * <p>
 * 展示时按列表顺序找到第一个已就绪的广告进行展示，必要时重新加载所有广告。
 * 支持根据配置判断是否需要实际加载广告。
 */
public class AdWaterfall  {

    /** 单例实例 */
    private static AdWaterfall instance;

    /** 日志标签 */
    private final String tag = XorDecoder.decodeString(new byte[]{}, "");

    /** 外部监听器 */
    private AdItemListener listener = null;

    /** 内部监听器，注册到各广告上 */
    private AdItemListener internalListener = null;

    /** 展示请求后是否处于等待广告重新加载的状态 */
    private boolean pending = false;

    /** 瀑布流中的广告列表 */
    private List<AdItem> ads = null;

    /**
     * 私有构造方法，初始化广告列表和内部监听器
     */
    private AdWaterfall()
    {
        ads = new ArrayList<AdItem>();
        // One listener instance is shared by every ChannelAd that loadAds creates.
        internalListener = new EventListenerForwarder(this);
    }

    /**
     * 若处于等待状态，重新加载所有广告
     */
    final void flushPending()
    {
        // pending is not cleared here, so each call reloads all items again until the next showAd
        // resets the flag.
        if (pending && ads != null && ads.size() > 0) {
            for (int i = 0; i < ads.size(); i++) {
                ads.get(i).reload();
            }
        }
    }

    /**
     * 获取单例实例
     *
     * @return AdWaterfall单例实例
     */
    public static AdWaterfall getInstance() {

        // Created lazily on the first call; later calls return the same object with the same list.
        if (instance == null) {
            instance = new AdWaterfall();
        }

        return instance;
    }

    /**
     * 判断是否应该加载广告
     *
     * @return true表示应该加载广告
     */
    private boolean shouldLoad()
    {
        return AdsFacade.isSdkReady();
    }

    /**
     * 获取当前设置的广告事件监听器（外部监听器）
     *
     * @return 广告事件监听器
     */
    public AdItemListener getListener() {
        return listener;
    }

    /**
     * 向瀑布流中的广告请求展示界面
     * <p>
     * 按列表顺序遍历广告，找到第一个已就绪的广告进行展示。
     * 若需要等待，则设置pending标志并重新加载所有广告。
     * </p>
     *
     * @param activity Activity实例
     * @param place 广告位ID
     */
    public void showAd(Activity activity, String place)
    {
        // With an empty list nothing is shown and pending keeps its previous value.
        if (ads != null && ads.size() > 0) {

            boolean canShow = false;
            boolean wait = false;
            int count = ads.size();
            for (int i = 0; i < count; i++) {
                AdItem ad = ads.get(i);
                // Items are tried in list order, which is the order of the configuration array,
                // not the ranking value.
                if (ad.canShow(false)) {
                    // A shown item that reports it needs reloading triggers a wait only when it is
                    // the last item.
                    if (ad.needsReload(false) && i == count - 1) {
                        wait = true;
                    }
                    canShow = true;
                    ad.show(activity, place);
                    break;
                } else if (ad.isLoading(false)) {
                    // A loading item forces a wait only when it is last, while an item that is
                    // neither showable nor loading always forces one. For example, with three
                    // items where the first is loading, the second is idle and the third is ready,
                    // the third is shown and wait is true because of the second.
                    if (i == count - 1) {
                        wait = true;
                    }
                } else {
                    wait = true;
                }
            }
            if (canShow == false) {
                XorDecoder.decodeString(new byte[]{}, "");
            }
            // Reset on every non-empty call so an earlier pending state does not carry over; it is
            // set again below when a wait is needed.
            pending = false;
            if (wait) {
                pending = true;
                // Every item is reloaded, including the one just shown, and each is marked as
                // having a show pending.
                for (int i = 0; i < ads.size(); i++) {
                    ads.get(i).reload();
                    ads.get(i).setShowPending(true);
                }
            }
        }
    }

    /**
     * 从后台配置数据加载广告列表并开始瀑布流加载
     * <p>
     * 解析JSON配置中的渠道信息，仅为匹配的渠道创建ChannelAd，
     * 设置内部监听器后加入列表；若配置允许加载，则触发所有广告加载。
     * </p>
     *
     * @param datas JSON格式的广告渠道配置数组
     */
    public void loadAds(JSONArray datas)
    {
        XorDecoder.decodeString(new byte[]{}, "");
        try {
            if (datas != null && datas.length() > 0) {
                // Existing items are dropped before parsing. A null or empty array, or an
                // exception escaping the per-entry handling, also leaves the list empty.
                ads.clear();
                for (int i = 0; i < datas.length(); i++) {
                    JSONObject cell = datas.optJSONObject(i);
                    // These defaults stay when a field is missing or cannot be parsed.
                    int ranking = -1;
                    int timeout = -1;
                    String adChannel = XorDecoder.decodeString(new byte[]{}, "");
                    try {
                        Object temp = cell.opt(XorDecoder.decodeString(new byte[]{}, ""));
                        if (temp != null) {
                            adChannel = temp.toString();
                        }
                        temp = cell.opt(XorDecoder.decodeString(new byte[]{}, ""));
                        if (temp != null) {
                            String rankingStr = temp.toString();
                            try {
                                // Parsed as a double and truncated, so "3.7" becomes 3; a
                                // non-numeric value leaves ranking at -1.
                                Double rankingObj = Double.parseDouble(rankingStr);
                                ranking = rankingObj.intValue();
                            } catch (Exception e) {

                            }
                        }
                        try {
                            temp = cell.opt(XorDecoder.decodeString(new byte[]{}, ""));
                            if (temp != null) {
                                String timeoutStr = temp.toString();
                                try {
                                    // Same parsing as ranking, so "2.9" becomes 2 and bad input
                                    // leaves -1.
                                    Double timeoutObj = Double.parseDouble(timeoutStr);
                                    timeout = timeoutObj.intValue();
                                } catch (Exception e) {

                                }
                            }
                            try {
                                // 日志文本，构建后未使用
                                String line = XorDecoder.decodeString(new byte[]{}, "")
                                        + adChannel
                                        + XorDecoder.decodeString(new byte[]{}, "")
                                        + ranking
                                        + XorDecoder.decodeString(new byte[]{}, "")
                                        + timeout;
                            } catch (Exception e) {

                            }
                        } catch (Exception e) {
                            timeout = -1;
                        }
                    } catch (Exception e) {
                        // A non-object entry gives a null cell, which throws here. This leaves
                        // ranking and timeout at -1 and the channel at its default, and the loop
                        // moves on to the next entry.
                        ranking = -1;
                        timeout = -1;
                    }
                    // Only entries whose channel matches the single accepted channel name become
                    // ChannelAd items; all other entries are skipped without notice.
                    if (TextUtils.equals(adChannel, XorDecoder.decodeString(new byte[]{}, ""))) {
                        ChannelAd bAd = new ChannelAd(AppContextHolder.getAppContext(), adChannel);
                        bAd.setRanking(ranking);
                        bAd.setTimeout(timeout);
                        bAd.setListener(internalListener);
                        ads.add(bAd);
                    }
                }

            } else {
                ads.clear();
            }

        } catch (Exception e) {
            ads.clear();
        }
        // Runs after parsing even when the list was cleared; with no items nothing is loaded.
        boolean isLoad = shouldLoad();
        if (isLoad) {

            if (ads != null && ads.size() > 0) {

                int count = ads.size();
                for (int i = 0; i < count; i++) {
                    AdItem ad = ads.get(i);
                    // load is called on every item in list order.
                    ad.load();
                }
            }
        }
    }

    /**
     * 清空瀑布流广告列表
     */
    public void clearAds() {

        // pending and both listeners are left unchanged.
        ads.clear();
    }

    /**
     * 判断瀑布流中是否有可用的广告
     *
     * @param place 广告位ID（当前未使用）
     * @return true表示至少有一个广告可以展示
     */
    public boolean isAdReady(String place) 
    {
        boolean result = false;

        if (ads != null && ads.size() > 0) {

            boolean canShow = false;
            boolean found = false;
            int count = ads.size();
            for (int index = 0; index < count; index++) 
            {
                AdItem ad = ads.get(index);
                // Uses isLoaded rather than canShow(false), so the result can differ from what
                // showAd would choose.
                canShow = ad.isLoaded();
                if (canShow) {
                    found = true;
                    break;
                }
            }
            result = found;
        }

        return result;
    }

    /**
     * 设置广告事件监听器（外部业务层监听器）
     *
     * @param l 广告事件监听器
     */
    public void setListener(AdItemListener l) {
        // Replaces any earlier listener; null is stored as given.
        this.listener = l;
    }

}
