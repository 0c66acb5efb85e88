// Stand-in of the Unity Ads SDK (no registry serves it): only the members the app calls. It acts
// as an ad service that cannot be reached: every call reports failure on the main looper.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UnityAds {
    public enum UnityAdsInitializationError { INTERNAL_ERROR }
    public enum UnityAdsLoadError { INITIALIZE_FAILED }
    public enum UnityAdsShowError { NOT_INITIALIZED }
    public enum UnityAdsShowCompletionState { SKIPPED, COMPLETED }

    private static final String UNREACHABLE = "Ad service unreachable";

    private UnityAds() {}

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void initialize(Context context, String gameId, boolean testMode,
                                  IUnityAdsInitializationListener listener) {
        if (listener != null) post(() -> listener.onInitializationFailed(
                UnityAdsInitializationError.INTERNAL_ERROR, UNREACHABLE));
    }

    public static boolean isInitialized() {
        return false;
    }

    public static void load(String placementId, UnityAdsLoadOptions options, IUnityAdsLoadListener listener) {
        if (listener != null) post(() -> listener.onUnityAdsFailedToLoad(
                placementId, UnityAdsLoadError.INITIALIZE_FAILED, UNREACHABLE));
    }

    public static void show(Activity activity, String placementId, UnityAdsShowOptions options,
                            IUnityAdsShowListener listener) {
        if (listener != null) post(() -> listener.onUnityAdsShowFailure(
                placementId, UnityAdsShowError.NOT_INITIALIZED, UNREACHABLE));
    }
}
