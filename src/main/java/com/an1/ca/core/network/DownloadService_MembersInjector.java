/*
 * Fills the downloadManager and notificationManager fields of a DownloadService that already
 * exists. injectMembers resolves one value from each provider and hands it to a static setter. The
 * setters can also be called on their own with objects built elsewhere.
 */
package com.an1.ca.core.network;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadService_MembersInjector implements MembersInjector<DownloadService> {
  private final Provider<ApkDownloadManager> downloadManagerProvider;

  private final Provider<DownloadNotificationManager> notificationManagerProvider;

  public DownloadService_MembersInjector(Provider<ApkDownloadManager> downloadManagerProvider,
      Provider<DownloadNotificationManager> notificationManagerProvider) {
    this.downloadManagerProvider = downloadManagerProvider;
    this.notificationManagerProvider = notificationManagerProvider;
  }

  public static MembersInjector<DownloadService> create(
      Provider<ApkDownloadManager> downloadManagerProvider,
      Provider<DownloadNotificationManager> notificationManagerProvider) {
    return new DownloadService_MembersInjector(downloadManagerProvider, notificationManagerProvider);
  }

  @Override
  public void injectMembers(DownloadService instance) {
    // The download manager is set before the notification manager. Each provider is queried once
    // per injection, so injecting the same service again replaces both fields.
    injectDownloadManager(instance, downloadManagerProvider.get());
    injectNotificationManager(instance, notificationManagerProvider.get());
  }

  public static void injectDownloadManager(DownloadService instance,
      ApkDownloadManager downloadManager) {
    // Plain field assignment compiles only if the field is visible from this package, so neither
    // field can be private.
    instance.downloadManager = downloadManager;
  }

  public static void injectNotificationManager(DownloadService instance,
      DownloadNotificationManager notificationManager) {
    instance.notificationManager = notificationManager;
  }
}
