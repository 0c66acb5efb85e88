/*
 * Builds SettingsViewModel instances for Dagger. The constructor only stores four providers. Each
 * get() call pulls one value from every provider and passes them to newInstance, which calls the
 * SettingsViewModel constructor. create is a static alternative to the constructor, and
 * newInstance lets a caller that already holds the four dependencies skip the providers.
 */
package com.an1.ca.presentation.screens.settings;

import com.an1.ca.data.local.preferences.PreferencesManager;
import com.an1.ca.domain.usecase.ClearCacheUseCase;
import com.an1.ca.domain.usecase.GetThemeModeUseCase;
import com.an1.ca.domain.usecase.SetThemeModeUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  // Providers are held unresolved until get(), so nothing is looked up when the factory itself is
  // built.
  private final Provider<GetThemeModeUseCase> getThemeModeUseCaseProvider;

  private final Provider<SetThemeModeUseCase> setThemeModeUseCaseProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<ClearCacheUseCase> clearCacheUseCaseProvider;

  public SettingsViewModel_Factory(Provider<GetThemeModeUseCase> getThemeModeUseCaseProvider,
      Provider<SetThemeModeUseCase> setThemeModeUseCaseProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<ClearCacheUseCase> clearCacheUseCaseProvider) {
    this.getThemeModeUseCaseProvider = getThemeModeUseCaseProvider;
    this.setThemeModeUseCaseProvider = setThemeModeUseCaseProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.clearCacheUseCaseProvider = clearCacheUseCaseProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Each call asks all four providers again, so whether view models share dependencies depends
    // on how those providers are scoped. The argument order must match newInstance's parameters.
    return newInstance(getThemeModeUseCaseProvider.get(), setThemeModeUseCaseProvider.get(), preferencesManagerProvider.get(), clearCacheUseCaseProvider.get());
  }

  public static SettingsViewModel_Factory create(
      Provider<GetThemeModeUseCase> getThemeModeUseCaseProvider,
      Provider<SetThemeModeUseCase> setThemeModeUseCaseProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<ClearCacheUseCase> clearCacheUseCaseProvider) {
    return new SettingsViewModel_Factory(getThemeModeUseCaseProvider, setThemeModeUseCaseProvider, preferencesManagerProvider, clearCacheUseCaseProvider);
  }

  // Parameter order follows the SettingsViewModel constructor: theme getter, theme setter,
  // preferences manager, cache clearer.
  public static SettingsViewModel newInstance(GetThemeModeUseCase getThemeModeUseCase,
      SetThemeModeUseCase setThemeModeUseCase, PreferencesManager preferencesManager,
      ClearCacheUseCase clearCacheUseCase) {
    return new SettingsViewModel(getThemeModeUseCase, setThemeModeUseCase, preferencesManager, clearCacheUseCase);
  }
}
