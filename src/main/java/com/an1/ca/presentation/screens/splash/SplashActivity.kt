/*
 * Shows a splash screen while it checks for a newer app version, then either opens MainActivity or
 * guides the user through downloading and installing an APK. One Compose state value of type
 * SplashState drives the screen: it starts as Checking, becomes NoUpdate or UpdateAvailable after
 * the check, then Downloading with progress text, then Downloaded once a file path exists. The
 * injected OkHttpClient serves both the check and the download, and ApkInstaller receives the
 * saved path. Every move to the main screen goes through navigateToMain, which also finishes this
 * activity.
 */
package com.an1.ca.presentation.screens.splash

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.pm.PackageInfoCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.an1.ca.MainActivity
import com.an1.ca.core.util.ApkInstaller
import com.an1.ca.presentation.theme.AN1Theme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

@AndroidEntryPoint
class SplashActivity : ComponentActivity() {

    /**
     * Hilt fills both fields inside super.onCreate, so they are only read later, from the
     * coroutine and click callbacks.
     */
    @Inject lateinit var apkInstaller: ApkInstaller
    @Inject lateinit var okHttpClient: OkHttpClient

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before super.onCreate so the system splash hands over to this activity's own
        // content.
        val splashScreen = installSplashScreen()
        splashScreen.setKeepOnScreenCondition { false } // allows custom UI to render immediately

        super.onCreate(savedInstanceState)

        setContent {
            AN1Theme {
                // remember keeps the state across recompositions but not across recreation, so a
                // configuration change starts the check again from Checking.
                var state by remember { mutableStateOf<SplashState>(SplashState.Checking) }
                val scope = rememberCoroutineScope()
                val context = LocalContext.current

                // The Unit key makes the check run once each time this content enters composition,
                // not on every recomposition.
                LaunchedEffect(Unit) {
                    scope.launch {
                        val startTime = System.currentTimeMillis()
                        // A null result is treated the same as having no update.
                        val updateInfo = fetchUpdateInfo(okHttpClient)
                        
                        // Smooth 1.2s delay
                        val elapsed = System.currentTimeMillis() - startTime
                        // Pads the wait to at least 1200 ms: a check taking 400 ms leaves 800 ms
                        // to wait, while one taking 1500 ms gives -300, which is raised to 0.
                        val remainingDelay = (1200L - elapsed).coerceAtLeast(0L)
                        
                        // Only versions newer than the installed one count as an update
                        val installedVersion = PackageInfoCompat.getLongVersionCode(packageManager.getPackageInfo(packageName, 0))
                        // With installed code 12, a remote code of 13 shows the dialog, while 12
                        // or lower goes on to the main screen.
                        if (updateInfo != null && updateInfo.versionCode > installedVersion) {
                            if (remainingDelay > 0) delay(remainingDelay)
                            state = SplashState.UpdateAvailable(updateInfo)
                        } else {
                            if (remainingDelay > 0) delay(remainingDelay)
                            state = SplashState.NoUpdate
                            // The state is set to NoUpdate first, so the splash stays drawn until
                            // the activity finishes.
                            navigateToMain()
                        }
                    }
                }

                when (val currentState = state) {
                    is SplashState.Checking -> {
                        SplashScreenContent()
                    }
                    is SplashState.NoUpdate -> {
                        SplashScreenContent()
                    }
                    is SplashState.UpdateAvailable -> {
                        // On Update, a zeroed Downloading state shows the progress screen before
                        // the first callback. On success, the stored update code is reset to 0 and
                        // installation starts. On error, a toast appears and the state returns to
                        // this dialog, so the user can retry or skip.
                        UpdateDialogScreen(
                            updateInfo = currentState.updateInfo,
                            onUpdateClick = {
                                state = SplashState.Downloading(currentState.updateInfo, 0f, "0 KB/s", "0.0 MB")
                                
                                downloadUpdateApk(
                                    context = context,
                                    client = okHttpClient,
                                    downloadUrl = currentState.updateInfo.updateUrl,
                                    onProgress = { progressVal, speedStr, sizeStr ->
                                        state = SplashState.Downloading(currentState.updateInfo, progressVal, speedStr, sizeStr)
                                    },
                                    onSuccess = { path ->
                                        state = SplashState.Downloaded(currentState.updateInfo, path)
                                        
                                        // Clear the stored update version code
                                        getSharedPreferences("app_update_prefs", MODE_PRIVATE).edit()
                                            .putInt("update_version_code", 0).apply()
                                        
                                        // Start installing the downloaded APK
                                        apkInstaller.installApk(path)
                                    },
                                    onError = { errorMsg ->
                                        Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show()
                                        state = SplashState.UpdateAvailable(currentState.updateInfo)
                                    },
                                    scope = scope
                                )
                            },
                            onSkipClick = {
                                navigateToMain()
                            }
                        )
                    }
                    is SplashState.Downloading -> {
                        // This screen gets no callbacks, so the user cannot leave it until the
                        // download succeeds or fails.
                        DownloadingUpdateScreen(
                            updateInfo = currentState.updateInfo,
                            progress = currentState.progress,
                            speed = currentState.speed,
                            sizeText = currentState.sizeText
                        )
                    }
                    is SplashState.Downloaded -> {
                        // Retry reuses the same saved file. Dismiss only leaves when the update is
                        // not forced, so a forced update keeps the user here.
                        DownloadedUpdateScreen(
                            updateInfo = currentState.updateInfo,
                            onRetryInstall = {
                                apkInstaller.installApk(currentState.filePath)
                            },
                            onDismissClick = {
                                if (!currentState.updateInfo.forceUpdate) {
                                    navigateToMain()
                                }
                            }
                        )
                    }
                }
            }
        }
    }

    private fun navigateToMain() {
        val intent = Intent(this, MainActivity::class.java)
        // Copies the extras that started the splash, so MainActivity receives the same launch
        // data.
        this.intent?.extras?.let { intent.putExtras(it) }
        startActivity(intent)
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return here.
        finish()
    }
}
