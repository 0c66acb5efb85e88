/*
 * Builds SearchViewModel objects from six providers that cover post search, the recent-search list
 * and popular posts. The constructor and create only store providers, so building the factory
 * triggers no use case creation. Each get() resolves every provider once, in declaration order,
 * and forwards the results to newInstance, the sole caller of the view model's constructor. Adding
 * or removing a constructor dependency means changing the fields, both constructors, create, get
 * and newInstance together.
 */
package com.an1.ca.presentation.screens.search;

import com.an1.ca.domain.usecase.AddRecentSearchUseCase;
import com.an1.ca.domain.usecase.ClearRecentSearchesUseCase;
import com.an1.ca.domain.usecase.GetPopularPostsUseCase;
import com.an1.ca.domain.usecase.GetRecentSearchesUseCase;
import com.an1.ca.domain.usecase.RemoveRecentSearchUseCase;
import com.an1.ca.domain.usecase.SearchPostsUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchViewModel_Factory implements Factory<SearchViewModel> {
  private final Provider<SearchPostsUseCase> searchPostsUseCaseProvider;

  private final Provider<GetRecentSearchesUseCase> getRecentSearchesUseCaseProvider;

  private final Provider<AddRecentSearchUseCase> addRecentSearchUseCaseProvider;

  private final Provider<RemoveRecentSearchUseCase> removeRecentSearchUseCaseProvider;

  private final Provider<ClearRecentSearchesUseCase> clearRecentSearchesUseCaseProvider;

  private final Provider<GetPopularPostsUseCase> getPopularPostsUseCaseProvider;

  /**
   * Keeps references only; no provider is called here, so a failing dependency surfaces at get()
   * time instead.
   */
  public SearchViewModel_Factory(Provider<SearchPostsUseCase> searchPostsUseCaseProvider,
      Provider<GetRecentSearchesUseCase> getRecentSearchesUseCaseProvider,
      Provider<AddRecentSearchUseCase> addRecentSearchUseCaseProvider,
      Provider<RemoveRecentSearchUseCase> removeRecentSearchUseCaseProvider,
      Provider<ClearRecentSearchesUseCase> clearRecentSearchesUseCaseProvider,
      Provider<GetPopularPostsUseCase> getPopularPostsUseCaseProvider) {
    this.searchPostsUseCaseProvider = searchPostsUseCaseProvider;
    this.getRecentSearchesUseCaseProvider = getRecentSearchesUseCaseProvider;
    this.addRecentSearchUseCaseProvider = addRecentSearchUseCaseProvider;
    this.removeRecentSearchUseCaseProvider = removeRecentSearchUseCaseProvider;
    this.clearRecentSearchesUseCaseProvider = clearRecentSearchesUseCaseProvider;
    this.getPopularPostsUseCaseProvider = getPopularPostsUseCaseProvider;
  }

  @Override
  public SearchViewModel get() {
    // Java evaluates these six arguments left to right: search posts, then get, add, remove and
    // clear recent searches, then popular posts. The first provider that throws aborts the call,
    // so later providers are not asked and no SearchViewModel exists. Whether a second get()
    // returns new or shared use cases depends on the providers' own bindings.
    return newInstance(searchPostsUseCaseProvider.get(), getRecentSearchesUseCaseProvider.get(), addRecentSearchUseCaseProvider.get(), removeRecentSearchUseCaseProvider.get(), clearRecentSearchesUseCaseProvider.get(), getPopularPostsUseCaseProvider.get());
  }

  public static SearchViewModel_Factory create(
      Provider<SearchPostsUseCase> searchPostsUseCaseProvider,
      Provider<GetRecentSearchesUseCase> getRecentSearchesUseCaseProvider,
      Provider<AddRecentSearchUseCase> addRecentSearchUseCaseProvider,
      Provider<RemoveRecentSearchUseCase> removeRecentSearchUseCaseProvider,
      Provider<ClearRecentSearchesUseCase> clearRecentSearchesUseCaseProvider,
      Provider<GetPopularPostsUseCase> getPopularPostsUseCaseProvider) {
    return new SearchViewModel_Factory(searchPostsUseCaseProvider, getRecentSearchesUseCaseProvider, addRecentSearchUseCaseProvider, removeRecentSearchUseCaseProvider, clearRecentSearchesUseCaseProvider, getPopularPostsUseCaseProvider);
  }

  /**
   * Builds the view model directly from resolved use cases, bypassing providers. All six parameter
   * types differ, so a mismatch with SearchViewModel's constructor order is caught when compiling.
   */
  public static SearchViewModel newInstance(SearchPostsUseCase searchPostsUseCase,
      GetRecentSearchesUseCase getRecentSearchesUseCase,
      AddRecentSearchUseCase addRecentSearchUseCase,
      RemoveRecentSearchUseCase removeRecentSearchUseCase,
      ClearRecentSearchesUseCase clearRecentSearchesUseCase,
      GetPopularPostsUseCase getPopularPostsUseCase) {
    return new SearchViewModel(searchPostsUseCase, getRecentSearchesUseCase, addRecentSearchUseCase, removeRecentSearchUseCase, clearRecentSearchesUseCase, getPopularPostsUseCase);
  }
}
