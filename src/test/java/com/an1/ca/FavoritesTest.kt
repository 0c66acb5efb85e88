/*
 * Seeds favourites straight into the posts table before the app starts. The tests then open the
 * Favorites tab from Home and remove or open the entries.
 */
package com.an1.ca

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.an1.ca.data.local.database.AppDatabase
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The favourites list, opening an app, removing one, the empty state. */
@RunWith(RobolectricTestRunner::class)
class FavoritesTest {
    @get:Rule val stub = StubRule()
    @get:Rule val compose = createEmptyComposeRule()
    private val host by lazy { AppHost(compose) }

    @After
    fun tearDown() = host.close()

    /**
     * Each pair becomes a favourite row whose cachedAt is its index. In
     * listRemovesDownToTheEmptyState, 108 gets 0 and 104 gets 1, so Wave Player is the newest.
     */
    private fun openFavorites(vararg names: Pair<Int, String>) {
        val db = AppDatabase.getInstance(host.app).openHelper.writableDatabase
        names.forEachIndexed { i, (id, name) ->
            db.execSQL("INSERT INTO posts (id, slug, permalink, appName, isFavorite, cachedAt) VALUES ($id, 's$id', '', '$name', 1, $i)")
        }
        host.start()
        host.waitFor("Word Garden")
        host.click("Favorites")
    }

    @Test
    fun listRemovesDownToTheEmptyState() {
        openFavorites(108 to "Word Garden", 104 to "Wave Player")
        host.waitFor("Wave Player")
        assertTrue(host.has("Word Garden"))
        // Newest first: Wave Player's heart comes first.
        host.click("Remove from favorites")
        // click takes the first heart. Waiting until Wave Player is gone makes the second click
        // hit Word Garden's heart.
        compose.waitUntil(10_000) { !host.has("Wave Player") }
        host.click("Remove from favorites")
        host.waitFor("No favorites yet")
    }

    @Test
    fun tapOpensTheAppsDetails() {
        openFavorites(108 to "Word Garden")
        // Waits for the favourite's row to render before tapping its name.
        host.waitFor("v1.0 • APK")
        host.click("Word Garden")
        host.waitFor("Screenshots")
    }
}
