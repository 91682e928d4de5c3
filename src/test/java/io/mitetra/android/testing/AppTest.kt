package io.mitetra.android.testing

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import io.mitetra.android.MainActivity
import io.mitetra.stub.StubApiServer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayInputStream

/**
 * Starts a fresh stub API server and points the app's API and uploads settings at it. At the end it
 * first runs what is left on the main looper: Robolectric drops that queue between tests, and a
 * dropped post leaves Compose's static AndroidUiDispatcher waiting for it in every later test.
 */
class StubServerRule : ExternalResource() {
    lateinit var server: StubApiServer
    override fun before() {
        server = StubApiServer()
        System.setProperty("mitetra.apiBaseUrl", server.start())
        System.setProperty("mitetra.uploadsBaseUrl", server.uploadsUrl)
    }
    override fun after() {
        shadowOf(Looper.getMainLooper()).idle()
        server.shutdown()
    }
}

/**
 * Waits until [text] shows. Each poll also sends the global snapshot's apply notice, which Compose's
 * AndroidUiDispatcher would send: a guard beside [StubServerRule]'s drain for tests that stall it anyway.
 */
fun ComposeTestRule.waitForText(text: String, substring: Boolean = false, timeoutMs: Long = 30_000) =
    waitUntil(timeoutMs) { Snapshot.sendApplyNotifications(); onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

/** Sends [method] [path] (below the API base URL) with an optional JSON body, as another client signed in as [email] would. */
fun StubApiServer.call(email: String, method: String, path: String, json: String? = null) =
    OkHttpClient().newCall(Request.Builder().url(System.getProperty("mitetra.apiBaseUrl") + path).header("Authorization", "Bearer " + tokenFor(email))
        .method(method, json?.toRequestBody("application/json".toMediaType())).build()).execute().close()

/** The app as Android starts it (MiteTraApplication, Hilt graph, MainActivity) against the stub. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val stub = StubServerRule()
    /** Runs before the activity starts, e.g. to store a session: override [beforeLaunch]. */
    private val setup = object : ExternalResource() { override fun before() = beforeLaunch() }
    val compose: AndroidComposeTestRule<*, MainActivity> = createAndroidComposeRule<MainActivity>()

    @get:Rule val rules: TestRule = RuleChain.outerRule(stub).around(setup).around(compose)

    val server: StubApiServer get() = stub.server

    open fun beforeLaunch() {}

    fun waitForText(text: String, substring: Boolean = false, timeoutMs: Long = 30_000) =
        compose.waitForText(text, substring, timeoutMs)

    fun waitForNoText(text: String, substring: Boolean = false, timeoutMs: Long = 30_000) =
        compose.waitUntil(timeoutMs) { Snapshot.sendApplyNotifications(); compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isEmpty() }

    /** Signs in through the login screen and waits for the tab bar. */
    fun signIn(email: String, password: String) {
        compose.onNodeWithText("Email").performTextInput(email)
        compose.onNodeWithText("Mot de passe").performTextInput(password)
        compose.onNodeWithText("Se connecter").performClick()
        waitForText("Profil")
    }

    /** Answers the photo picker the app has just started with [bytes] as the picked file; returns the picker's intent. */
    fun pickPhoto(bytes: ByteArray = byteArrayOf(1, 2, 3)): Intent {
        val uri = Uri.parse("content://test.photos/1")
        shadowOf(compose.activity.contentResolver).registerInputStream(uri, ByteArrayInputStream(bytes))
        val pick = shadowOf(compose.activity).nextStartedActivityForResult
        shadowOf(compose.activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))
        return pick.intent
    }

    /** Requests the server received whose path (with query) starts with [prefix], e.g. "/api/bookings?". */
    fun requests(method: String, prefix: String): List<RecordedRequest> =
        server.requests.filter { it.method == method && it.path!!.startsWith(prefix) }

    companion object {
        const val OWNER = "proprietaire@example.com"
        const val OWNER_PASSWORD = "proprio123"
        const val ADMIN = "admin@example.com"
        const val ADMIN_PASSWORD = "admin123"
        const val AGENT = "agent@example.com"
        const val AGENT_PASSWORD = "agent123"
    }
}
