/*
 * Declares one method that fills the dependencies of a DownloadService.
 */
package com.an1.ca.core.network;

public interface DownloadService_GeneratedInjector {
  void injectDownloadService(DownloadService downloadService);
}
