package com.an1.ca

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import android.os.Looper
import java.io.File
import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): the stub backend, then the app from its launcher activity under
 * Robolectric, driven by commands on standard input. With no input it waits for Home, prints its
 * texts and saves target/home.png. Not a test (surefire does not pick this name up).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @get:Rule val stub = StubRule()
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun run() {
        val host = AppHost(compose)
        val services = ServiceHost(host, compose)
        host.start()
        var line = readlnOrNull()
        if (line == null) {
            // Home shows its search bar at once and the logo loader until the feed is in.
            compose.waitUntil(20_000) { host.follow(); host.texts().let { "Search Apps & Games..." in it && "AN1 logo" !in it } }
            host.texts().forEach(::println)
            host.screenshot(File("target/home.png"))
            println("saved target/home.png")
        }
        while (line != null) {
            val arg = line.substringAfter(' ', "")
            when (line.substringBefore(' ')) {
                "texts" -> host.texts().forEach(::println)
                "click" -> host.click(arg)
                "type" -> host.type(arg)
                "back" -> host.back()
                "wait" -> host.waitFor(arg)
                "sleep" -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(arg.toLong())); compose.waitForIdle(); host.follow() }
                "png" -> host.screenshot(File(arg))
                "service" -> services.run()
                "quit" -> return
                else -> println("commands: texts | click TEXT | type TEXT | back | wait TEXT | sleep MS | png FILE | service | quit")
            }
            println("> $line done; started outside the app: ${host.external.map { "${it.action} ${it.data}" }}")
            line = readlnOrNull()
        }
    }
}
