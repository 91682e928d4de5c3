/*
 * UI tests of the owner's agent screen against the stub: adding, editing, deleting, calling,
 * mailing and the photo, plus what stays on screen when the stub is down or rejects the session.
 * Most tests sign in, reach the list through openAgents and drive the sheet through fillAndSave.
 * They then check both what the screen shows and the requests the stub recorded. breakSession
 * overwrites the stored token after sign-in, so only the calls that follow it are rejected.
 */
package io.mitetra.android.agents

import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import io.mitetra.android.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class AgentsTest : AppTest() {
    /**
     * Waiting for a seeded name makes later lookups run on the loaded list. Index 0 of "Agents" is
     * taken because onNode would fail if the label matched several nodes.
     */
    private fun openAgents() {
        signIn(OWNER, OWNER_PASSWORD)
        compose.onAllNodesWithText("Agents")[0].performClick()
        waitForText("Julie Martin")
    }

    /**
     * Replaces rather than appends text, so it works both on an empty add sheet and on an edit
     * sheet prefilled with the agent's names. The save button is scrolled into view before the
     * click.
     */
    private fun fillAndSave(first: String, last: String) {
        compose.onNodeWithText("Prénom").performTextReplacement(first)
        compose.onNodeWithText("Nom").performTextReplacement(last)
        compose.onNodeWithText("Enregistrer").performScrollTo().performClick()
    }

    /**
     * Returns the body of the one matching request; single() fails the test on zero or several.
     * clone() reads a copy, so the recorded buffer can still be read again.
     */
    private fun body(method: String, path: String) = requests(method, path).single().body.clone().readUtf8()

    /** From here on the stub answers 401 to every call: the stored token is not one it issued. */
    private fun breakSession() = compose.activity.getSharedPreferences("io.mitetra.prefs_fallback", Context.MODE_PRIVATE)
        .edit().putString("jwt_token", "bogus").commit()

    /**
     * The create path is checked as exactly one POST followed by a PUT to the new agent's id 4
     * that carries every typed field.
     */
    @Test fun addCreatesThenUpdatesAndListsAgent() {
        openAgents()
        compose.onNodeWithContentDescription("Ajouter un agent").performClick()
        compose.onNodeWithText("Téléphone").performTextInput("0601020304")
        compose.onNodeWithText("Email").performTextInput("paul@example.com")
        fillAndSave("Paul", "Girard")
        // The sheet counts as closed once its save button is gone.
        waitForNoText("Enregistrer")
        // The 4th card is below the small screen: scroll to it once the reloaded list holds it.
        compose.waitUntil(30_000) { runCatching { compose.onNode(hasScrollAction()).performScrollToNode(hasText("Paul Girard")) }.isSuccess }
        assertEquals(1, requests("POST", "/api/agents").size)
        val sent = body("PUT", "/api/agents/4")
        // The whole body is the assertion message, so a failure shows what was sent.
        assertTrue(sent, "\"firstname\":\"Paul\"" in sent && "\"lastname\":\"Girard\"" in sent && "0601020304" in sent && "paul@example.com" in sent)
    }

    /**
     * Row index 1 is the second agent, whose requests go to id 2. After the rename, the delete
     * targets that same row.
     */
    @Test fun editChangesAgentAndDeleteRemovesIt() {
        openAgents()
        compose.onAllNodesWithContentDescription("Modifier")[1].performClick()
        waitForText("Modifier l'agent")
        fillAndSave("Karima", "Benali")
        waitForText("Karima Benali")
        assertTrue("\"firstname\":\"Karima\"" in body("PUT", "/api/agents/2"))
        compose.onAllNodesWithContentDescription("Supprimer")[1].performClick()
        waitForNoText("Karima Benali")
        assertEquals(1, requests("DELETE", "/api/agents/2").size)
        compose.onNodeWithText("Julie Martin").assertExists()
    }

    @Test fun failedSaveKeepsSheetOpenWithMessage() {
        openAgents()
        compose.onNodeWithContentDescription("Ajouter un agent").performClick()
        // Stopping the stub after the sheet opens makes only the save fail. The wait then accepts
        // any text containing "connect", in any case, as the connection error.
        server.shutdown()
        fillAndSave("Paul", "Girard")
        compose.waitUntil(30_000) {
            compose.onAllNodesWithText("connect", substring = true, ignoreCase = true).fetchSemanticsNodes().isNotEmpty()
        }
        // Both the title and the save button still present show that the sheet stayed open after
        // the failure.
        compose.onNodeWithText("Ajouter un agent").assertExists()
        compose.onNodeWithText("Enregistrer").assertExists()
    }

    /**
     * With a rejected token the list load ends in the empty state rather than loading forever. A
     * save then shows the 401 status while the sheet stays open.
     */
    @Test fun rejectedFetchEndsLoadingAndRejectedCreateKeepsSheetOpen() {
        signIn(OWNER, OWNER_PASSWORD)
        breakSession()
        compose.onAllNodesWithText("Agents")[0].performClick()
        waitForText("Aucun agent")
        compose.onNodeWithContentDescription("Ajouter un agent").performClick()
        fillAndSave("Paul", "Girard")
        waitForText("Erreur 401")
        compose.onNodeWithText("Enregistrer").assertExists()
    }

    @Test fun rejectedEditKeepsSheetOpenAndRejectedDeleteKeepsAgent() {
        openAgents()
        breakSession()
        compose.onAllNodesWithContentDescription("Supprimer")[0].performClick()
        // Only the DELETE request is awaited. The last check shows that the rejected delete left
        // Julie Martin in the list.
        compose.waitUntil(30_000) { requests("DELETE", "/api/agents/1").size == 1 }
        compose.onAllNodesWithContentDescription("Modifier")[0].performClick()
        fillAndSave("Karima", "Benali")
        waitForText("Erreur 401")
        // Cancel closes the sheet that the rejected edit left open.
        compose.onNodeWithText("Annuler").performScrollTo().performClick()
        compose.onNodeWithText("Julie Martin").assertExists()
    }

    /**
     * Robolectric's shadow application records started activities. Each tap is checked through the
     * next intent's action and data, so no app is opened.
     */
    @Test fun callAndEmailOpenDialerAndMail() {
        openAgents()
        val app = shadowOf(compose.activity.application)
        compose.onNodeWithText("📞 +33 6 11 22 33 44").performClick()
        app.nextStartedActivity.let {
            assertEquals(Intent.ACTION_DIAL, it.action)
            // The number keeps its plus sign and spaces as the tel URI's scheme-specific part.
            assertEquals("tel", it.data!!.scheme); assertEquals("+33 6 11 22 33 44", it.data!!.schemeSpecificPart)
        }
        compose.onNodeWithText("✉️ agent@example.com").performClick()
        app.nextStartedActivity.let {
            assertEquals(Intent.ACTION_SENDTO, it.action); assertEquals("mailto:agent@example.com", it.data.toString())
        }
    }

    @Test fun editSheetUploadsAndDeletesPhoto() {
        openAgents()
        compose.onAllNodesWithContentDescription("Modifier")[0].performClick()
        compose.onNodeWithText("Changer la photo").performClick()
        compose.waitForIdle()
        pickPhoto("JPEGDATA".toByteArray())
        // Running waitForIdle inside the condition lets pending UI work run between polls. A
        // second agents GET means the list reloaded after the upload.
        compose.waitUntil(30_000) { compose.waitForIdle(); requests("GET", "/api/agents").size >= 2 }
        assertTrue("JPEGDATA" in body("POST", "/api/agents/1/photo"))
        compose.onNodeWithText("Annuler").performClick()
        // The initials vanish only once the reloaded row shows a photo.
        waitForNoText("JM") // the reloaded list shows the photo instead of the initials
        compose.onAllNodesWithContentDescription("Modifier")[0].performClick()
        compose.onNodeWithText("Supprimer la photo").performClick()
        compose.waitUntil(30_000) { requests("DELETE", "/api/agents/1/photo").size == 1 }
    }
}
