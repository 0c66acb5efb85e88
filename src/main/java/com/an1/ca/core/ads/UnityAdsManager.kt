/*
 * Wraps the Unity Ads SDK to initialize it, keep one rewarded ad loaded, and show that ad before
 * letting a download go ahead. initialize and loadRewardedAd queue caller callbacks in thread-safe
 * lists and flush them on the main thread once the SDK reports back. AtomicBoolean flags keep at
 * most one init and one load in flight. showRewardedAd either shows a ready ad or starts a load
 * with a 4-second timeout. A per-call flag lets the download callback run at most once, whichever
 * of show end, show failure, exception, load failure or timeout comes first.
 */
package com.an1.ca.core.ads

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.an1.ca.core.common.AppConfig
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.unity3d.ads.UnityAdsLoadOptions
import com.unity3d.ads.UnityAdsShowOptions
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Singleton scope means every injection point shares these flags and queues, so concurrent callers
 * join the same init and load instead of starting their own.
 */
@Singleton
class UnityAdsManager @Inject constructor(
    @ApplicationContext private val context: Context
) {

    companion object {
        private const val TAG = "UnityAdsManager"
        /**
         * Tried first on every load; the fallback is requested only after this one fails.
         */
        const val PLACEMENT_PRIMARY = "rewarded"
        const val PLACEMENT_FALLBACK = "Rewarded_Android"
    }

    private val isSdkInitializing = AtomicBoolean(false)
    private val isSdkInitialized = AtomicBoolean(false)
    private val isAdLoading = AtomicBoolean(false)
    private val isAdReady = AtomicBoolean(false)
    /**
     * Set to whichever placement actually loaded, so executeShow shows that placement rather than
     * assuming the primary one.
     */
    @Volatile
    private var readyPlacementId: String? = null
    /**
     * Every callback delivered to callers is posted through this handler, so callers always run on
     * the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Callers waiting for init; drained by notifyInitListeners with the success result.
     */
    private val pendingInitListeners = CopyOnWriteArrayList<((Boolean) -> Unit)>()
    /**
     * Each entry pairs a success callback with a failure callback; drained in full by
     * notifyLoadSuccess or notifyLoadFailed.
     */
    private val pendingLoadListeners = CopyOnWriteArrayList<Pair<(() -> Unit), ((String) -> Unit)>>()

    fun initialize(
        gameId: String = AppConfig.UNITY_GAME_ID,
        testMode: Boolean = AppConfig.UNITY_ADS_TEST_MODE,
        onComplete: ((Boolean) -> Unit)? = null
    ) {
        // A callback is answered at once if the SDK is already up; otherwise it waits in the queue
        // for the init result.
        if (onComplete != null) {
            if (isSdkInitialized.get() || UnityAds.isInitialized()) {
                onComplete(true)
                return
            }
            pendingInitListeners.add(onComplete)
        }

        // Also covers the SDK having been initialized elsewhere: the local flag is synced and a
        // preload starts.
        if (isSdkInitialized.get() || UnityAds.isInitialized()) {
            isSdkInitialized.set(true)
            loadRewardedAd()
            return
        }

        // Only the first caller starts the SDK init; callers arriving while it runs have only
        // queued their listener.
        if (isSdkInitializing.compareAndSet(false, true)) {
            Log.d(TAG, "Initializing Unity Ads in PRODUCTION with Game ID: $gameId, TestMode: $testMode")
            
            val initListener = object : IUnityAdsInitializationListener {
                override fun onInitializationComplete() {
                    Log.d(TAG, "Unity Ads initialized successfully")
                    isSdkInitializing.set(false)
                    isSdkInitialized.set(true)
                    notifyInitListeners(true)
                    // Preloads right after init so an ad is likely ready when showRewardedAd is
                    // called.
                    loadRewardedAd()
                }

                override fun onInitializationFailed(
                    error: UnityAds.UnityAdsInitializationError?,
                    message: String?
                ) {
                    Log.e(TAG, "Unity Ads initialization failed: $error - $message")
                    // Clearing the in-progress flag allows a later initialize call to retry.
                    isSdkInitializing.set(false)
                    isSdkInitialized.set(false)
                    notifyInitListeners(false)
                }
            }

            UnityAds.initialize(
                context,
                gameId,
                testMode,
                initListener
            )
        }
    }

    private fun notifyInitListeners(success: Boolean) {
        // Copies and then clears the queue on the main thread, so each listener fires once for
        // this outcome.
        mainHandler.post {
            val listeners = pendingInitListeners.toList()
            pendingInitListeners.clear()
            listeners.forEach { it(success) }
        }
    }

    fun loadRewardedAd(
        onLoaded: (() -> Unit)? = null,
        onFailed: ((String) -> Unit)? = null
    ) {
        // Internal reloads pass no callbacks and only trigger a load; callers that pass either
        // callback get queued.
        if (onLoaded != null || onFailed != null) {
            // An already-loaded ad answers onLoaded right away without a new load.
            if (isRewardedAdReady()) {
                mainHandler.post { onLoaded?.invoke() }
                return
            }
            // A missing half becomes a no-op, so the flush loops can call both sides without null
            // checks.
            pendingLoadListeners.add(Pair(onLoaded ?: {}, onFailed ?: {}))
        }

        // Defers the load until init finishes. The re-entry passes no callbacks, because the
        // caller's pair is already queued and will be flushed by that load's result.
        if (!UnityAds.isInitialized()) {
            Log.d(TAG, "Unity Ads not initialized yet, queueing load after init...")
            initialize { success ->
                if (success) {
                    loadRewardedAd()
                } else {
                    // Init failure drains the whole load queue with this message, since no load
                    // can start.
                    notifyLoadFailed("Initialization failed")
                }
            }
            return
        }

        // Only one load runs at a time; a caller arriving mid-load has already queued its pair and
        // is served by the running load.
        if (isAdLoading.compareAndSet(false, true)) {
            Log.d(TAG, "Starting UnityAds.load for primary placement: $PLACEMENT_PRIMARY")
            val loadListener = object : IUnityAdsLoadListener {
                override fun onUnityAdsAdLoaded(placementId: String) {
                    Log.d(TAG, "Unity Ads Rewarded Ad loaded: $placementId")
                    readyPlacementId = placementId
                    // The loading flag is cleared before listeners are notified, so a listener
                    // that calls loadRewardedAd again is not blocked.
                    isAdLoading.set(false)
                    isAdReady.set(true)
                    notifyLoadSuccess()
                }

                override fun onUnityAdsFailedToLoad(
                    placementId: String,
                    error: UnityAds.UnityAdsLoadError,
                    message: String
                ) {
                    Log.w(TAG, "Unity Ads primary placement '$placementId' failed: $error: $message. Trying fallback '$PLACEMENT_FALLBACK'...")
                    // With the constants here, a failed "rewarded" triggers a load of
                    // "Rewarded_Android". If that also fails, listeners receive both messages
                    // joined by "; Fallback: ".
                    if (placementId != PLACEMENT_FALLBACK) {
                        // Try fallback placement!
                        UnityAds.load(PLACEMENT_FALLBACK, UnityAdsLoadOptions(), object : IUnityAdsLoadListener {
                            override fun onUnityAdsAdLoaded(fallbackId: String) {
                                Log.d(TAG, "Unity Ads fallback Rewarded Ad loaded: $fallbackId")
                                readyPlacementId = fallbackId
                                isAdLoading.set(false)
                                isAdReady.set(true)
                                notifyLoadSuccess()
                            }

                            override fun onUnityAdsFailedToLoad(
                                fallbackId: String,
                                fallbackErr: UnityAds.UnityAdsLoadError,
                                fallbackMsg: String
                            ) {
                                Log.w(TAG, "Unity Ads fallback placement '$fallbackId' also failed: $fallbackErr: $fallbackMsg")
                                isAdLoading.set(false)
                                isAdReady.set(false)
                                notifyLoadFailed("$message; Fallback: $fallbackMsg")
                            }
                        })
                    } else {
                        // The failed placement was already the fallback, so the load ends with
                        // only its message.
                        isAdLoading.set(false)
                        isAdReady.set(false)
                        notifyLoadFailed(message)
                    }
                }
            }
            UnityAds.load(PLACEMENT_PRIMARY, UnityAdsLoadOptions(), loadListener)
        }
    }

    private fun notifyLoadSuccess() {
        mainHandler.post {
            val listeners = pendingLoadListeners.toList()
            pendingLoadListeners.clear()
            listeners.forEach { it.first() }
        }
    }

    private fun notifyLoadFailed(error: String) {
        mainHandler.post {
            val listeners = pendingLoadListeners.toList()
            pendingLoadListeners.clear()
            listeners.forEach { it.second(error) }
        }
    }

    fun isRewardedAdReady(): Boolean {
        // Both conditions are needed: isAdReady is cleared after each show, and the SDK check
        // guards against a flag set before the SDK state changed.
        return UnityAds.isInitialized() && isAdReady.get()
    }

    fun showRewardedAd(
        activity: Activity,
        onProceedWithDownload: () -> Unit
    ) {
        // One flag per show request, shared by the timeout, the load callbacks and the show
        // listener, so the download proceeds at most once.
        val flag = AtomicBoolean(false)

        if (isRewardedAdReady()) {
            executeShow(activity, flag, onProceedWithDownload)
        } else {
            Log.d(TAG, "Ad not ready yet, requesting load and waiting up to 4s...")
            // Read and written only on the main thread: both the timeout runnable and onLoaded are
            // delivered through mainHandler.
            var isTimeout = false
            val timeoutHandler = Runnable {
                isTimeout = true
                Log.w(TAG, "Ad load timeout reached, proceeding to download normally")
                safeProceed(flag, onProceedWithDownload)
            }
            // The download is held back for at most 4000 ms while waiting for a load.
            mainHandler.postDelayed(timeoutHandler, 4000)

            // If the timeout fires first and the ad loads later, onLoaded sees isTimeout and calls
            // safeProceed, which then does nothing because the flag is already set.
            loadRewardedAd(
                onLoaded = {
                    mainHandler.removeCallbacks(timeoutHandler)
                    if (!isTimeout && !activity.isFinishing && !activity.isDestroyed) {
                        executeShow(activity, flag, onProceedWithDownload)
                    } else {
                        safeProceed(flag, onProceedWithDownload)
                    }
                },
                onFailed = { error ->
                    mainHandler.removeCallbacks(timeoutHandler)
                    Log.w(TAG, "Ad load failed: $error, proceeding with download")
                    safeProceed(flag, onProceedWithDownload)
                }
            )
        }
    }

    private fun safeProceed(flag: AtomicBoolean, onProceedWithDownload: () -> Unit) {
        // compareAndSet makes the first caller win; every later path through here becomes a no-op
        // for that flag.
        if (flag.compareAndSet(false, true)) {
            mainHandler.post {
                onProceedWithDownload()
            }
        }
    }

    private fun executeShow(
        activity: Activity,
        flag: AtomicBoolean,
        onProceedWithDownload: () -> Unit
    ) {
        // Uses the primary placement when no load has recorded a ready placement.
        val targetPlacement = readyPlacementId ?: PLACEMENT_PRIMARY
        Log.d(TAG, "Calling UnityAds.show for activity: $activity, placement: $targetPlacement")
        try {
            UnityAds.show(
                activity,
                targetPlacement,
                UnityAdsShowOptions(),
                object : IUnityAdsShowListener {
                    override fun onUnityAdsShowStart(placementId: String) {
                        Log.d(TAG, "Unity Ads Rewarded Ad show started: $placementId")
                    }

                    override fun onUnityAdsShowClick(placementId: String) {
                        Log.d(TAG, "Unity Ads Rewarded Ad clicked: $placementId")
                    }

                    override fun onUnityAdsShowComplete(
                        placementId: String,
                        state: UnityAds.UnityAdsShowCompletionState
                    ) {
                        Log.d(TAG, "Unity Ads Rewarded Ad show complete: $placementId, state: $state")
                        // The shown ad is used up, so the ready flag is cleared and the next ad is
                        // loaded before the download proceeds.
                        isAdReady.set(false)
                        loadRewardedAd() // Start loading next ad immediately!
                        safeProceed(flag, onProceedWithDownload)
                    }

                    override fun onUnityAdsShowFailure(
                        placementId: String,
                        error: UnityAds.UnityAdsShowError,
                        message: String
                    ) {
                        Log.w(TAG, "Unity Ads Rewarded Ad show failed: $placementId, error: $error, message: $message")
                        // A failed show also drops the ready state and reloads, so the next
                        // request does not retry the same ad.
                        isAdReady.set(false)
                        loadRewardedAd()
                        safeProceed(flag, onProceedWithDownload)
                    }
                }
            )
        } catch (e: Exception) {
            // An exception from show still lets the download proceed and starts a fresh load.
            Log.e(TAG, "Exception while showing Unity Ads Rewarded Ad: ${e.message}", e)
            loadRewardedAd()
            safeProceed(flag, onProceedWithDownload)
        }
    }
}
