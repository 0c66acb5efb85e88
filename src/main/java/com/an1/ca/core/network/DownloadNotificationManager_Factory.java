/*
 * Creates DownloadNotificationManager objects for Dagger: get() reads a Context from the stored
 * provider and forwards it to newInstance, which invokes the constructor.
 */
package com.an1.ca.core.network;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DownloadNotificationManager_Factory implements Factory<DownloadNotificationManager> {
  private final Provider<Context> contextProvider;

  public DownloadNotificationManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DownloadNotificationManager get() {
    // Nothing is cached here, so each call constructs a new manager from the provider's current
    // value.
    return newInstance(contextProvider.get());
  }

  public static DownloadNotificationManager_Factory create(Provider<Context> contextProvider) {
    return new DownloadNotificationManager_Factory(contextProvider);
  }

  public static DownloadNotificationManager newInstance(Context context) {
    return new DownloadNotificationManager(context);
  }
}
