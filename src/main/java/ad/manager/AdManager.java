/*
 * Static entry point for ads. It keeps a list of ad parsers, the ad config, and caches of banner,
 * interstitial, native and rewarded ad objects keyed by config key, and it forwards activity
 * lifecycle events to them. initDefault or initWithParserList must run first, since they set the
 * context, activity tracker, parsers and caches that nearly every other method reads; methods
 * guarded by checkInitialized throw until then. A getter creates an ad on first request by
 * offering its JSON declaration to each parser in order, remote before bundled. checkConnectivity
 * runs a background DNS probe that, after its first report, reloads cached ads on the UI thread.
 */
package ad.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import app.ads.InterstitialAdBase;
import app.ads.OrientationAd;
import com.utility.ad.common.ConnectivityReceiver;
import nativead.NativeAd;
import adparser.AdParser;
import rewarded.RewardedAd;
import banner.BannerAdBase;
import banner.OrientationBanner;
import adconfig.AdConfig;
import adutil.InterstitialAdManager;
import adutil.Logger;
import adlistener.AdListener;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdManager {
    public static ArrayList<String> pendingKeys = new ArrayList<String>();
    /**
     * Order matters: each parse method returns the result of the first parser that gives a
     * non-null ad.
     */
    private static List<AdParser> parsers;

    /**
     * Application context, null until init; checkInitialized tests this field.
     */
    private static Context context;
    public static int reconnectCount;
    public static int retryCount;
    public static int pollCount;
    private static ActivityTracker activityTracker;
    private static AdListener listener = null;
    /**
     * Set once and never cleared in this class, so parser onCreate runs only on the first onCreate
     * call.
     */
    private static boolean initialized;
    /**
     * Caches keyed by config key, filled by the getters and emptied by onDestroy.
     */
    private static HashMap<String, BannerAdBase> adViews;
    private static HashMap<String, InterstitialAdBase> interstitialAds;
    private static HashMap<String, NativeAd> nativeAds;
    private static RewardedAd rewardedAd;
    /**
     * May be null; where present, its entries take precedence over the bundled config.
     */
    private static JSONObject remoteConfig;
    /**
     * Set in onCreate and set back to null in onDestroy; while it is null, the next onCreate
     * registers a new receiver.
     */
    private static ConnectivityReceiver receiver;
    /**
     * Written from the probe thread; false until the first connectivity report.
     */
    private static boolean networkChecked = false;
    private static JSONObject bundledConfig;
    /**
     * Items of the "_config" array indexed by their "type" string, rebuilt by each loadConfig.
     */
    private static HashMap<String, JSONObject> configMap;
    /**
     * Defaults to MDN_MAX, which onDestroy restores and which makes getCurrentAd return null.
     */
    private static MediationNetwork mediationNetwork = MediationNetwork.MDN_MAX;
    private static boolean admobReady = false;
    private static int refreshInterval = 1;
    private static int timeLimit = Integer.MAX_VALUE;
    private static boolean testMode = false;
    private static AdInfo currentAd = null;

    public static boolean isMaxMediation() {
        return mediationNetwork == MediationNetwork.MDN_MAX;
    }

    public static void onCreate(Activity activity) {
        // Re-read on every call; a missing entry or an unrecognised network name leaves the
        // previous value in place. It reads configMap, so init must already have run.
        JSONObject mediationConfig = getLocalConfig("mediation");
        if (mediationConfig != null) {
            String network = mediationConfig.optString("network");
            if (network.equals("max")) {
                mediationNetwork = MediationNetwork.MDN_MAX;
            } else if (network.equals("admob")) {
                mediationNetwork = MediationNetwork.MDN_ADMOB;
            } else if (network.equals("inhouse")) {
                mediationNetwork = MediationNetwork.MDN_IN_HOUSE;
            }
        }

        if (!initialized) {
            initialized = true;
            for (AdParser parser : parsers) {
                parser.onCreate(activity);
            }
        }
        // Banners get onCreate on every call, unlike parsers; interstitial, rewarded and native
        // ads get no onCreate here.
        for (BannerAdBase adView : adViews.values()) {
            adView.onCreate(activity);
        }
        // Registered on the Application rather than on this activity; the null check stops a
        // second registration when onCreate runs again.
        if (receiver == null) {
            receiver = new ConnectivityReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            activity.getApplication().registerReceiver(receiver, filter);
        }
    }

    /**
     * Each parser and cached ad receives onDestroy. The caches and the rewarded ad are then
     * dropped so the next getter call builds new objects, the mediation choice returns to MDN_MAX,
     * and the connectivity receiver is unregistered.
     */
    public static void onDestroy(Activity activity) {
        for (AdParser parser : parsers) {
            parser.onDestroy(activity);
        }
        for (BannerAdBase adView : adViews.values()) {
            adView.onDestroy(activity);
        }
        for (InterstitialAdBase interstitialAd : interstitialAds.values()) {
            interstitialAd.onDestroy(activity);
        }
        if (rewardedAd != null) {
            rewardedAd.onDestroy(activity);
        }
        for (NativeAd nativeAd : nativeAds.values()) {
            nativeAd.onDestroy(activity);
        }
        adViews.clear();
        interstitialAds.clear();
        rewardedAd = null;
        nativeAds.clear();
        currentAd = null;
        mediationNetwork = MediationNetwork.MDN_MAX;
        // Unregistering can throw, for instance when no receiver was registered; the exception is
        // logged with its stack trace instead of propagating, and receiver is cleared either way.
        try {
            activity.getApplication().unregisterReceiver(receiver);
        } catch (Exception ex) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            ex.printStackTrace(pw);
            Log.e("ADUNION", sw.toString());
        }
        receiver = null;
    }

    /**
     * Pause and resume reach parsers and every kind of cached ad, while start and stop below reach
     * only parsers and banners.
     */
    public static void onPause(Activity activity) {
        for (AdParser parser : parsers) {
            parser.onPause(activity);
        }
        for (BannerAdBase adView : adViews.values()) {
            adView.onPause(activity);
        }
        for (InterstitialAdBase interstitialAd : interstitialAds.values()) {
            interstitialAd.onPause(activity);
        }
        if (rewardedAd != null) {
            rewardedAd.onPause(activity);
        }
        for (NativeAd nativeAd : nativeAds.values()) {
            nativeAd.onPause(activity);
        }
    }

    public static void onResume(Activity activity) {
        for (AdParser parser : parsers) {
            parser.onResume(activity);
        }
        for (BannerAdBase adView : adViews.values()) {
            adView.onResume(activity);
        }
        for (InterstitialAdBase interstitialAd : interstitialAds.values()) {
            interstitialAd.onResume(activity);
        }
        if (rewardedAd != null) {
            rewardedAd.onResume(activity);
        }
        for (NativeAd nativeAd : nativeAds.values()) {
            nativeAd.onResume(activity);
        }
    }

    public static void onStart(Activity activity) {
        for (AdParser parser : parsers) {
            parser.onStart(activity);
        }
        for (BannerAdBase adView : adViews.values()) {
            adView.onStart(activity);
        }
    }

    public static void onStop(Activity activity) {
        for (AdParser parser : parsers) {
            parser.onStop(activity);
        }
        for (BannerAdBase adView : adViews.values()) {
            adView.onStop(activity);
        }
    }

    /**
     * With "_orient" false or absent, the first parser's banner is returned as is. With "_orient"
     * true, the same parser parses the declaration a second time to get another banner, and both
     * go into an OrientationBanner along with the current screen orientation. When no parser
     * accepts the declaration, it is logged and null is returned.
     */
    public synchronized static BannerAdBase parseAdView(JSONObject declaration) {
        checkInitialized();
        for (AdParser parser : parsers) {
            BannerAdBase adView = parser.parseAdView(declaration);
            if (adView == null) {
                continue;
            }
            if (declaration.optBoolean("_orient")) {
                BannerAdBase other = parser.parseAdView(declaration);
                int orientation = context.getResources().getConfiguration().orientation;
                return new OrientationBanner(orientation, adView, other);
            } else {
                return adView;
            }
        }
        Logger.log("Unknow Adview define: " + declaration);
        return null;
    }

    /**
     * Same search as parseAdView, using OrientationAd for declarations marked "_orient".
     */
    public synchronized static InterstitialAdBase parseInterstitialAd(JSONObject declaration) {
        checkInitialized();
        for (AdParser parser : parsers) {
            InterstitialAdBase interstitialAd = parser.parseInterstitialAd(declaration);
            if (interstitialAd == null) {
                continue;
            }
            if (declaration.optBoolean("_orient")) {
                InterstitialAdBase other = parser.parseInterstitialAd(declaration);
                int orientation = context.getResources().getConfiguration().orientation;
                return new OrientationAd(orientation, interstitialAd, other);
            } else {
                return interstitialAd;
            }
        }
        Logger.log("Unknow Interstitial define: " + declaration);
        return null;
    }

    /**
     * The first parser giving a non-null rewarded ad wins; there is no orientation variant.
     */
    public synchronized static RewardedAd parseRewardedAd(JSONObject declaration) {
        checkInitialized();
        for (AdParser parser : parsers) {
            RewardedAd rewarded = parser.parseRewardedAd(declaration);
            if (rewarded == null) {
                continue;
            }
            return rewarded;
        }
        Logger.log("Unknown Rewarded Ad define: " + declaration);
        return null;
    }

    /**
     * Same first-match search for native ads, also without an orientation variant.
     */
    public synchronized static NativeAd parseNativeAd(JSONObject declaration) {
        checkInitialized();
        for (AdParser parser : parsers) {
            NativeAd nativeAd = parser.parseNativeAd(declaration);
            if (nativeAd == null) {
                continue;
            }
            return nativeAd;
        }
        Logger.log("Unknown Native Ad define: " + declaration);
        return null;
    }

    /**
     * Only sets the flag read by isAdmobReady.
     */
    public static void onAdmobInitialized() {
        admobReady = true;
        Logger.log("Admob Initialize Finished");
    }


    /**
     * A new config is applied only while no ad of any kind is cached; otherwise it is dropped with
     * a log message, and existing ads keep the config they were built from.
     */
    public static void updateConfig(AdConfig newCfg) {
        if (adViews.size() == 0 &&
                interstitialAds.size() == 0 &&
                nativeAds.size() == 0 &&
                rewardedAd == null)
            loadConfig(newCfg);
        else
            Logger.log("Config in AdManager not updated, because Ads created before config download successful");
    }

    /**
     * getJSONObject throws when the key is missing or its value is not an object, so both cases
     * yield null.
     */
    private static JSONObject getBundledConfig(String key) {
        try {
            return bundledConfig.getJSONObject(key);
        } catch (JSONException ignored) {
        }
        return null;
    }

    /**
     * The remote "_config" array replaces the bundled one wholesale rather than merging; the
     * bundled array is used only when the remote config or its array is missing.
     */
    private synchronized static void loadConfig(AdConfig newCfg) {
        bundledConfig = newCfg.getBundledJson("ad");
        remoteConfig = newCfg.getRemoteJson("ad");
        configMap.clear();

        JSONArray defs = remoteConfig != null ? remoteConfig.optJSONArray("_config") : null;
        if (defs == null) {
            defs = bundledConfig.optJSONArray("_config");
        }
        if (defs != null) {
            // Items without a non-empty "type" are skipped, and a repeated type keeps the later
            // item: two items typed "mediation" leave only the second in configMap.
            for (int idx = 0; idx < defs.length(); idx++) {
                JSONObject item = defs.optJSONObject(idx);
                if (item != null) {
                    String itemType = item.optString("type", "");
                    if (itemType != null && !itemType.isEmpty())
                        configMap.put(itemType, item);
                }
            }
        }

        // Only the remote config can set the logger group; an empty or absent "group" leaves it
        // unchanged.
        if (remoteConfig != null) {
            String group = remoteConfig.optString("group", "");
            if (!group.equals("")) {
                Logger.setGroup(group);
            }
        }
    }

    /**
     * probeHosts makes blocking DNS lookups, so they run on a new thread. That thread waits one
     * second, probes, and always reports the result to the logger before deciding whether to
     * refresh.
     */
    private static void reportConnectivity(final boolean wifi, final boolean mobile) {
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    int sites = probeHosts();
                    Logger.reportNetwork(wifi, mobile, sites);
                    // the first report only marks the network as checked
                    if (!networkChecked) {
                        networkChecked = true;
                        return;
                    }
                    // A refresh needs a connected transport and at least one resolved host; a mask
                    // of 0 or no transport does nothing.
                    if ((wifi || mobile) && sites > 0) {
                        // With no tracked activity there is no UI thread to post to, so the
                        // refresh is skipped.
                        if (getActivity() == null) {
                            return;
                        }
                        // Ads reload on the UI thread, not on the probe thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                scheduleRefresh();
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Null when no remote config exists or when the key is missing or not an object.
     */
    private static JSONObject getRemoteConfig(String key) {
        if (remoteConfig == null) {
            return null;
        }
        try {
            return remoteConfig.getJSONObject(key);
        } catch (JSONException ignored) {
        }
        return null;
    }

    /**
     * Replaces the caches with fresh maps, so ads cached by an earlier init are dropped without
     * onDestroy. It must follow parser setup, since the debug report reads parsers.
     */
    private static void initConfig(AdConfig newCfg) {
        adViews = new HashMap<>();
        interstitialAds = new HashMap<>();
        nativeAds = new HashMap<>();
        configMap = new HashMap<>();
        loadConfig(newCfg);
        if (InterstitialAdManager.getInstance().isDebugEnabled()) {
            StringBuilder buf = new StringBuilder();
            buf.append("Inner AdManager in ConfigUtility Library\n");
            buf.append("VERSION: ").append("1.2.51").append('\n');
            for (AdParser parser : parsers) {
                buf.append(parser.getStatus()).append('\n');
            }
            Logger.log(buf.toString());
        }
    }

    /**
     * Package-visible hook that reloads every cached ad at once.
     */
    static void scheduleRefresh() {
        refreshAds();
    }

    /**
     * Uses the stored context without checkInitialized, so a call before init throws
     * NullPointerException.
     */
    public static void checkConnectivity() {
        ConnectivityManager conMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr == null) {
            return;
        }
        // Below Lollipop, the per-type NetworkInfo calls are used; from Lollipop on, every network
        // is scanned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            NetworkInfo wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            Boolean wifiConnected = wifi != null && wifi.isConnected();
            NetworkInfo mobile = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            Boolean mobileConnected = mobile != null && mobile.isConnected();
            reportConnectivity(wifiConnected, mobileConnected);
        } else {
            Network[] networks = conMgr.getAllNetworks();
            boolean wifi = false, mobile = false;
            for (int i = 0; i < networks.length; i++) {
                NetworkInfo info = conMgr.getNetworkInfo(networks[i]);
                NetworkCapabilities caps = conMgr.getNetworkCapabilities(networks[i]);
                // Only connected networks with known capabilities count, and VPN networks are
                // skipped even if they also report Wi-Fi or cellular. One connected cellular
                // network and no Wi-Fi gives reportConnectivity(false, true).
                if (info != null && info.isConnected() && caps != null) {
                    if (!caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
                            wifi = true;
                        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
                            mobile = true;
                    }
                }
            }

            reportConnectivity(wifi, mobile);
        }
    }

    /**
     * Guards the getters and parse methods: until an init method sets context, they fail fast with
     * this exception.
     */
    private static void checkInitialized() {
        if (context == null) {
            throw new NullPointerException("AdManager must init first");
        }
    }

    // returns a bit mask of the hosts that could be resolved
    private static int probeHosts() {
        // Bits in probe order are 1, 2, 4 and 8; if only the first and third hosts resolve, the
        // result is 1 | 4 = 5. A lookup that throws leaves its flag false.
        boolean googleResolved = false, doubleClickResolved = false, appLovinResolved = false, appLovinMs4Resolved = false;
        try {
            InetAddress ipAddr = InetAddress.getByName("google.com");
            if (!ipAddr.equals("")) {
                googleResolved = true;
            }
        } catch (Exception e) {
            googleResolved = false;
        }
        try {
            InetAddress ipAddr = InetAddress.getByName("googleads.g.doubleclick.net");
            if (!ipAddr.equals("")) {
                doubleClickResolved = true;
            }
        } catch (Exception ex) {
            Logger.log(ex.toString());
        }
        try {
            InetAddress ipAddr = InetAddress.getByName("ms.applovin.com");
            if (!ipAddr.equals("")) {
                appLovinResolved = true;
            }
        } catch (Exception ex) {
            Logger.log(ex.toString());
        }
        try {
            InetAddress ipAddr = InetAddress.getByName("ms4.applovin.com");
            if (!ipAddr.equals("")) {
                appLovinMs4Resolved = true;
            }
        } catch (Exception ex) {
            Logger.log(ex.toString());
        }
        return (googleResolved ? 1 : 0) | (doubleClickResolved ? 2 : 0) | (appLovinResolved ? 4 : 0) | (appLovinMs4Resolved ? 8 : 0);
    }

    /**
     * Banners and the rewarded ad reload through loadAny, interstitials are only told the network
     * changed, and native ads are not touched.
     */
    private static void refreshAds() {
        for (BannerAdBase bannerAd : adViews.values()) {
            bannerAd.loadAny();
        }
        for (InterstitialAdBase interstitialAd : interstitialAds.values()) {
            interstitialAd.onNetworkChange();
        }
        if (rewardedAd != null) {
            rewardedAd.loadAny();
        }
    }

    /**
     * Returns the cached banner for key if there is one. Otherwise it tries the remote declaration
     * first and falls back to the bundled one when the remote is missing or no parser accepts it.
     * Only a non-null result is cached, so a failed key is retried on the next call.
     */
    public synchronized static BannerAdBase getAdView(String key) {
        checkInitialized();
        if (adViews.containsKey(key)) {
            return adViews.get(key);
        }
        Logger.log("create adview: " + key);
        BannerAdBase adview = null;
        JSONObject adConfig = getRemoteConfig(key);
        if (adConfig != null) {
            adview = parseAdView(adConfig);
        }
        if (adview == null) {
            adview = parseAdView(getBundledConfig(key));
        }
        if (adview != null) {
            adViews.put(key, adview);
        }
        return adview;
    }

    /**
     * Always null under MDN_MAX mediation, whatever currentAd holds.
     */
    public static AdInfo getCurrentAd() {
        if (isMaxMediation()) {
            return null;
        }
        return currentAd;
    }

    public synchronized static Context getContext() {
        checkInitialized();
        return context;
    }

    /**
     * Null before init, and between the tracked activity's destruction and the next start, resume
     * or create.
     */
    public static Activity getActivity() {
        if (activityTracker == null) {
            return null;
        }
        return activityTracker.getCurrentActivity();
    }

    public static AdListener getListener() {
        return listener;
    }

    /**
     * Same lookup order as getAdView, except that a key missing from the bundled config after the
     * remote attempt failed throws IllegalArgumentException instead of returning null.
     */
    public synchronized static InterstitialAdBase getInterstitialAd(String key) {
        checkInitialized();
        if (interstitialAds.containsKey(key)) {
            return interstitialAds.get(key);
        }
        Logger.log("create interad: " + key);
        InterstitialAdBase interstitialAd = null;
        JSONObject adConfig = getRemoteConfig(key);
        if (adConfig != null) {
            interstitialAd = parseInterstitialAd(adConfig);
        }
        if (interstitialAd == null) {
            adConfig = getBundledConfig(key);
            if (adConfig == null) {
                throw new IllegalArgumentException("Illegal key: " + key);
            }
            interstitialAd = parseInterstitialAd(adConfig);
        }
        if (interstitialAd != null) {
            interstitialAds.put(key, interstitialAd);
        }
        return interstitialAd;
    }

    public static int getTimeLimit() {
        return timeLimit;
    }

    /**
     * Keyed by the "type" field of a "_config" item; returns null if no such item exists. Before
     * init it throws NullPointerException, since configMap is created there.
     */
    public synchronized static JSONObject getLocalConfig(String id) {
        return configMap.get(id);
    }

    public static int getRefreshInterval() {
        return refreshInterval;
    }

    /**
     * Stores the application context, seeds the tracker with the given context when it is an
     * Activity, and registers lifecycle callbacks when the application context is an Application.
     * Parsers are then loaded by reflection from the class list below and kept only if isSatisfied
     * returns true. initConfig runs last because it reads the finished parser list.
     */
    public synchronized static void initDefault(Context context, AdConfig newCfg) {
        AdManager.context = context.getApplicationContext();
        activityTracker = new ActivityTracker(context);
        if (AdManager.context instanceof Application) {
            ((Application) AdManager.context).registerActivityLifecycleCallbacks(activityTracker);
        }

        // List order is the parser priority for every parse method.
        String[] parserClassNames = new String[]{
                "com.utility.ad.parser.PriorityAdParser",
                "com.utility.ad.adclony.AdClonyAdParser",
                "com.utility.ad.fyber.FyberAdParser",
                "com.utility.ad.inmobi.InmobiAdParser",
                "com.utility.ad.applovin.MaxMediationAdParser",
                "com.utility.ad.chartboost.ChartboostAdParser",
                "com.utility.ad.facebook.FacebookAdParser",
                "com.utility.ad.google.GoogleAdAdParser",
                "com.utility.ad.googlenative.GoogleNativeAdParser",
                "com.utility.ad.mopub.MopubAdParser",
                "com.utility.ad.smaato.SmaatoAdParser",
                "com.utility.ad.tiktok.TikTokAdParser",
                "com.utility.ad.unity.UnityAdParser",
                "com.utility.ad.vungle.VungleAdParser",
        };

        parsers = new ArrayList<>();
        // parsers whose classes are not on the classpath are skipped silently
        for (String className : parserClassNames) {
            // Every failure other than a missing class is logged with the class name, and loading
            // moves on to the next name.
            try {
                Class parserClass = Class.forName(className);
                Object obj = parserClass.getDeclaredConstructor().newInstance();
                // A loaded class that is not an AdParser is skipped without a log entry.
                if (obj instanceof AdParser) {
                    AdParser parser = (AdParser) obj;
                    if (parser.isSatisfied()) {
                        parsers.add(parser);
                    } else {
                        Logger.log(String.format("failed to load parser %s, status: %s", className, parser.getStatus()));
                    }
                }
            } catch (ClassNotFoundException ignored) {
            } catch (NoSuchMethodException ignored) {
                Logger.log(String.format("failed to load parser %s, can't find method isSatisfied() or constructor", className));
            } catch (IllegalAccessException | InstantiationException ignored) {
                Logger.log(String.format("failed to load parser %s, can't execute constructor", className));
            } catch (InvocationTargetException ignored) {
                Logger.log(String.format("failed to load parser %s, can't execute isSatisfied()", className));
            }
        }

        initConfig(newCfg);
    }

    /**
     * Like initDefault, but the caller's list is used in its own order. Parsers whose isSatisfied
     * returns false are logged and left out, and a null or empty list leaves no parsers, so every
     * parse method logs and returns null.
     */
    public synchronized static void initWithParserList(Context context, AdConfig newCfg, List<AdParser> list) {
        AdManager.context = context.getApplicationContext();
        activityTracker = new ActivityTracker(context);
        if (AdManager.context instanceof Application) {
            ((Application) AdManager.context).registerActivityLifecycleCallbacks(activityTracker);
        }

        parsers = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (AdParser parser : list) {
                if (parser.isSatisfied()) {
                    parsers.add(parser);
                } else {
                    Logger.log(String.format("failed to load parser %s, status: %s", parser.getClass().getName(), parser.getStatus()));
                }
            }
        }

        initConfig(newCfg);
    }

    public static boolean isTestMode() {
        return testMode;
    }

    public static boolean isAdmobReady() {
        return admobReady;
    }

    /**
     * Chosen in onCreate from the "network" value of the "mediation" local config.
     */
    private enum MediationNetwork {
        MDN_MAX, MDN_ADMOB, MDN_IN_HOUSE
    }
}
