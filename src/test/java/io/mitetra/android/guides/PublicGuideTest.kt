/*
 * Opens the public guide screen straight from a view link, without signing in, using one
 * ActivityScenario per open, and counts the stub's GETs for a token to tell a network load from a
 * cached one. It also checks that a chosen language carries over to the next guide and that empty
 * French instructions still leave English available.
 */
package io.mitetra.android.guides

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import io.mitetra.android.MainActivity
import io.mitetra.android.data.local.PreferencesManager
import io.mitetra.android.testing.AppTest.Companion.OWNER
import io.mitetra.android.testing.StubServerRule
import io.mitetra.android.testing.call
import io.mitetra.android.testing.waitForText
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PublicGuideTest {
    private val stub = StubServerRule()
    private val compose = createEmptyComposeRule()
    @get:Rule val rules = RuleChain.outerRule(stub).around(compose)

    /**
     * Exact path match, so calls for other tokens or with a query are not counted.
     */
    private fun gets(token: String) = stub.server.requests.count { it.method == "GET" && it.path == "/api/public/guides/$token" }

    /** Opens the app from a deep link, runs [block] on the guide screen, then closes it. */
    private fun open(link: String, block: () -> Unit) {
        val ctx = ApplicationProvider.getApplicationContext<android.content.Context>()
        // use closes the scenario, which destroys the activity, even if block throws.
        ActivityScenario.launch<MainActivity>(Intent(Intent.ACTION_VIEW, Uri.parse(link), ctx, MainActivity::class.java)).use { compose.waitForIdle(); block() }
    }

    @Test fun tokenShowsGuideThenFreshCacheSkipsRequest() {
        repeat(2) {
            // The second pass must render from what the first one stored, since only one GET is
            // allowed below.
            open("https://guidehost.example/g/vieuxport-4a91") {
                compose.waitForText("Réseau : vieuxport-wifi")
                // Index 0 because the property name may show more than once on the screen.
                compose.onAllNodesWithText("Appartement Vieux-Port")[0].assertExists()
                compose.onNodeWithText("La boîte à clés", substring = true).assertExists()
                compose.onNodeWithText("Place n°2 au parking de la résidence.").assertExists()
            }
        }
        assertEquals(1, gets("vieuxport-4a91"))
    }

    @Test fun unknownTokenShowsNotFound() = open("mitetra://guide/inconnu-0000") {
        compose.waitForText("Guide introuvable")
        compose.onNodeWithText("Ouvrir dans le navigateur").assertExists()
        // Exactly one call means the not-found answer is not retried.
        assertEquals(1, gets("inconnu-0000"))
    }

    @Test fun languageChosenInOneGuideOpensTheNext() {
        open("mitetra://guide/oliviers-7c2e") {
            compose.waitForText("Réseau : oliviers-wifi")
            compose.onNodeWithText("EN").performClick()
            compose.waitForText("The key box is left of the front door, code 1124.")
        }
        // Read after the first activity is closed, so the choice must have been persisted and not
        // just held by the screen.
        assertEquals("en", PreferencesManager(ApplicationProvider.getApplicationContext()).selectedLanguage)
        open("mitetra://guide/croixrousse-d03b") {
            // No EN click here: guide 3's English text, with code 1324, must show at once.
            compose.waitForText("The key box is left of the front door, code 1324.")
        }
    }

    @Test fun emptyFrenchInstructionsStillOfferTheOtherLanguages() {
        // The owner leaves the French instructions empty and writes English ones for guide 4.
        stub.server.call(OWNER, "PUT", "guides/4", """{"instructionsFr":"","instructionsEn":"The key box is by the garage door, code 4424."}""")
        open("mitetra://guide/chaletlac-58f6") {
            compose.waitForText("Instructions d'arrivée")
            compose.onNodeWithText("EN").performClick()
            compose.waitForText("The key box is by the garage door, code 4424.")
        }
    }
}
