/*
 * Shows the cleanings screen: a search field, a row of status filter chips, an optional error
 * banner, and the list inside a pull-to-refresh box. Every value shown comes from the view model's
 * uiState flow or its filteredCleanings, and every user action goes back to the view model as a
 * call. The first load starts when the screen enters composition, and a stale-check refresh runs
 * on each resume. While the first load runs with nothing loaded yet, six skeleton rows take the
 * list's place.
 */
package io.mitetra.android.ui.cleanings

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import io.mitetra.android.domain.model.CleaningStatusEnum
import io.mitetra.android.ui.components.SkeletonList

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CleaningsScreen(viewModel: CleaningsViewModel, onNavigateDetail: (String) -> Unit) {
    // The State holder is kept as well as its value because CleaningsList takes the holder itself;
    // reading value here makes this screen recompose on each emission.
    val state = viewModel.uiState.collectAsState()
    val uiState = state.value

    // Keyed on Unit, so this runs when the screen enters composition, not on recompositions.
    LaunchedEffect(Unit) { viewModel.loadIfNeeded() }
    // Back on screen (e.g. the app returns to the foreground): refetch once the data is five minutes old.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { viewModel.refreshIfStale() }

    Scaffold(topBar = { TopAppBar(title = { Text("Ménages") }) }) { padding ->
        Column(Modifier.padding(padding).fillMaxSize()) {
            OutlinedTextField(
                value = uiState.searchText,
                onValueChange = viewModel::onSearchChanged,
                placeholder = { Text("Rechercher un ménage") },
                leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                singleLine = true,
                shape = RoundedCornerShape(12.dp),
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)
            )
            // The status filter is sent to the server; "Tous" clears it.
            Row(Modifier.horizontalScroll(rememberScrollState()).padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // "Tous" shows as selected exactly when filterStatus is null, so at most one chip
                // is selected at a time.
                FilterChip(selected = uiState.filterStatus == null, onClick = { viewModel.setFilterStatus(null) }, label = { Text("Tous") })
                // filterStatus holds the status's raw string, not the enum value, so each chip
                // compares status.raw against it.
                CleaningStatusEnum.filterOptions.forEach { status ->
                    FilterChip(
                        selected = uiState.filterStatus == status.raw,
                        onClick = { viewModel.setFilterStatus(status.raw) },
                        label = { Text(status.label) }
                    )
                }
            }
            if (uiState.showError) {
                Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                    // When the view model sets showError without a message, the generic "Erreur de
                    // chargement" text is shown.
                    Text(uiState.errorMessage ?: "Erreur de chargement", Modifier.weight(1f), color = MaterialTheme.colorScheme.error, fontSize = 13.sp)
                    TextButton(onClick = viewModel::dismissError) { Text("Fermer") }
                }
            }
            // Skeletons appear only while loading with an empty list; a reload with cleanings
            // already present keeps the list and shows the pull indicator instead.
            if (uiState.isLoading && uiState.cleanings.isEmpty()) {
                SkeletonList(6)
            } else {
                val cleanings = viewModel.filteredCleanings
                // isRefreshing follows isLoading, so any load that runs while cleanings exist
                // shows the indicator, not only a pull.
                PullToRefreshBox(isRefreshing = uiState.isLoading, onRefresh = viewModel::refresh, modifier = Modifier.fillMaxSize()) {
                    with(CleaningsList(state, cleanings, onNavigateDetail, viewModel)) { Content() }
                    // The check uses the filtered list, so a search or filter that matches nothing
                    // also shows "Aucun ménage", drawn centred over the empty list.
                    if (cleanings.isEmpty()) {
                        Text("Aucun ménage", Modifier.align(Alignment.Center), color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f))
                    }
                }
            }
        }
    }
}
