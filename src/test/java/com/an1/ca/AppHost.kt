package com.an1.ca

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.an1.ca.presentation.screens.splash.SplashActivity
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Plays Android's part for the app under Robolectric: starts the launcher activity, starts the
 * app's own activities when the app asks for them (other intents are kept in [external]), and
 * reads and drives what the screen shows. Used by the tests and by the start command.
 */
class AppHost(private val compose: ComposeTestRule) {
    val app: Application = ApplicationProvider.getApplicationContext()
    val external = mutableListOf<Intent>()
    private val running = mutableListOf<ActivityController<out Activity>>()

    /**
     * Compose applies background state writes from a coroutine that lives for the process; under
     * Robolectric a later test in the same process finds it gone, so the host applies them itself.
     */
    private val writes = Snapshot.registerGlobalWriteObserver {
        Handler(Looper.getMainLooper()).post { Snapshot.sendApplyNotifications() }
    }

    val current: ComponentActivity get() = running.last().get() as ComponentActivity

    fun start() = launch(Intent(Intent.ACTION_MAIN).setClass(app, SplashActivity::class.java))

    fun launch(intent: Intent) {
        val open = running.find { it.get().javaClass.name == intent.component?.className }
        if (open != null) {
            open.newIntent(intent)
        } else {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            running += Robolectric.buildActivity(type, intent).setup()
        }
        compose.waitForIdle()
    }

    /** Starts what the app asked to start and closes the activities that finished. */
    fun follow() {
        while (true) {
            val next = shadowOf(app).nextStartedActivity ?: break
            if (next.component?.packageName == app.packageName) launch(next) else external += next
        }
        running.filter { it.get().isFinishing }.forEach {
            it.pause().stop().destroy()
            running -= it
        }
    }

    /** Ends every activity still running, so nothing of one test runs on into the next. */
    fun close() {
        running.reversed().forEach { it.pause().stop().destroy() }
        running.clear()
        writes.dispose()
    }

    fun has(text: String) = compose.onAllNodes(hasText(text, substring = true), useUnmergedTree = true)
        .fetchSemanticsNodes().isNotEmpty()

    fun waitFor(text: String, millis: Long = 15_000) {
        compose.waitUntil("'$text' on screen", millis) { follow(); has(text) }
        follow()
    }

    /**
     * Clicks the first node with the text or description, once it shows: another load may bring it
     * later. A node collection keeps the nodes its first fetch found, so each look is a new query.
     */
    fun click(text: String) {
        fun nodes() = compose.onAllNodes(hasText(text) or hasContentDescription(text), useUnmergedTree = true)
        compose.waitUntil("'$text' to click", 15_000) { follow(); nodes().fetchSemanticsNodes().isNotEmpty() }
        nodes().onFirst().performClick()
        compose.waitForIdle()
        follow()
    }

    fun type(text: String) = compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput(text)

    fun back() {
        current.onBackPressedDispatcher.onBackPressed()
        compose.waitForIdle()
        follow()
    }

    /** The texts and descriptions on screen, top to bottom as the tree holds them. */
    fun texts(): List<String> {
        val out = mutableListOf<String>()
        fun walk(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
            node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { out += it }
            node.children.forEach(::walk)
        }
        compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEach(::walk)
        return out.distinct()
    }

    fun screenshot(file: File) {
        val view = current.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
