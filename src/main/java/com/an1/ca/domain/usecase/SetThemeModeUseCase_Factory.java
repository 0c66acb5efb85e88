/*
 * Builds SetThemeModeUseCase for Dagger from a PreferencesManager provider: get() resolves the
 * provider and forwards the manager to newInstance(), which calls the use case's constructor.
 */
package com.an1.ca.domain.usecase;

import com.an1.ca.data.local.preferences.PreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetThemeModeUseCase_Factory implements Factory<SetThemeModeUseCase> {
  private final Provider<PreferencesManager> preferencesManagerProvider;

  public SetThemeModeUseCase_Factory(Provider<PreferencesManager> preferencesManagerProvider) {
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  @Override
  public SetThemeModeUseCase get() {
    // Each call yields a distinct use case object. Any sharing of the preferences manager comes
    // from that manager's own binding, not from this factory.
    return newInstance(preferencesManagerProvider.get());
  }

  public static SetThemeModeUseCase_Factory create(
      Provider<PreferencesManager> preferencesManagerProvider) {
    return new SetThemeModeUseCase_Factory(preferencesManagerProvider);
  }

  public static SetThemeModeUseCase newInstance(PreferencesManager preferencesManager) {
    return new SetThemeModeUseCase(preferencesManager);
  }
}
