package com.an1.ca

import com.an1.ca.data.local.database.AppDatabase
import org.junit.rules.ExternalResource
import stubs.backend.StubBackend

/**
 * Starts the stub backend and points the app's settings at it before Hilt builds the graph; after
 * each test the process-wide database is closed so the next test starts empty.
 */
class StubRule : ExternalResource() {
    lateinit var backend: StubBackend

    /** The update offer comes from -Dstub.updateVersionCode / -Dstub.forceUpdate (102, false by default). */
    override fun before() {
        backend = StubBackend.start(0)
        backend.useAsAppBackend()
    }

    /** Starts the backend again, on the given port (0: any) and with the given update offer. */
    fun restart(port: Int, updateVersionCode: Int, forceUpdate: Boolean) {
        if (this::backend.isInitialized) backend.stop()
        backend = StubBackend.start(port, updateVersionCode, forceUpdate)
        backend.useAsAppBackend()
    }

    override fun after() {
        backend.stop()
        AppDatabase::class.java.getDeclaredField("instance").apply {
            isAccessible = true
            (get(null) as AppDatabase?)?.close()
            set(null, null)
        }
    }
}
