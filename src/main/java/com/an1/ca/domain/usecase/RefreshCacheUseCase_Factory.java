/*
 * Lets Dagger build RefreshCacheUseCase: get() pulls a PostRepository from the stored provider and
 * constructs the use case with it. The static newInstance() builds one from a repository the
 * caller already holds.
 */
package com.an1.ca.domain.usecase;

import com.an1.ca.domain.repository.PostRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RefreshCacheUseCase_Factory implements Factory<RefreshCacheUseCase> {
  private final Provider<PostRepository> repositoryProvider;

  public RefreshCacheUseCase_Factory(Provider<PostRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RefreshCacheUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  public static RefreshCacheUseCase_Factory create(Provider<PostRepository> repositoryProvider) {
    return new RefreshCacheUseCase_Factory(repositoryProvider);
  }

  /**
   * Skips the provider entirely, so callers must pass the repository themselves.
   */
  public static RefreshCacheUseCase newInstance(PostRepository repository) {
    return new RefreshCacheUseCase(repository);
  }
}
