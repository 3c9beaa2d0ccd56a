/*
 * Holds the rewarded ad sources that loadAds builds and picks among them by reward amount: refresh
 * prepares the best source that can show, getBestPrice reports the best amount among sources with
 * an ad available, and hasReadyAd tells whether any source has one. Until loadAds runs the list is
 * empty, so hasReadyAd returns false, getBestPrice returns 0.0 and refresh does nothing.
 * showInActivity only hands the container on to AdLoadQueue and BannerManager.
 */
package ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ads.core.AdsFacade;
import ads.core2.AdListener;
import ads.core2.BaseRewardAd;
import app.ads.PrimaryRewardAd;
import app.ads.RewardedAd;
import app.codec2.XorDecoder;
import com.britelix.inmobi.common.log.AppContextHolder;

/**
 * 广告选择器，负责管理多个广告渠道的最优选择。
 * <p>
 * 维护一个广告渠道列表，比较各渠道广告的收益金额，
 * 选择收益最高的广告。
 */
public class RewardAdSelector {

    /** 单例实例 */
    private static RewardAdSelector instance;

    /** 日志标签 */
    private final String tag = XorDecoder.decodeString(new byte[]{}, "");

    /** 广告渠道列表 */
    private List<BaseRewardAd> ads = null;

    /** 内部监听器，接收各广告渠道的事件回调 */
    private AdListener internalListener = null;

    /** 外部监听器，接收内部监听器转发的广告事件 */
    AdListener listener = null;

    /**
     * 构造方法，初始化广告列表和内部监听器
     */
    public RewardAdSelector()
    {        
        ads = new ArrayList<BaseRewardAd>();
        // Built once per selector, so every source added by later loadAds calls shares this one
        // listener instance.
        internalListener = new ForwardingAdListener(this);         
    }

    /**
     * 获取单例实例
     *
     * @return 广告选择器单例实例
     */
    public static RewardAdSelector getInstance() {
        
        // Lazy creation; the public constructor still allows separate instances beside this one.
        if (instance == null) {
            instance = new RewardAdSelector();
        }        
        
        return instance;
    }

    /**
     * 选择收益最高的广告并触发加载
     * <p>
     * 遍历广告列表，筛选出可以展示的广告，如果有多个则选择收益最高的，
     * 调用selectedAd.prepareAd()触发加载。
     * </p>
     */
    private void selectAndShow()
    {
        if (ads != null && ads.size() > 0) {

            int count = ads.size();
            // A single source skips the candidate list: it is prepared only if canShow(true)
            // holds, with no comparison.
            if (count == 1) {
                BaseRewardAd ad = ads.get(0);
                boolean canShow = ad.canShow(true);
                if (canShow) {
                    ad.prepareAd();
                }
            } else {
                List<BaseRewardAd> canShows = new ArrayList<BaseRewardAd>();
                for (int i = 0; i < count; i++) {
                    BaseRewardAd ad = ads.get(i);
                    // Candidates here are filtered by canShow(true), while getBestPrice and
                    // hasReadyAd filter by isAdAvailable, so the two paths can count different
                    // sources.
                    boolean canShow = ad.canShow(true);
                    if (canShow) {
                        canShows.add(ad);
                    }
                }

                boolean isDebugAssist = com.britelix.inmobi.common.adjust.DebugAssist.isEnabled(AppContextHolder.getAppContext());
                if (isDebugAssist) {
                    for (BaseRewardAd ad : canShows) {
                        // 日志文本，构建后未使用
                        String line = XorDecoder.decodeString(new byte[]{}, "")
                                + ad.getName() 
                                +XorDecoder.decodeString(new byte[]{}, "") + ad.getRewardAmount();
                    }
                }
                // A linear max search with a strict less-than, so on a tie the earlier source in
                // list order wins: amounts 2.0, 5.0, 5.0 select the second source.
                if (canShows.size() > 1) {
                    BaseRewardAd selectedAd = canShows.get(0);
                    for (int i = 1; i < canShows.size(); i++) {
                        BaseRewardAd otherAd = canShows.get(i);
                        if (selectedAd.getRewardAmount() < otherAd.getRewardAmount()) {
                            selectedAd = otherAd;
                        }
                    }
                    selectedAd.prepareAd();
                } else if (canShows.size() == 1) {
                    // A lone candidate is prepared directly; with no candidates, nothing is
                    // prepared.
                    canShows.get(0).prepareAd();
                }
            }
        }
    }

    /**
     * 判断是否有可展示的广告
     *
     * @return true表示有可展示的广告
     */
    public boolean hasReadyAd() {
        boolean canShow = false;
        // One available source is enough, and the loop stops at the first.
        if (ads != null && ads.size() > 0) {
            for (BaseRewardAd ad : ads) {
                if (ad.isAdAvailable()) {
                    canShow = true;
                    break;
                }
            }
        }

        return canShow;
    }

    /**
     * 获取所有可展示广告中的最高收益金额
     *
     * @return 最高收益金额，无可用广告时返回0.0
     */
    public double getBestPrice() {
        double result = 0.0;
        if (ads != null && ads.size() > 0) {

            int count = ads.size();
            if (count == 1) {
                BaseRewardAd ad = ads.get(0);
                boolean canShow = ad.isAdAvailable();
                if (canShow) {
                    result = ad.getRewardAmount();
                }
            } else {
                List<BaseRewardAd> canShows = new ArrayList<BaseRewardAd>();
                for (int i = 0; i < count; i++) {
                    BaseRewardAd ad = ads.get(i);
                    boolean canShow = ad.isAdAvailable();
                    if (canShow) {
                        canShows.add(ad);
                    }
                }

                // Same tie rule as selectAndShow: for available amounts 1.5 and 3.0 the result is
                // 3.0, and with none available it stays 0.0.
                if (canShows.size() > 1) {
                    BaseRewardAd selectedAd = canShows.get(0);
                    for (int i = 1; i < canShows.size(); i++) {
                        BaseRewardAd otherAd = canShows.get(i);
                        if (selectedAd.getRewardAmount() < otherAd.getRewardAmount()) {
                            selectedAd = otherAd;
                        }
                    }
                    result = selectedAd.getRewardAmount();
                } else if (canShows.size() == 1) {
                    result = canShows.get(0).getRewardAmount();
                }
            }
        }

        return result;
    }

    /**
     * 从远程配置加载广告渠道列表
     * <p>
     * 创建PrimaryRewardAd，并在开关开启且配置中两个ID均非空时创建RewardedAd，
     * 设置内部监听器后加入列表。
     * </p>
     *
     * @param configs 远程配置键值对
     */
    public void loadAds(Map<String, String> configs)
    {
        // Sources from earlier calls are dropped, and the primary source is added first, so it
        // wins ties in selection.
        ads.clear();

        BaseRewardAd ad = new PrimaryRewardAd(AppContextHolder.getAppContext(), XorDecoder.decodeString(new byte[]{}, ""));
        ad.setReward(internalListener);
        ads.add(ad);
        // The second source needs the global AdsSwitch on and both config values non-empty;
        // TextUtils.isEmpty also treats a missing key, which gives null, as empty.
        boolean enable = com.britelix.inmobi.sdk.ads.AdsSwitch.isEnabled();
        if (enable) {

            String adsId1 = configs.get(XorDecoder.decodeString(new byte[]{}, ""));
            String adsId2 = configs.get(XorDecoder.decodeString(new byte[]{}, ""));
            if (!TextUtils.isEmpty(adsId1) && !TextUtils.isEmpty(adsId2)) {
                // Built with the application from AdsFacade, while the primary source uses
                // AppContextHolder's context.
                ad = new RewardedAd(AdsFacade.getApplication(), XorDecoder.decodeString(new byte[]{}, ""));
                ad.setReward(internalListener);
                ads.add(ad);
            }
        }
    }

    /**
     * 刷新选择器，触发最优广告的加载
     */
    public void refresh() 
    {        
        // Each call runs a fresh selection, and nothing is cached between calls.
        selectAndShow();
    }

    /**
     * 设置外部广告事件监听器
     *
     * @param l 广告事件监听器
     */
    public void setListener(AdListener l) 
    {        
        this.listener = l;
    }

    /**
     * 在指定Activity和ViewGroup中展示广告
     * <p>
     * 委托给AdLoadQueue和BannerManager进行容器绑定。
     * </p>
     *
     * @param activity Activity实例
     * @param parent 广告容器视图
     */
    public void showInActivity(Activity activity, ViewGroup parent) {
        // AdLoadQueue gets the container first, then BannerManager; the selector keeps no
        // reference to either argument.
        AdLoadQueue.getInstance().setContainer(activity, parent);
        BannerManager.getInstance().bindContainer(activity, parent);
    }

}
