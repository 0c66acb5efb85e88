/*
 * Drives the real app's settings screen under Robolectric through AppHost, with a fresh stub
 * backend from StubRule for each test. Each test reaches settings the same way: it finishes
 * whatever activity is current and launches a new MainActivity carrying a navigate_to extra. It
 * then checks the effect in one of three ways: pixels drawn into a bitmap for the theme, each
 * switch's on state for the stored switches, or the posts table read straight from the database
 * for clear cache.
 */
package com.an1.ca

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.an1.ca.data.local.database.AppDatabase
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The theme applied to the whole app, the three switches kept across a restart, clear cache. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1000dp")
class SettingsTest {
    @get:Rule val stub = StubRule()
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * Built on first use inside a test, after the rules have set up; tearDown closes it, which
     * destroys every activity still running and removes its global write observer.
     */
    private val host by lazy { AppHost(compose) }

    @After
    fun tearDown() = host.close()

    /** A new MainActivity (the old one finished) routed to settings, as a `navigate_to` intent does. */
    private fun openSettings() {
        // On the first call nothing is running yet, and current reads running.last(), which throws
        // on an empty list; runCatching lets that case pass.
        runCatching { host.current.finish() }
        // Destroys and drops the finishing activity; without this, launch would find the old
        // MainActivity by class name and hand it a new intent instead of building a new activity.
        host.follow()
        host.launch(Intent(host.app, MainActivity::class.java).putExtra("navigate_to", "settings"))
        host.waitFor("Clear cached data")
    }

    /**
     * Samples one pixel at the horizontal middle and 17/20 of the height, and calls it dark when
     * its red channel is below 100 of 255; on a 400x1000 view that pixel is (200, 850).
     */
    private fun backgroundIsDark(): Boolean {
        val view = host.current.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return Color.red(bitmap.getPixel(view.width / 2, view.height * 17 / 20)) < 100
    }

    /** Chooses a theme and waits until the selector shows it. */
    private fun choose(theme: String) {
        host.click(theme)
        // assertIsSelected throws when the node is unselected or missing; runCatching turns that
        // into false, so the wait keeps polling for up to 10 s.
        compose.waitUntil(10_000) { runCatching { compose.onNodeWithText(theme).assertIsSelected() }.isSuccess }
    }

    @Test
    fun themeAppliesAtOnceAndToANewActivity() {
        openSettings()
        // The system's choice under Robolectric is light.
        assertEquals(false, backgroundIsDark())
        choose("Dark")
        // The current activity must turn dark without a restart.
        compose.waitUntil(10_000) { backgroundIsDark() }
        // A new activity must start dark too, so the choice is read back from storage rather than
        // kept only in memory.
        openSettings()
        compose.waitUntil(10_000) { backgroundIsDark() }
        choose("Light")
        compose.waitUntil(10_000) { !backgroundIsDark() }
    }

    @Test
    fun switchesAreKeptAcrossARestart() {
        val switches = listOf(
            "Receive notifications for new apps and updates",
            "Only download APKs when connected to Wi-Fi",
            "Automatically refresh content on app start"
        )
        // assertIsOn throws for an off or missing switch, so each entry is true only for a switch
        // that shows on.
        fun states() = switches.map { runCatching { compose.onNodeWithText(it).assertIsOn() }.isSuccess }
        openSettings()
        assertEquals(listOf(true, false, true), states())
        // Clicking each switch once flips all three away from the defaults true, false, true.
        switches.forEach(host::click)
        // Each switch shows its new value once it is stored.
        compose.waitUntil(5_000) { states() == listOf(false, true, false) }
        openSettings()
        compose.waitUntil(5_000) { states() == listOf(false, true, false) }
    }

    @Test
    fun clearCacheDropsCachedPostsButKeepsFavourites() {
        // Inserts straight through Room's SQLite helper: row 101 is a plain cached post and row
        // 108 is a favourite.
        val db = AppDatabase.getInstance(host.app).openHelper.writableDatabase
        db.execSQL("INSERT INTO posts (id, slug, permalink, isFavorite, cachedAt) VALUES (101, 'a', '', 0, 0), (108, 'b', '', 1, 0)")
        fun count(favorite: Int) = db.query("SELECT COUNT(*) FROM posts WHERE isFavorite = $favorite").use { it.moveToFirst(); it.getInt(0) }
        openSettings()
        host.click("Clear cached data to free up space")
        // Clearing runs asynchronously, so the test polls until no non-favourite rows remain; the
        // favourite must still be there afterwards.
        compose.waitUntil(5_000) { count(0) == 0 }
        assertEquals(1, count(1))
    }
}
