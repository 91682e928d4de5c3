/*
 * Exercises the shell against the stub, signed out and signed in: sign-in errors, which tabs each
 * role gets, the cleanings badge, and sign-out. Tabs are found by their Tab role, and tabLabels is
 * shared with SavedSessionTest.
 */
package io.mitetra.android.shell

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import io.mitetra.android.testing.AppTest
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

internal val isTab = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)
private fun AppTest.tab(label: String) = compose.onNode(isTab and hasText(label))
/**
 * The Text property is a list, so each tab's pieces are joined into one label, in the order the
 * tabs are found.
 */
internal fun AppTest.tabLabels() = compose.onAllNodes(isTab).fetchSemanticsNodes().map { it.config[SemanticsProperties.Text].joinToString() }

class ShellTest : AppTest() {
    private fun attempt(email: String, password: String) {
        // Fields are cleared first because the same form is reused across several attempts in one
        // test.
        compose.onNodeWithText("Email").performTextClearance()
        compose.onNodeWithText("Email").performTextInput(email)
        compose.onNodeWithText("Mot de passe").performTextClearance()
        compose.onNodeWithText("Mot de passe").performTextInput(password)
        compose.onNodeWithText("Se connecter").performClick()
    }

    @Test fun signInErrorsShowTheirMessage() {
        attempt("proprietaire-example", OWNER_PASSWORD)
        waitForText("Format d'email invalide")
        // An invalid email format must be rejected before any login call reaches the stub.
        assertTrue(requests("POST", "/api/auth/login").isEmpty())
        attempt(OWNER, "mauvais")
        waitForText("Email ou mot de passe incorrect")
        server.shutdown()
        attempt(OWNER, OWNER_PASSWORD)
        waitForText("Erreur réseau", substring = true)
        compose.onNodeWithText("Se connecter").assertExists()
        assertNull(compose.activity.tokenStorage.token)
    }

    @Test fun agentOnlyGetsCleaningsAndProfile() {
        signIn(AGENT, AGENT_PASSWORD)
        assertEquals(listOf("Ménages", "Profil"), tabLabels())
    }

    @Test fun cleaningsBadgeCountsTodo() {
        signIn(OWNER, OWNER_PASSWORD)
        // Asks the stub directly, as another client with a fresh owner token, for the first
        // cleanings page (the stub's default limit is 20), and counts its to-do entries to know
        // what the badge should read.
        val body = OkHttpClient().newCall(Request.Builder().url(System.getProperty("mitetra.apiBaseUrl") + "cleanings?page=1")
            .header("Authorization", "Bearer " + server.tokenFor(OWNER)).build()).execute().body!!.string()
        val todo = Regex("\"cleaningStatus\":\"à faire\"").findAll(body).count()
        assertTrue(todo > 0)
        tab("Ménages").performClick()
        // Matched in the unmerged tree, since the badge text sits below the tab node, whose
        // semantics may merge its children.
        val badge = hasText("$todo") and hasAnyAncestor(isTab and hasAnyDescendant(hasText("Ménages")))
        compose.waitUntil(30_000) { compose.onAllNodes(badge, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test fun logoutReturnsToLogin() {
        signIn(OWNER, OWNER_PASSWORD)
        tab("Profil").performClick()
        compose.onNodeWithText("Se déconnecter").performScrollTo().performClick()
        waitForText("Se connecter")
        assertNull(compose.activity.tokenStorage.token)
        assertNull(compose.activity.tokenStorage.user)
    }
}
