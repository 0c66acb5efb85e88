/*
 * Builds UnityAdsManager objects for Dagger: get() reads a Context from the held provider and
 * passes it to newInstance, which calls the constructor.
 */
package com.an1.ca.core.ads;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UnityAdsManager_Factory implements Factory<UnityAdsManager> {
  private final Provider<Context> contextProvider;

  public UnityAdsManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UnityAdsManager get() {
    // The provider is queried on every call, so each get() returns a new manager.
    return newInstance(contextProvider.get());
  }

  public static UnityAdsManager_Factory create(Provider<Context> contextProvider) {
    return new UnityAdsManager_Factory(contextProvider);
  }

  public static UnityAdsManager newInstance(Context context) {
    return new UnityAdsManager(context);
  }
}
