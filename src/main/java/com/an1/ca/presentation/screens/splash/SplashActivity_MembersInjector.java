/*
 * Fills SplashActivity's okHttpClient and apkInstaller fields. injectMembers fetches one value
 * from each stored provider and assigns it through the static inject methods. Those methods can
 * also be called directly with ready values. Because the fields are assigned directly, they must
 * be non-private and visible from this package.
 */
package com.an1.ca.presentation.screens.splash;

import com.an1.ca.core.util.ApkInstaller;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<ApkInstaller> apkInstallerProvider;

  public SplashActivity_MembersInjector(Provider<OkHttpClient> okHttpClientProvider,
      Provider<ApkInstaller> apkInstallerProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.apkInstallerProvider = apkInstallerProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<OkHttpClient> okHttpClientProvider, Provider<ApkInstaller> apkInstallerProvider) {
    return new SplashActivity_MembersInjector(okHttpClientProvider, apkInstallerProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // Each call re-reads both providers, so injecting the same activity twice overwrites both
    // fields.
    injectOkHttpClient(instance, okHttpClientProvider.get());
    injectApkInstaller(instance, apkInstallerProvider.get());
  }

  public static void injectOkHttpClient(SplashActivity instance, OkHttpClient okHttpClient) {
    instance.okHttpClient = okHttpClient;
  }

  public static void injectApkInstaller(SplashActivity instance, ApkInstaller apkInstaller) {
    instance.apkInstaller = apkInstaller;
  }
}
