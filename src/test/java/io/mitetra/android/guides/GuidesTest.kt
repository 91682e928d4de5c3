/*
 * Drives the owner's guide screens through the UI against the stub: the list and its offline
 * fallback, an editor save that ends on the published guide, and a photo slot's upload and delete.
 * What the app sent is read back from the stub's request log.
 */
package io.mitetra.android.guides

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import io.mitetra.android.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class GuidesTest : AppTest() {
    private val title = "Guide Villa Les Oliviers"

    private fun openGuides() {
        signIn(OWNER, OWNER_PASSWORD)
        compose.onNodeWithText("Guides").performClick()
        waitForText(title)
    }

    private fun openEditor() {
        openGuides()
        compose.onNodeWithText(title).performClick()
        waitForText("Instructions (FR)")
    }

    @Test fun listLoadsThenFallsBackToCacheOffline() {
        openGuides()
        // Indexed because several guides share these lines: the stub seeds all four with 16:00 and
        // 11:00, and the first three with instructions.
        compose.onAllNodesWithText("Instructions renseignées")[0].assertExists()
        compose.onAllNodesWithText("Arrivée 16:00 · Départ 11:00")[0].assertExists()
        // With the server down, leaving for Profil and coming back makes the list load again, and
        // it must then fall back to stored data.
        server.shutdown()
        compose.onNodeWithText("Profil").performClick()
        compose.onNodeWithText("Guides").performClick()
        waitForText("Hors ligne · données du", substring = true)
        compose.onNodeWithText(title).assertExists()
    }

    @Test fun editorSavesFieldAndLanguageThenPublishes() {
        openEditor()
        compose.onNodeWithText("Check-in").performTextReplacement("17:30")
        compose.onNodeWithText("EN").performClick()
        compose.onNodeWithText("Instructions (EN)").performTextReplacement("Keys in the green box.")
        compose.onNodeWithText("Enregistrer").performScrollTo().performClick()
        waitForText("Enregistré ✓")
        // readUtf8 drains the recorded body, so it is read only once, here.
        val put = requests("PUT", "/api/guides/1").single().body.readUtf8()
        assertTrue(put, "\"checkinTime\":\"17:30\"" in put && "\"instructionsEn\":\"Keys in the green box.\"" in put)
        // The untouched French text must be sent as well, since the stub clears any editable field
        // that a PUT leaves out.
        assertTrue(put, "La boîte à clés" in put)
        // Advances the paused main looper's clock by two seconds so that delayed work posted after
        // the save runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        waitForText("Enregistrer", timeoutMs = 2_000)
        compose.onNodeWithContentDescription("Retour").performClick()
        compose.onNodeWithText(title).performClick()
        waitForText("17:30")
        // Two GETs show that reopening fetched the guide again.
        assertEquals(2, requests("GET", "/api/guides/1").size)
        compose.onNodeWithText("Publier").performClick()
        waitForText("Villa Les Oliviers")
        waitForText("Réseau : oliviers-wifi")
        compose.onNodeWithText("EN").performClick()
        waitForText("Keys in the green box.")
        // The stub also accepts a guide id as a public token, so publishing guide 1 fetches this
        // path exactly once.
        assertEquals(1, requests("GET", "/api/public/guides/1").size)
    }

    @Test fun photoUploadFillsSlotShowsOnPublicGuideAndDeleteClearsIt() {
        openEditor()
        compose.onNodeWithContentDescription("Ajouter la photo 2").performScrollTo().performClick()
        assertEquals(Intent.ACTION_GET_CONTENT, pickPhoto().action)
        compose.waitUntil(30_000) { compose.onAllNodesWithContentDescription("Supprimer la photo 2").fetchSemanticsNodes().isNotEmpty() }
        assertTrue("filename=\"photo.jpg\"" in requests("POST", "/api/guides/1/photos/2").single().body.readUtf8())
        compose.onNodeWithText("Publier").performClick()
        waitForText("Réseau : oliviers-wifi")
        // The stub numbers uploads from 1 and names them .jpg unless the part's type mentions png,
        // so the first upload is 1.jpg; public answers carry only that name.
        compose.waitUntil(30_000) { requests("GET", "/uploads/1.jpg").isNotEmpty() }
        compose.onNodeWithContentDescription("Retour").performClick()
        compose.onNodeWithContentDescription("Supprimer la photo 2").performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithContentDescription("Ajouter la photo 2").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(1, requests("DELETE", "/api/guides/1/photos/2").size)
    }
}
