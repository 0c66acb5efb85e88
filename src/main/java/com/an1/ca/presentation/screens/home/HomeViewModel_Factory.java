/*
 * Builds HomeViewModel objects from providers for the home data, home posts and posts-by-category
 * use cases. The providers are stored unresolved. Each get() call resolves all three afresh and
 * passes them to newInstance, which is the only place the constructor runs. create and newInstance
 * let callers build the factory or the view model without an instance of this class.
 */
package com.an1.ca.presentation.screens.home;

import com.an1.ca.domain.usecase.GetHomeDataUseCase;
import com.an1.ca.domain.usecase.GetHomePostsUseCase;
import com.an1.ca.domain.usecase.GetPostsByCategoryUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<GetHomeDataUseCase> getHomeDataUseCaseProvider;

  private final Provider<GetHomePostsUseCase> getHomePostsUseCaseProvider;

  private final Provider<GetPostsByCategoryUseCase> getPostsByCategoryUseCaseProvider;

  public HomeViewModel_Factory(Provider<GetHomeDataUseCase> getHomeDataUseCaseProvider,
      Provider<GetHomePostsUseCase> getHomePostsUseCaseProvider,
      Provider<GetPostsByCategoryUseCase> getPostsByCategoryUseCaseProvider) {
    this.getHomeDataUseCaseProvider = getHomeDataUseCaseProvider;
    this.getHomePostsUseCaseProvider = getHomePostsUseCaseProvider;
    this.getPostsByCategoryUseCaseProvider = getPostsByCategoryUseCaseProvider;
  }

  @Override
  public HomeViewModel get() {
    // The three providers are queried left to right, one call each. If one fails, the view model
    // is not created and the later providers are skipped.
    return newInstance(getHomeDataUseCaseProvider.get(), getHomePostsUseCaseProvider.get(), getPostsByCategoryUseCaseProvider.get());
  }

  public static HomeViewModel_Factory create(
      Provider<GetHomeDataUseCase> getHomeDataUseCaseProvider,
      Provider<GetHomePostsUseCase> getHomePostsUseCaseProvider,
      Provider<GetPostsByCategoryUseCase> getPostsByCategoryUseCaseProvider) {
    return new HomeViewModel_Factory(getHomeDataUseCaseProvider, getHomePostsUseCaseProvider, getPostsByCategoryUseCaseProvider);
  }

  /**
   * The parameters are three distinct types, so if their order does not match HomeViewModel's
   * constructor, the code fails to compile rather than wiring the wrong use case.
   */
  public static HomeViewModel newInstance(GetHomeDataUseCase getHomeDataUseCase,
      GetHomePostsUseCase getHomePostsUseCase, GetPostsByCategoryUseCase getPostsByCategoryUseCase) {
    return new HomeViewModel(getHomeDataUseCase, getHomePostsUseCase, getPostsByCategoryUseCase);
  }
}
