/*
 * Lets Dagger construct CategoriesViewModel from two use-case providers. The constructor or
 * create() stores both, get() resolves them together, and newInstance() receives them in the same
 * order and calls the view model's constructor.
 */
package com.an1.ca.presentation.screens.categories;

import com.an1.ca.domain.usecase.GetCategoriesUseCase;
import com.an1.ca.domain.usecase.GetPostsByCategoryUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CategoriesViewModel_Factory implements Factory<CategoriesViewModel> {
  private final Provider<GetCategoriesUseCase> getCategoriesUseCaseProvider;

  private final Provider<GetPostsByCategoryUseCase> getPostsByCategoryUseCaseProvider;

  public CategoriesViewModel_Factory(
      Provider<GetCategoriesUseCase> getCategoriesUseCaseProvider,
      Provider<GetPostsByCategoryUseCase> getPostsByCategoryUseCaseProvider) {
    this.getCategoriesUseCaseProvider = getCategoriesUseCaseProvider;
    this.getPostsByCategoryUseCaseProvider = getPostsByCategoryUseCaseProvider;
  }

  @Override
  public CategoriesViewModel get() {
    // Both providers are resolved on every get(), before the view model exists, so each view model
    // receives whatever those bindings return at that moment.
    return newInstance(getCategoriesUseCaseProvider.get(), getPostsByCategoryUseCaseProvider.get());
  }

  public static CategoriesViewModel_Factory create(
      Provider<GetCategoriesUseCase> getCategoriesUseCaseProvider,
      Provider<GetPostsByCategoryUseCase> getPostsByCategoryUseCaseProvider) {
    return new CategoriesViewModel_Factory(getCategoriesUseCaseProvider, getPostsByCategoryUseCaseProvider);
  }

  /**
   * The parameter order matches the view model's constructor. Callers outside the graph can use
   * this to build one from use cases they already hold.
   */
  public static CategoriesViewModel newInstance(GetCategoriesUseCase getCategoriesUseCase,
      GetPostsByCategoryUseCase getPostsByCategoryUseCase) {
    return new CategoriesViewModel(getCategoriesUseCase, getPostsByCategoryUseCase);
  }
}
