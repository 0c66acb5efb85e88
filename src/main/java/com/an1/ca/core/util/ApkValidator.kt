/*
 * Checks that a downloaded file is a readable APK and returns its package name, version name and
 * version code. Cheap file checks run first: path, existence, non-zero length and then the .apk
 * suffix. The first check that fails returns a Failure. Only after all of them pass does
 * PackageManager parse the archive, using the flags-object overload on Android 13 and later and
 * the int overload before that. Any exception while parsing becomes a Failure with a generic
 * message, so callers always get a ValidationResult rather than an exception.
 */
package com.an1.ca.core.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ApkValidator @Inject constructor(
    @ApplicationContext private val context: Context
) {
    /**
     * Validates if the file at [filePath] is a valid APK.
     * Uses PackageManager.getPackageArchiveInfo to try parsing the APK.
     */
    fun validateApk(filePath: String?): ValidationResult {
        if (filePath.isNullOrBlank()) return ValidationResult.Failure("Invalid file path")
        
        val file = File(filePath)
        if (!file.exists()) return ValidationResult.Failure("File does not exist")
        // A zero-length file is reported as an empty download, with a message separate from the
        // one for a missing file.
        if (file.length() == 0L) return ValidationResult.Failure("Downloaded file is empty")
        
        // Basic sanity check on the extension
        if (!filePath.endsWith(".apk", ignoreCase = true)) {
            return ValidationResult.Failure("Invalid file extension (must be .apk)")
        }

        return try {
            val pm: PackageManager = context.packageManager
            val packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                pm.getPackageArchiveInfo(filePath, PackageManager.PackageInfoFlags.of(0))
            } else {
                @Suppress("DEPRECATION")
                pm.getPackageArchiveInfo(filePath, 0)
            }
            
            // A null result means the archive could not be read as a package, and it gets a
            // different message from the one for an exception thrown while parsing.
            if (packageInfo != null) {
                val pkgName = packageInfo.packageName
                if (!pkgName.isNullOrBlank()) {
                    val versionName = packageInfo.versionName ?: "Unknown"
                    // longVersionCode exists only from API 28, so older devices widen the int
                    // versionCode and Success always carries a Long.
                    val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        packageInfo.longVersionCode
                    } else {
                        @Suppress("DEPRECATION")
                        packageInfo.versionCode.toLong()
                    }
                    ValidationResult.Success(
                        packageName = pkgName,
                        versionName = versionName,
                        versionCode = versionCode
                    )
                } else {
                    ValidationResult.Failure("Could not parse package name from APK.")
                }
            } else {
                ValidationResult.Failure("The downloaded file is not a valid APK.")
            }
        } catch (e: Exception) {
            Log.e("ApkValidator", "Failed to parse APK package info", e)
            ValidationResult.Failure("Failed to read APK metadata. File might be corrupted.")
        }
    }
}
