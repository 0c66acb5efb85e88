/*
 * Reports whether a package is installed by asking PackageManager for its info and treating a
 * successful lookup as installed; a null or blank name returns false without any lookup.
 */
package com.an1.ca.core.util

import android.content.Context
import android.content.pm.PackageManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PackageInstallChecker @Inject constructor(
    @ApplicationContext private val context: Context
) {
    fun isPackageInstalled(packageName: String?): Boolean {
        if (packageName.isNullOrBlank()) return false
        return try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                context.packageManager.getPackageInfo(packageName, android.content.pm.PackageManager.PackageInfoFlags.of(0))
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getPackageInfo(packageName, 0)
            }
            true
        } catch (e: PackageManager.NameNotFoundException) {
            // NameNotFoundException is the normal "not installed" answer; any other error is
            // logged and also gives false, so the method never throws.
            false
        } catch (e: Exception) {
            android.util.Log.e("PackageInstallChecker", "Error checking if package is installed: $packageName", e)
            false
        }
    }
}
