/*
 * Builds DownloadsViewModel objects for the dependency graph from three providers, one for each
 * constructor argument. The constructor only keeps the providers, so nothing is resolved until
 * get() runs. Each get() call resolves all three again and hands them to newInstance, the one
 * place that calls the view model's constructor. create is a static route to the same factory.
 */
package com.an1.ca.presentation.screens.downloads;

import com.an1.ca.core.network.ApkDownloadManager;
import com.an1.ca.core.util.PackageInstallChecker;
import com.an1.ca.domain.usecase.DownloadUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DownloadsViewModel_Factory implements Factory<DownloadsViewModel> {
  private final Provider<DownloadUseCase> downloadUseCaseProvider;

  private final Provider<ApkDownloadManager> apkDownloadManagerProvider;

  private final Provider<PackageInstallChecker> packageInstallCheckerProvider;

  public DownloadsViewModel_Factory(Provider<DownloadUseCase> downloadUseCaseProvider,
      Provider<ApkDownloadManager> apkDownloadManagerProvider,
      Provider<PackageInstallChecker> packageInstallCheckerProvider) {
    this.downloadUseCaseProvider = downloadUseCaseProvider;
    this.apkDownloadManagerProvider = apkDownloadManagerProvider;
    this.packageInstallCheckerProvider = packageInstallCheckerProvider;
  }

  @Override
  public DownloadsViewModel get() {
    // Java evaluates arguments left to right, so the use case provider is asked first, then the
    // download manager, then the install checker. If any provider throws, the later ones are not
    // asked and no view model is built.
    return newInstance(downloadUseCaseProvider.get(), apkDownloadManagerProvider.get(), packageInstallCheckerProvider.get());
  }

  public static DownloadsViewModel_Factory create(
      Provider<DownloadUseCase> downloadUseCaseProvider,
      Provider<ApkDownloadManager> apkDownloadManagerProvider,
      Provider<PackageInstallChecker> packageInstallCheckerProvider) {
    return new DownloadsViewModel_Factory(downloadUseCaseProvider, apkDownloadManagerProvider, packageInstallCheckerProvider);
  }

  public static DownloadsViewModel newInstance(DownloadUseCase downloadUseCase,
      ApkDownloadManager apkDownloadManager, PackageInstallChecker packageInstallChecker) {
    return new DownloadsViewModel(downloadUseCase, apkDownloadManager, packageInstallChecker);
  }
}
