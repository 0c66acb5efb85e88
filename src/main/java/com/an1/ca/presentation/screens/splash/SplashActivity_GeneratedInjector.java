/*
 * Declares the one hook through which a SplashActivity receives its injected fields.
 */
package com.an1.ca.presentation.screens.splash;

public interface SplashActivity_GeneratedInjector {
  void injectSplashActivity(SplashActivity splashActivity);
}
