/*
 * Takes the "file_path" extra from a broadcast and passes it to an ApkInstaller built on the
 * application context, and ignores a missing or blank path.
 */
package com.an1.ca.core.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

class ApkInstallReceiver : BroadcastReceiver() {
    
    override fun onReceive(context: Context, intent: Intent) {
        val filePath = intent.getStringExtra("file_path")
        Log.d("ApkInstallReceiver", "Received request to install APK from notification: $filePath")
        
        if (!filePath.isNullOrBlank()) {
            val appContext = context.applicationContext
            val apkInstaller = ApkInstaller(appContext)
            apkInstaller.installApk(filePath)
        }
    }
}
