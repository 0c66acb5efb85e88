/*
 * Supplies SearchPostsUseCase to Dagger: the constructor stores a PostRepository provider, and
 * get() resolves it once per call and passes it to newInstance(), which just invokes the use
 * case's constructor.
 */
package com.an1.ca.domain.usecase;

import com.an1.ca.domain.repository.PostRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchPostsUseCase_Factory implements Factory<SearchPostsUseCase> {
  private final Provider<PostRepository> repositoryProvider;

  public SearchPostsUseCase_Factory(Provider<PostRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SearchPostsUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  /**
   * Static alternative to the constructor; it only wraps the given provider.
   */
  public static SearchPostsUseCase_Factory create(Provider<PostRepository> repositoryProvider) {
    return new SearchPostsUseCase_Factory(repositoryProvider);
  }

  public static SearchPostsUseCase newInstance(PostRepository repository) {
    return new SearchPostsUseCase(repository);
  }
}
