package com.an1.ca

import android.content.Context
import dagger.hilt.internal.GeneratedComponentManagerHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The manifest's @HiltAndroidApp Application starts with its Hilt component, and R.java's ids resolve. */
@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Test
    fun applicationStartsAndResourcesResolve() {
        val app: Any = RuntimeEnvironment.getApplication()
        assertTrue(app is AN1Application)
        assertNotNull((app as GeneratedComponentManagerHolder).generatedComponent())
        assertEquals("Clear cache", (app as Context).getString(R.string.clear_cache))
        assertNotNull(app.resources.getFont(R.font.pt_sans_regular))
    }
}
