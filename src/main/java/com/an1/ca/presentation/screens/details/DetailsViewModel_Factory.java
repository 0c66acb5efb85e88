/*
 * Constructs DetailsViewModel for Dagger from eleven dependencies: eight use cases plus an APK
 * download manager, a package-install checker and an ads manager. The constructor and create()
 * only store one provider per dependency. get() resolves all eleven and passes them by position to
 * newInstance(), which calls the view model's constructor. Every argument has a different type, so
 * a mix-up in that order fails to compile instead of wiring the wrong object.
 */
package com.an1.ca.presentation.screens.details;

import com.an1.ca.core.ads.UnityAdsManager;
import com.an1.ca.core.network.ApkDownloadManager;
import com.an1.ca.core.util.PackageInstallChecker;
import com.an1.ca.domain.usecase.DownloadUseCase;
import com.an1.ca.domain.usecase.GetCategoriesUseCase;
import com.an1.ca.domain.usecase.GetPostByIdUseCase;
import com.an1.ca.domain.usecase.GetPostBySlugUseCase;
import com.an1.ca.domain.usecase.GetPostsByCategoryUseCase;
import com.an1.ca.domain.usecase.GetRelatedAppsUseCase;
import com.an1.ca.domain.usecase.IsFavoriteUseCase;
import com.an1.ca.domain.usecase.ToggleFavoriteUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DetailsViewModel_Factory implements Factory<DetailsViewModel> {
  /**
   * These fields mirror the constructor parameters one to one, in the order get() reads them.
   */
  private final Provider<GetPostByIdUseCase> getPostByIdUseCaseProvider;

  private final Provider<GetPostBySlugUseCase> getPostBySlugUseCaseProvider;

  private final Provider<GetRelatedAppsUseCase> getRelatedAppsUseCaseProvider;

  private final Provider<GetPostsByCategoryUseCase> getPostsByCategoryUseCaseProvider;

  private final Provider<ToggleFavoriteUseCase> toggleFavoriteUseCaseProvider;

  private final Provider<IsFavoriteUseCase> isFavoriteUseCaseProvider;

  private final Provider<GetCategoriesUseCase> getCategoriesUseCaseProvider;

  private final Provider<DownloadUseCase> downloadUseCaseProvider;

  /**
   * The last three providers hold core services rather than use cases; they are resolved the same
   * way as the others.
   */
  private final Provider<ApkDownloadManager> apkDownloadManagerProvider;

  private final Provider<PackageInstallChecker> packageInstallCheckerProvider;

  /**
   * Supplies the ads manager; like every provider here, it is read once per get() call.
   */
  private final Provider<UnityAdsManager> unityAdsManagerProvider;

  /**
   * The argument order here, in create() and in newInstance() is the same. Adding a dependency
   * means adding it at each of these places and in get().
   */
  public DetailsViewModel_Factory(Provider<GetPostByIdUseCase> getPostByIdUseCaseProvider,
      Provider<GetPostBySlugUseCase> getPostBySlugUseCaseProvider,
      Provider<GetRelatedAppsUseCase> getRelatedAppsUseCaseProvider,
      Provider<GetPostsByCategoryUseCase> getPostsByCategoryUseCaseProvider,
      Provider<ToggleFavoriteUseCase> toggleFavoriteUseCaseProvider,
      Provider<IsFavoriteUseCase> isFavoriteUseCaseProvider,
      Provider<GetCategoriesUseCase> getCategoriesUseCaseProvider,
      Provider<DownloadUseCase> downloadUseCaseProvider,
      Provider<ApkDownloadManager> apkDownloadManagerProvider,
      Provider<PackageInstallChecker> packageInstallCheckerProvider,
      Provider<UnityAdsManager> unityAdsManagerProvider) {
    this.getPostByIdUseCaseProvider = getPostByIdUseCaseProvider;
    this.getPostBySlugUseCaseProvider = getPostBySlugUseCaseProvider;
    this.getRelatedAppsUseCaseProvider = getRelatedAppsUseCaseProvider;
    this.getPostsByCategoryUseCaseProvider = getPostsByCategoryUseCaseProvider;
    this.toggleFavoriteUseCaseProvider = toggleFavoriteUseCaseProvider;
    this.isFavoriteUseCaseProvider = isFavoriteUseCaseProvider;
    this.getCategoriesUseCaseProvider = getCategoriesUseCaseProvider;
    this.downloadUseCaseProvider = downloadUseCaseProvider;
    this.apkDownloadManagerProvider = apkDownloadManagerProvider;
    this.packageInstallCheckerProvider = packageInstallCheckerProvider;
    this.unityAdsManagerProvider = unityAdsManagerProvider;
  }

  @Override
  public DetailsViewModel get() {
    // All eleven providers are resolved on every call before the constructor runs, so the view
    // model is handed finished dependencies. An exception from any provider aborts construction,
    // and no view model is returned.
    return newInstance(getPostByIdUseCaseProvider.get(), getPostBySlugUseCaseProvider.get(), getRelatedAppsUseCaseProvider.get(), getPostsByCategoryUseCaseProvider.get(), toggleFavoriteUseCaseProvider.get(), isFavoriteUseCaseProvider.get(), getCategoriesUseCaseProvider.get(), downloadUseCaseProvider.get(), apkDownloadManagerProvider.get(), packageInstallCheckerProvider.get(), unityAdsManagerProvider.get());
  }

  public static DetailsViewModel_Factory create(
      Provider<GetPostByIdUseCase> getPostByIdUseCaseProvider,
      Provider<GetPostBySlugUseCase> getPostBySlugUseCaseProvider,
      Provider<GetRelatedAppsUseCase> getRelatedAppsUseCaseProvider,
      Provider<GetPostsByCategoryUseCase> getPostsByCategoryUseCaseProvider,
      Provider<ToggleFavoriteUseCase> toggleFavoriteUseCaseProvider,
      Provider<IsFavoriteUseCase> isFavoriteUseCaseProvider,
      Provider<GetCategoriesUseCase> getCategoriesUseCaseProvider,
      Provider<DownloadUseCase> downloadUseCaseProvider,
      Provider<ApkDownloadManager> apkDownloadManagerProvider,
      Provider<PackageInstallChecker> packageInstallCheckerProvider,
      Provider<UnityAdsManager> unityAdsManagerProvider) {
    // Only wraps the providers; nothing is resolved until get() is called.
    return new DetailsViewModel_Factory(getPostByIdUseCaseProvider, getPostBySlugUseCaseProvider, getRelatedAppsUseCaseProvider, getPostsByCategoryUseCaseProvider, toggleFavoriteUseCaseProvider, isFavoriteUseCaseProvider, getCategoriesUseCaseProvider, downloadUseCaseProvider, apkDownloadManagerProvider, packageInstallCheckerProvider, unityAdsManagerProvider);
  }

  /**
   * Builds the view model without providers, for callers that already hold each dependency; the
   * parameters follow the constructor's order exactly.
   */
  public static DetailsViewModel newInstance(GetPostByIdUseCase getPostByIdUseCase,
      GetPostBySlugUseCase getPostBySlugUseCase, GetRelatedAppsUseCase getRelatedAppsUseCase,
      GetPostsByCategoryUseCase getPostsByCategoryUseCase,
      ToggleFavoriteUseCase toggleFavoriteUseCase, IsFavoriteUseCase isFavoriteUseCase,
      GetCategoriesUseCase getCategoriesUseCase, DownloadUseCase downloadUseCase,
      ApkDownloadManager apkDownloadManager, PackageInstallChecker packageInstallChecker,
      UnityAdsManager unityAdsManager) {
    // Each call returns a new view model, and this class keeps no reference to it.
    return new DetailsViewModel(getPostByIdUseCase, getPostBySlugUseCase, getRelatedAppsUseCase, getPostsByCategoryUseCase, toggleFavoriteUseCase, isFavoriteUseCase, getCategoriesUseCase, downloadUseCase, apkDownloadManager, packageInstallChecker, unityAdsManager);
  }
}
