/*
 * Supplies ObserveFavoritesUseCase instances to Dagger by pairing a PostRepository provider with
 * the use case's constructor. create() wraps the provider, and get() looks up the repository and
 * hands it to newInstance().
 */
package com.an1.ca.domain.usecase;

import com.an1.ca.domain.repository.PostRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ObserveFavoritesUseCase_Factory implements Factory<ObserveFavoritesUseCase> {
  private final Provider<PostRepository> repositoryProvider;

  public ObserveFavoritesUseCase_Factory(Provider<PostRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ObserveFavoritesUseCase get() {
    // Builds a new use case on each call; nothing here caches the result.
    return newInstance(repositoryProvider.get());
  }

  public static ObserveFavoritesUseCase_Factory create(
      Provider<PostRepository> repositoryProvider) {
    return new ObserveFavoritesUseCase_Factory(repositoryProvider);
  }

  public static ObserveFavoritesUseCase newInstance(PostRepository repository) {
    return new ObserveFavoritesUseCase(repository);
  }
}
