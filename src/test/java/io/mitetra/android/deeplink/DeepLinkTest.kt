/*
 * Checks which view links MainActivity turns into a public guide screen against the stub. Each
 * test builds the activity itself from an ACTION_VIEW intent, reads the public-guide calls the
 * stub recorded, and destroys the activity before the next launch; the last test instead delivers
 * the link to an activity that is already running.
 */
package io.mitetra.android.deeplink

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import io.mitetra.android.MainActivity
import io.mitetra.android.testing.StubServerRule
import io.mitetra.android.testing.waitForText
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {
    private val stub = StubServerRule()
    private val compose = createEmptyComposeRule()
    /**
     * The stub rule is outermost, so the server and its base URL properties exist before any
     * activity is built, and its teardown runs after the Compose rule's.
     */
    @get:Rule val rules: RuleChain = RuleChain.outerRule(stub).around(compose)

    private fun view(url: String?) = Intent(Intent.ACTION_VIEW, url?.let(Uri::parse))
    private fun launch(url: String?): ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java, view(url)).setup()
    /**
     * Public calls with their query, oldest first; the list keeps growing across launches within
     * one test.
     */
    private fun guideRequests() = stub.server.requests.map { it.path!! }.filter { it.startsWith("/api/public/") }

    @Test fun eachLinkFormOpensThePublicGuideWithItsCall() {
        val links = listOf(
            "mitetra://guide/oliviers-7c2e" to "oliviers-7c2e",
            "https://guidehost.example/g/vieuxport-4a91" to "vieuxport-4a91",
            "https://www.guidehost.example/guide/view/croixrousse-d03b" to "croixrousse-d03b",
            "https://guidehost.example/guide/booking/bk-b1016" to "booking/bk-b1016",
            "https://guidehost.example/guide/checkin/chaletlac-58f6" to "chaletlac-58f6",
            "https://guidehost.example/guide/1" to "1")
        // Titles match links by index: bk-b1016 is seed booking i = 15, on props[15 % 4], the
        // fourth property, and the bare 1 is guide id 1.
        val titles = listOf("Villa Les Oliviers", "Appartement Vieux-Port", "Studio Croix-Rousse", "Chalet du Lac", "Chalet du Lac", "Villa Les Oliviers")
        links.forEachIndexed { i, (url, path) ->
            val c = launch(url)
            // Each link must add exactly one call, since the earlier iterations made i of them.
            compose.waitUntil(30_000) { guideRequests().size == i + 1 }
            assertEquals(url, "/api/public/guides/$path", guideRequests().last())
            compose.waitForText(titles[i])
            c.pause().stop().destroy()
        }
    }

    @Test fun otherHostOrDeeperPathOpensNothing() {
        for (url in listOf("https://other.example/g/oliviers-7c2e", "https://guidehost.example/guide/a/b", "mitetra://other/oliviers-7c2e")) {
            val c = launch(url)
            compose.onNodeWithText("Se connecter").assertExists()
            c.pause().stop().destroy()
        }
        // Checked once after all three launches, none of which may reach the public endpoint.
        assertEquals(emptyList<String>(), guideRequests())
    }

    @Test fun linkWhileRunningOpensGuideAndBackReturnsToLogin() {
        val c = launch(null)
        compose.onNodeWithText("Se connecter").assertExists()
        // newIntent hands the link to the activity already showing login instead of starting
        // another one.
        c.newIntent(view("https://guidehost.example/g/vieuxport-4a91"))
        compose.waitForText("Appartement Vieux-Port")
        assertEquals(listOf("/api/public/guides/vieuxport-4a91"), guideRequests())
        compose.onNodeWithContentDescription("Retour").performClick()
        compose.waitForText("Se connecter")
    }
}
