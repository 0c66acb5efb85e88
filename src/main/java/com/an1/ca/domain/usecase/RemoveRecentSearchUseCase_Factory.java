/*
 * Creates RemoveRecentSearchUseCase objects for the dependency graph, taking their PostRepository
 * from a provider captured at construction.
 */
package com.an1.ca.domain.usecase;

import com.an1.ca.domain.repository.PostRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoveRecentSearchUseCase_Factory implements Factory<RemoveRecentSearchUseCase> {
  private final Provider<PostRepository> repositoryProvider;

  public RemoveRecentSearchUseCase_Factory(Provider<PostRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RemoveRecentSearchUseCase get() {
    // The repository is looked up here, when the call is made, so building the factory does not
    // yet create a repository.
    return newInstance(repositoryProvider.get());
  }

  public static RemoveRecentSearchUseCase_Factory create(
      Provider<PostRepository> repositoryProvider) {
    return new RemoveRecentSearchUseCase_Factory(repositoryProvider);
  }

  public static RemoveRecentSearchUseCase newInstance(PostRepository repository) {
    return new RemoveRecentSearchUseCase(repository);
  }
}
