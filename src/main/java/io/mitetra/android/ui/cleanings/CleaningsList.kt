package io.mitetra.android.ui.cleanings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import io.mitetra.android.domain.model.Cleaning

private class CleaningsList(
    private val uiState: State<CleaningsUiState>,
    private val cleanings: List<Cleaning>,
    private val onCleaningClick: (String) -> Unit,
    private val viewModel: CleaningsViewModel,
) {
    @Composable
    private fun BoxScope.Content() {
        val contentPadding = PaddingValues(horizontal = 16.dp, vertical = 4.dp)
        val verticalArrangement = Arrangement.spacedBy(8.dp)
        val state = uiState
        val items = cleanings
        val click = onCleaningClick
        val vm = viewModel

        // Keyed on the State holder rather than its value, so the lambda is rebuilt only when the
        // holder, list, callback or view model changes. state.value is read inside the lambda, so
        // a new state value reaches the list without rebuilding it.
        val content: LazyListScope.() -> Unit = remember(state, items, click, vm) {
            {
                val currentState = state.value
                // The offline notice is shown only when cached data is available.
                if (currentState.isOffline && currentState.cachedDate != null) {
                    item {
                        offlineNotice()
                    }
                }
                items(
                    items = items,
                    key = { it.bookingId },
                ) { item ->
                    cleaningItem(item, click)
                }
                // Added after every cleaning, so the indicator is always the last row.
                if (state.value.hasMorePages) {
                    item {
                        loadMoreIndicator(vm)
                    }
                }
            }
        }

        LazyColumn(
            contentPadding = contentPadding,
            verticalArrangement = verticalArrangement,
            content = content,
        )
    }
}
