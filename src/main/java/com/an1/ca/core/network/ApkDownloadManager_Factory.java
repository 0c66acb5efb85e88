/*
 * Supplies ApkDownloadManager objects to Dagger from three providers: a Context, an OkHttpClient
 * and a DownloadDao. get() resolves all three and passes them to newInstance, which calls the
 * constructor directly. create() only wraps the providers and builds nothing yet.
 */
package com.an1.ca.core.network;

import android.content.Context;

import com.an1.ca.data.local.dao.DownloadDao;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApkDownloadManager_Factory implements Factory<ApkDownloadManager> {
  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<DownloadDao> downloadDaoProvider;

  public ApkDownloadManager_Factory(Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<DownloadDao> downloadDaoProvider) {
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.downloadDaoProvider = downloadDaoProvider;
  }

  @Override
  public ApkDownloadManager get() {
    // The values are fetched in constructor argument order on each call, so every get() builds a
    // separate manager. Whether the client and DAO are shared between managers is decided by their
    // own providers.
    return newInstance(contextProvider.get(), okHttpClientProvider.get(), downloadDaoProvider.get());
  }

  public static ApkDownloadManager_Factory create(Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<DownloadDao> downloadDaoProvider) {
    return new ApkDownloadManager_Factory(contextProvider, okHttpClientProvider, downloadDaoProvider);
  }

  public static ApkDownloadManager newInstance(Context context, OkHttpClient okHttpClient,
      DownloadDao downloadDao) {
    return new ApkDownloadManager(context, okHttpClient, downloadDao);
  }
}
