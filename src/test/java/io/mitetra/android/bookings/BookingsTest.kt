/*
 * UI and view-model tests of the bookings list and detail: paging, the filter and search
 * parameters, the offline fallback, and saving a note while the server's copy changes. Tests drive
 * the app against the stub and read back the query strings of the recorded list requests. One test
 * builds BookingDetailViewModel directly over a proxy ApiService, so no server takes part. Holding
 * the stub's lock delays its answer, which lets a test change the filters while a page is still
 * loading.
 */
package io.mitetra.android.bookings

import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.lifecycle.SavedStateHandle
import io.mitetra.android.data.remote.ApiService
import io.mitetra.android.testing.AppTest
import io.mitetra.android.testing.call
import io.mitetra.android.ui.bookings.BookingDetailViewModel
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import retrofit2.Response
import java.lang.reflect.Proxy

// Stub seed, newest start first, 20 a page: page 1 opens with "Ana Janssens" (B1045),
// page 2 with "Thomas Rossi" (B1020); "rossi" matches Pieter (Appartement Vieux-Port),
// Thomas and Marco (Chalet du Lac, page 3).
class BookingsTest : AppTest() {
    /**
     * Ana Janssens opens page 1, so seeing her means the first page has arrived.
     */
    private fun openList() {
        signIn(OWNER, OWNER_PASSWORD)
        waitForText("Ana Janssens", substring = true)
    }

    /**
     * Types into the single text-input node, here the search field; onNode fails if more than one
     * node matches.
     */
    private fun search(text: String) = compose.onNode(hasSetTextAction()).performTextInput(text)

    /**
     * Paths of list GETs that carry a query string, in the order they were sent.
     */
    private fun bookingQueries() = requests("GET", "/api/bookings?").map { it.path!! }

    @Test fun listLoadsPage1AndLoadMoreAppendsPage2() {
        openList()
        // Index 20 lies past page 1's twenty rows, so reaching it asks for page 2.
        compose.onNode(hasScrollToIndexAction()).performScrollToIndex(20)
        waitForText("Thomas Rossi", substring = true)
        val q = bookingQueries()
        // Exactly two queries, page 1 then page 2, show that the next page was not loaded twice.
        assertEquals(2, q.size)
        assert("page=1" in q[0] && "page=2" in q[1]) { q.toString() }
    }

    @Test fun filterChangedWhileNextPageLoadsIsKept() {
        openList()
        synchronized(server) { // the stub answers page 2 only once the date filter is switched on
            compose.onNode(hasScrollToIndexAction()).performScrollToIndex(20)
            compose.waitForIdle()
            compose.onNodeWithContentDescription("Filtres").performClick()
            // The filter panel's only toggle is the date filter switch.
            compose.onNode(isToggleable()).performClick()
        }
        waitForText("Thomas Rossi", substring = true)
        // The switch is still on after the late page 2 arrived, so that page did not reset the
        // filters.
        compose.onNode(isToggleable()).assertIsOn()
    }

    @Test fun agentsErrorStatusEndsAgentsLoading() {
        // Every ApiService call, whatever its method, returns an HTTP 500 with an empty JSON body.
        val api = Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, _, _ ->
            Response.error<Any>(500, "{}".toResponseBody())
        } as ApiService
        val vm = BookingDetailViewModel(SavedStateHandle(), api)
        vm.loadAgents()
        // The flag is read straight after the call, so the error must already have ended loading
        // by then.
        assertFalse(vm.uiState.value.isLoadingAgents)
    }

    @Test fun searchAndPropertyFilterSendTheirParameters() {
        openList()
        // Two inputs in a row stand for quick keystrokes that build "rossi".
        search("ro")
        search("ssi")
        waitForText("Pieter Rossi", substring = true)
        waitForNoText("Ana Janssens", substring = true)
        // Debounced: the keystrokes end in one request for the whole text.
        assertEquals(listOf("rossi"), bookingQueries().drop(1).map { it.substringAfter("search=") })
        compose.onNodeWithContentDescription("Filtres").performClick()
        // Chalet du Lac is sent as property id 4, as the next assertion shows.
        compose.onNodeWithText("Chalet du Lac").performClick()
        compose.onNodeWithText("Appliquer").performClick()
        waitForText("Marco Rossi", substring = true)
        waitForNoText("Pieter Rossi", substring = true)
        val last = bookingQueries().last()
        // The property filter is added without dropping the search text.
        assert("propertyIds=4" in last && "search=rossi" in last) { last }
    }

    @Test fun serverGoneShowsCachedPageOfflineElseErrorThatDismisses() {
        openList()
        server.shutdown()
        // A downward swipe reloads the list, and that load fails now that the stub is stopped.
        compose.onNode(hasScrollToIndexAction()).performTouchInput { swipeDown() }
        waitForText("Hors ligne", substring = true)
        compose.onAllNodesWithText("Ana Janssens", substring = true)[0].assertExists()
        // A search has no cached page: the error shows until it is dismissed.
        search("zz")
        waitForText("Fermer")
        // The error with its Fermer button replaces the offline banner.
        waitForNoText("Hors ligne", substring = true)
        compose.onNodeWithText("Fermer").performClick()
        waitForNoText("Fermer")
    }

    @Test fun detailOpensFromTapSavesOnlyTheChangedNoteAndShowsTheServersCopy() {
        openList()
        compose.onAllNodesWithText("Ana Janssens", substring = true)[0].performClick()
        waitForText("Karim Benali")
        // Meanwhile another client assigns agent 2 (Karim Benali) on the server.
        server.call(OWNER, "PATCH", "bookings/B1045", """{"agentId":2}""")
        compose.onNodeWithText("Note de ménage").performTextInput("Clés sous le paillasson")
        compose.onNodeWithText("Enregistrer").performScrollTo().performClick()
        // The first PATCH is the stub call above and the second is the app's save. The save must
        // carry only the changed note, not the whole form.
        val patches = { requests("PATCH", "/api/bookings/B1045") }
        compose.waitUntil(30_000) { patches().size == 2 }
        assertEquals("""{"cleaningNote":"Clés sous le paillasson"}""", patches()[1].body.readUtf8())
        // The agent set on the server must show as selected, so the screen takes the server's copy
        // after saving.
        compose.waitUntil(30_000) { compose.onAllNodes(hasText("Karim Benali") and isSelected()).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithText("Clés sous le paillasson", substring = true)[0].assertExists()
    }
}
