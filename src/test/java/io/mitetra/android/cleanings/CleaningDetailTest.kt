/*
 * UI tests of one cleaning's detail screen: assigning an agent through a picker sheet and removing
 * them, sending a validation that flags a problem, and the agent's screen after an admin takes the
 * cleaning away in the meantime. Each test checks the status shown and either the exact JSON or
 * the number of requests the stub received.
 */
package io.mitetra.android.cleanings

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import io.mitetra.android.testing.AppTest
import io.mitetra.android.testing.call
import org.junit.Assert.assertEquals
import org.junit.Test

class CleaningDetailTest : AppTest() {
    /**
     * Signs in as admin and opens the Ana Janssens cleaning; the assign button shows that the
     * detail has loaded.
     */
    private fun openDetail() {
        signIn(ADMIN, ADMIN_PASSWORD)
        compose.onAllNodesWithText("Ménages")[0].performClick()
        waitForText("Ana Janssens", substring = true)
        compose.onNodeWithText("Ana Janssens", substring = true).performClick()
        waitForText("Assigner un agent")
    }

    @Test fun assignsThroughSheetThenUnassigns() {
        openDetail()
        compose.onNodeWithText("Assigner un agent").performClick()
        waitForText("Karim Benali")
        compose.onNodeWithText("Karim Benali").performClick()
        waitForText("Retirer")
        compose.onNodeWithText("Assigné").assertExists()
        compose.onNodeWithText("Karim Benali").assertExists()
        // The assign body carries only the chosen agent's id, under the snake-case key agent_id.
        assertEquals("{\"agent_id\":2}", requests("POST", "/api/cleanings/B1045/agent").single().body.readUtf8())

        compose.onNodeWithText("Retirer").performClick()
        waitForText("Assigner un agent")
        // Removing the agent puts the status back to "À faire".
        compose.onNodeWithText("À faire").assertExists()
        assertEquals(1, requests("DELETE", "/api/cleanings/B1045/agent").size)
    }

    @Test fun validatesWithProblemAndComment() {
        openDetail()
        compose.onNodeWithText("Demander une validation photo").performScrollTo().performClick()
        waitForText("Envoyer la validation")
        // The validation sheet's only toggle marks a problem.
        compose.onNode(isToggleable()).performClick()
        compose.onNodeWithText("Commentaire (optionnel)").performTextInput("Vitre cassée")
        compose.onNodeWithText("Envoyer la validation").performClick()
        waitForText("⚠ Problème signalé")
        val body = requests("POST", "/api/cleanings/B1045/validate").single().body.readUtf8()
        // The body is compared exactly: the status string, the problem flag and the comment, in
        // this key order.
        assertEquals("{\"status\":\"problème\",\"hasProblem\":true,\"comment\":\"Vitre cassée\"}", body)
        compose.onNodeWithText("Vitre cassée").assertExists()
        // Both the status badge and the validation's badge show the problem.
        assertEquals(2, compose.onAllNodesWithText("Problème").fetchSemanticsNodes().size)
    }

    @Test fun cleaningTakenFromAgentMeanwhileFreesUnassignAndShowsLoadError() {
        signIn(AGENT, AGENT_PASSWORD)
        compose.onAllNodesWithText("Ménages")[0].performClick()
        waitForText("Oliver Moreau", substring = true)
        compose.onNodeWithText("Oliver Moreau", substring = true).performClick()
        waitForText("Retirer")
        // Meanwhile the admin unassigns the agent on the server: to the agent the cleaning is now unknown (404).
        server.call(ADMIN, "DELETE", "cleanings/B1019/agent")
        compose.onNodeWithText("Retirer").performClick()
        // The first DELETE is the admin's call and the second is the agent's tap, which the stub
        // answers with 404.
        compose.waitUntil(30_000) { requests("DELETE", "/api/cleanings/B1019/agent").size == 2 }
        // The button becomes enabled again, so the failed unassign does not leave it busy.
        compose.waitUntil(30_000) { compose.onAllNodes(hasText("Retirer") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }

        compose.onNodeWithContentDescription("Back").performClick()
        waitForText("Oliver Moreau", substring = true)
        compose.onNodeWithText("Oliver Moreau", substring = true).performClick()
        // Reopening the cleaning now fails with the 404 and offers a retry.
        waitForText("HTTP 404")
        compose.onNodeWithText("Réessayer").assertExists()
    }
}
