/*
 * Stores a session before MainActivity starts and checks that the app opens signed in, on the
 * owner's full tab bar, and sends the stored token.
 */
package io.mitetra.android.shell

import android.content.Context
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import io.mitetra.android.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test

/** A session stored by an earlier sign-in (TokenStorage's plain fallback prefs) skips the login screen. */
class SavedSessionTest : AppTest() {
    private lateinit var token: String

    /**
     * Runs once the stub server is up and before the activity starts; commit writes synchronously,
     * so the session is stored before the app looks for it.
     */
    override fun beforeLaunch() {
        token = server.tokenFor(OWNER)
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("io.mitetra.prefs_fallback", Context.MODE_PRIVATE).edit()
            .putString("jwt_token", token).putString("current_user", """{"id":1,"email":"$OWNER","roles":["ROLE_USER"]}""").commit()
    }

    @Test fun restartSkipsLogin() {
        waitForText("Profil")
        compose.onNodeWithText("Se connecter").assertDoesNotExist()
        // Five tabs, compared with the agent's two in ShellTest.
        assertEquals(5, tabLabels().size)
        compose.waitUntil(30_000) { requests("GET", "/api/bookings?").isNotEmpty() }
        assertEquals("Bearer $token", requests("GET", "/api/bookings?")[0].getHeader("Authorization"))
    }
}
