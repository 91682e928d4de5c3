/*
 * UI tests of the cleanings list. A status chip reloads from the server, while search filters the
 * loaded rows locally. A cached first page stands in when offline, and scrolling to the end
 * fetches page 2 without losing the typed search text.
 */
package io.mitetra.android.cleanings

import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import io.mitetra.android.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.URLDecoder

class CleaningsTest : AppTest() {
    private fun openList() {
        signIn(OWNER, OWNER_PASSWORD)
        compose.onAllNodesWithText("Ménages")[0].performClick()
        waitForText("Ana Janssens", substring = true)
    }

    /**
     * Counts every node whose text contains the string, so a chip and rows with the same label all
     * count.
     */
    private fun count(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().size

    @Test fun statusChipReloadsWithThatStatus() {
        openList()
        compose.onNodeWithText("Validé").performClick()
        waitForText("Hugo Schmidt", substring = true)
        // The path is decoded so that the accented status value can be matched as typed.
        val last = URLDecoder.decode(requests("GET", "/api/cleanings?").last().path!!, "UTF-8")
        assertTrue(last, "status=validé" in last && "page=1" in last)
        assertEquals(0, count("Ana Janssens"))
        assertEquals(1, count("À faire")) // only the chip: no row of another status
        // More than one "Validé" means the chip plus at least one row.
        assertTrue(count("Validé") > 1)
    }

    @Test fun searchNarrowsWithoutRequest() {
        openList()
        val before = requests("GET", "/api/cleanings").size
        compose.onNodeWithText("Rechercher un ménage").performTextInput("janssens")
        waitForText("Laura Janssens", substring = true)
        assertEquals(0, count("Hugo García"))
        assertEquals(1, count("Ana Janssens"))
        // An unchanged request count shows that the search ran only on rows already loaded.
        assertEquals(before, requests("GET", "/api/cleanings").size)
    }

    @Test fun offlineFallsBackToCachedList() {
        openList() // the first page is cached
        server.shutdown()
        // Choosing a status needs a request, which fails with the stub stopped, so the cached page
        // is shown instead.
        compose.onNodeWithText("En cours").performClick()
        waitForText("Hors ligne", substring = true)
        assertEquals(1, count("Ana Janssens"))
    }

    @Test fun lastRowLoadsNextPage() {
        openList()
        compose.onNode(hasScrollToIndexAction()).performScrollToIndex(20)
        waitForText("Thomas Rossi", substring = true)
        assertTrue(requests("GET", "/api/cleanings?").any { "page=2" in it.path!! })
    }

    @Test fun searchTypedWhileNextPageLoadsIsKept() {
        openList()
        // The stub answers under its own lock: holding it keeps page 2 back while the user types.
        synchronized(server) {
            compose.onNode(hasScrollToIndexAction()).performScrollToIndex(20)
            // Every row matches "e" (all property names hold one), so the list keeps its size.
            compose.onNodeWithText("Rechercher un ménage").performTextInput("e")
        }
        waitForText("Thomas Rossi", substring = true)
        // The field still holds "e" after page 2 arrives, so the late page did not reset the
        // search.
        compose.onNode(hasSetTextAction()).assert(hasText("e"))
    }
}
