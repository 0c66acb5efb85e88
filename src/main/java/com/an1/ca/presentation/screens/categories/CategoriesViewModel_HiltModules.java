package com.an1.ca.presentation.screens.categories;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CategoriesViewModel_HiltModules {
  private CategoriesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Registers the view model in the ViewModel map under a lazily loaded class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(CategoriesViewModel.class)
    public abstract ViewModel binds(CategoriesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Records the same key in a separate map, and the value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(CategoriesViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
