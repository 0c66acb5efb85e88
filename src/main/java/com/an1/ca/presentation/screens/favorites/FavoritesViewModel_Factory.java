/*
 * Builds FavoritesViewModel objects from three providers, one for each of its use cases. Storing
 * the providers resolves nothing. Every get() call pulls one instance from each provider and
 * passes all three to newInstance, the single call site of the view model's constructor. Whether
 * repeated calls share use case instances depends on how those providers are bound, not on this
 * class. create is a static route to the same factory.
 */
package com.an1.ca.presentation.screens.favorites;

import com.an1.ca.domain.usecase.GetFavoritesUseCase;
import com.an1.ca.domain.usecase.ObserveFavoritesUseCase;
import com.an1.ca.domain.usecase.ToggleFavoriteUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FavoritesViewModel_Factory implements Factory<FavoritesViewModel> {
  private final Provider<GetFavoritesUseCase> getFavoritesUseCaseProvider;

  private final Provider<ObserveFavoritesUseCase> observeFavoritesUseCaseProvider;

  private final Provider<ToggleFavoriteUseCase> toggleFavoriteUseCaseProvider;

  public FavoritesViewModel_Factory(Provider<GetFavoritesUseCase> getFavoritesUseCaseProvider,
      Provider<ObserveFavoritesUseCase> observeFavoritesUseCaseProvider,
      Provider<ToggleFavoriteUseCase> toggleFavoriteUseCaseProvider) {
    this.getFavoritesUseCaseProvider = getFavoritesUseCaseProvider;
    this.observeFavoritesUseCaseProvider = observeFavoritesUseCaseProvider;
    this.toggleFavoriteUseCaseProvider = toggleFavoriteUseCaseProvider;
  }

  @Override
  public FavoritesViewModel get() {
    // Arguments are evaluated left to right, so the get, observe and toggle providers are asked in
    // that order. An exception from any of them stops construction before later providers run.
    return newInstance(getFavoritesUseCaseProvider.get(), observeFavoritesUseCaseProvider.get(), toggleFavoriteUseCaseProvider.get());
  }

  public static FavoritesViewModel_Factory create(
      Provider<GetFavoritesUseCase> getFavoritesUseCaseProvider,
      Provider<ObserveFavoritesUseCase> observeFavoritesUseCaseProvider,
      Provider<ToggleFavoriteUseCase> toggleFavoriteUseCaseProvider) {
    return new FavoritesViewModel_Factory(getFavoritesUseCaseProvider, observeFavoritesUseCaseProvider, toggleFavoriteUseCaseProvider);
  }

  /**
   * Takes dependencies that are already resolved, so a caller holding concrete use cases can build
   * the view model without any providers.
   */
  public static FavoritesViewModel newInstance(GetFavoritesUseCase getFavoritesUseCase,
      ObserveFavoritesUseCase observeFavoritesUseCase,
      ToggleFavoriteUseCase toggleFavoriteUseCase) {
    return new FavoritesViewModel(getFavoritesUseCase, observeFavoritesUseCase, toggleFavoriteUseCase);
  }
}
