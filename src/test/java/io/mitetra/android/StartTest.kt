/*
 * Checks app start. With no stored session the login screen shows. Signing in as the owner leads
 * to the tab bar and stores that user in the activity's token storage.
 */
package io.mitetra.android

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.onNodeWithText
import io.mitetra.android.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test

class StartTest : AppTest() {
    @Test fun startsOnLoginWithoutSession() {
        compose.onNodeWithText("Se connecter").assertExists()
    }

    @Test fun ownerSignsInToTabs() {
        signIn(OWNER, OWNER_PASSWORD)
        // Tabs are found by their Tab role. Each node's text list is joined, so the five labels
        // compare as plain strings in screen order.
        val tabs = compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)).fetchSemanticsNodes()
        assertEquals(listOf("Réservations", "Ménages", "Guides", "Agents", "Profil"), tabs.map { it.config[SemanticsProperties.Text].joinToString() })
        assertEquals(OWNER, compose.activity.tokenStorage.user?.email)
    }
}
