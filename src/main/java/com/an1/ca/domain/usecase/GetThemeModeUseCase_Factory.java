/*
 * Builds GetThemeModeUseCase objects for Dagger: the factory keeps a provider of
 * PreferencesManager, and each get() resolves it and passes the manager to the use case's
 * constructor through newInstance().
 */
package com.an1.ca.domain.usecase;

import com.an1.ca.data.local.preferences.PreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetThemeModeUseCase_Factory implements Factory<GetThemeModeUseCase> {
  /**
   * This is read again on every get(). Whether the manager is shared depends on how its own
   * binding is scoped.
   */
  private final Provider<PreferencesManager> preferencesManagerProvider;

  public GetThemeModeUseCase_Factory(Provider<PreferencesManager> preferencesManagerProvider) {
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  @Override
  public GetThemeModeUseCase get() {
    return newInstance(preferencesManagerProvider.get());
  }

  public static GetThemeModeUseCase_Factory create(
      Provider<PreferencesManager> preferencesManagerProvider) {
    return new GetThemeModeUseCase_Factory(preferencesManagerProvider);
  }

  public static GetThemeModeUseCase newInstance(PreferencesManager preferencesManager) {
    return new GetThemeModeUseCase(preferencesManager);
  }
}
