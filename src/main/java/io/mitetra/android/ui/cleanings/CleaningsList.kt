/*
 * Shows cleanings as a scrolling list of cards, with an offline notice at the top and a loading
 * spinner at the bottom. Content builds the list's item lambda and reads the current UI state
 * inside it, so the notice and spinner follow the state value. Each card passes its booking id to
 * the click callback. The spinner row asks the view model for the next page when it is composed.
 */
package io.mitetra.android.ui.cleanings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.mitetra.android.domain.model.Fmt
import io.mitetra.android.domain.model.Cleaning
import io.mitetra.android.ui.components.CleaningStatusBadge
import io.mitetra.android.ui.theme.todayOrange

/**
 * uiState is kept as a State holder, so its value is read only where it is used; the list,
 * callback and view model are fixed for each instance.
 */
class CleaningsList(
    private val uiState: State<CleaningsUiState>,
    private val cleanings: List<Cleaning>,
    private val onCleaningClick: (String) -> Unit,
    private val viewModel: CleaningsViewModel,
) {
    /**
     * As an extension on BoxScope, this can only be called inside a Box; rows get 16dp side
     * padding and 8dp spacing.
     */
    @Composable
    fun BoxScope.Content() {
        // Keyed on the State holder rather than its value, so the lambda is rebuilt only when the
        // holder, list, callback or view model changes. uiState.value is read inside the lambda, so
        // a new state value reaches the list without rebuilding it.
        val content: LazyListScope.() -> Unit = remember(uiState, cleanings, onCleaningClick, viewModel) {
            {
                val currentState = uiState.value
                // The offline notice is shown only when cached data is available.
                if (currentState.isOffline && currentState.cachedDate != null) {
                    item {
                        offlineNotice()
                    }
                }
                // Each bookingId must be unique in the list, because LazyColumn rejects duplicate
                // keys; keys also keep each row's state with the same booking when the list
                // changes.
                items(
                    items = cleanings,
                    key = { it.bookingId },
                ) { item ->
                    cleaningItem(item, onCleaningClick)
                }
                // The spinner row is added only while more pages exist, so once hasMorePages is
                // false no further loadMore calls come from this list.
                if (uiState.value.hasMorePages) {
                    item {
                        loadMoreIndicator(viewModel)
                    }
                }
            }
        }

        LazyColumn(
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 4.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            content = content,
        )
    }

    @Composable
    private fun offlineNotice() {
        // Draws nothing if cachedDate has become null, even though the caller checked it before
        // adding the row.
        val date = uiState.value.cachedDate ?: return
        Text(
            "Hors ligne · données du ${Fmt.dateTime(date)}",
            fontSize = 13.sp,
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f)
        )
    }

    @Composable
    private fun cleaningItem(cleaning: Cleaning, onClick: (String) -> Unit) {
        // The whole card is clickable and reports only the bookingId, not the Cleaning.
        Card(Modifier.fillMaxWidth().clickable { onClick(cleaning.bookingId) }, shape = RoundedCornerShape(12.dp)) {
            Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    // Today's cleanings are shown in todayOrange; Color.Unspecified falls back to
                    // the Text default color.
                    Text(
                        cleaning.displayDate, fontWeight = FontWeight.SemiBold, fontSize = 16.sp,
                        color = if (cleaning.isToday) todayOrange else Color.Unspecified
                    )
                    // For example, property "A" and guest "B" give "A · B"; a property with no
                    // guest gives "A"; if both are null the string is empty and the line is
                    // skipped.
                    val info = listOfNotNull(cleaning.property?.name, cleaning.guestName).joinToString(" · ")
                    if (info.isNotEmpty()) Text(info, fontSize = 14.sp)
                    // A cleaning with no agent shows "Aucun agent" instead of a blank line.
                    Text(
                        cleaning.agent?.name ?: "Aucun agent", fontSize = 13.sp,
                        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f)
                    )
                }
                // The weighted column takes the remaining width, so the badge sits at the right
                // edge.
                CleaningStatusBadge(cleaning.cleaningStatus)
            }
        }
    }

    /**
     * Loading is triggered by composing this row at the end of the list, not by a scroll listener.
     */
    @Composable
    private fun loadMoreIndicator(viewModel: CleaningsViewModel) {
        // Reaching the last row asks for the next page; a new size re-arms it.
        LaunchedEffect(cleanings.size) { viewModel.loadMore() }
        Box(Modifier.fillMaxWidth().padding(8.dp), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
    }
}
