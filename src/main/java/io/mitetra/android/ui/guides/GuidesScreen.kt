/*
 * Lists arrival guides from the view model and opens the editor for the one tapped. Loading starts
 * on entry, and the body takes the first matching state among skeleton, full-screen error, empty
 * text and a pull-to-refresh list. Once guides exist, loading shows only as the refresh indicator
 * and an error as a line above the cards, with an offline banner when cached data is shown.
 */
package io.mitetra.android.ui.guides

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudOff
import androidx.compose.material.icons.filled.Description
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.mitetra.android.domain.model.Fmt
import io.mitetra.android.domain.model.GuideListItem
import io.mitetra.android.ui.components.ErrorRetryView
import io.mitetra.android.ui.components.SkeletonList

/**
 * The view model is a parameter here, not obtained with hiltViewModel, so the caller decides its
 * scope.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GuidesScreen(
    viewModel: GuidesViewModel,
    onNavigateToEdit: (Int) -> Unit,
) {
    val uiState by viewModel.uiState.collectAsState()

    // Runs once on first composition; later reloads come from pull-to-refresh or retry.
    LaunchedEffect(Unit) { viewModel.loadGuides() }

    Scaffold(topBar = { TopAppBar(title = { Text("Guides d'arrivée") }) }) { padding ->
        when {
            // Order matters: with no guides, a running load shows skeletons even if errorMessage
            // is also set.
            uiState.isLoading && uiState.guides.isEmpty() -> SkeletonList(count = 5, modifier = Modifier.padding(padding))
            // The full-screen error only replaces an empty list; with guides present the error
            // moves inside the list.
            uiState.errorMessage != null && uiState.guides.isEmpty() -> Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                ErrorRetryView(message = uiState.errorMessage ?: "", onRetry = { viewModel.loadGuides() })
            }
            // Reached when nothing is loading, there is no error and the list is empty.
            uiState.guides.isEmpty() -> Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                Text("Aucun guide", style = MaterialTheme.typography.titleMedium)
            }
            else -> PullToRefreshBox(
                isRefreshing = uiState.isLoading,
                onRefresh = { viewModel.loadGuides() },
                modifier = Modifier.padding(padding),
            ) {
                // The enclosing PullToRefreshBox ties its indicator to isLoading, so any reload
                // over existing guides shows as a refresh.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Copied to a local so the null check lets it be passed to Fmt.dateTime as
                    // non-null.
                    val cachedDate = uiState.cachedDate
                    // The banner needs both the offline flag and a cache date; offline without a
                    // date shows nothing.
                    if (uiState.isOffline && cachedDate != null) {
                        item {
                            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                                Icon(Icons.Filled.CloudOff, contentDescription = null, modifier = Modifier.size(16.dp))
                                Text(
                                    "Hors ligne · données du ${Fmt.dateTime(cachedDate)}",
                                    fontSize = 13.sp,
                                    color = MaterialTheme.colorScheme.onSurface.copy(0.6f),
                                )
                            }
                        }
                    }
                    // A non-fatal error, such as a failed reload over earlier results, appears as
                    // a list item above the cards.
                    uiState.errorMessage?.let { msg ->
                        item { Text(msg, color = MaterialTheme.colorScheme.error, fontSize = 13.sp) }
                    }
                    // Keys by guide id keep each row's identity across reloads; LazyColumn throws
                    // on duplicate keys, so ids must be unique.
                    items(uiState.guides, key = { it.id }) { guide ->
                        GuideCard(guide) { onNavigateToEdit(guide.id) }
                    }
                }
            }
        }
    }
}

@Composable
private fun GuideCard(guide: GuideListItem, onClick: () -> Unit) {
    // The whole card is the click target.
    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
    ) {
        Row(
            modifier = Modifier.padding(12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(Icons.Filled.Description, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                // Only null falls through: name, then property name, then "Guide"; an empty name
                // is shown as it is.
                Text(guide.name ?: guide.propertyName ?: "Guide", fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                // Shown only when non-empty; with a null name the property name appears as both
                // title and subtitle.
                guide.propertyName?.takeIf { it.isNotEmpty() }?.let {
                    Text(it, fontSize = 14.sp, color = MaterialTheme.colorScheme.onSurface.copy(0.6f))
                }
                // A missing check-in or check-out time prints as "-".
                Text(
                    "Arrivée ${guide.checkinTime ?: "-"} · Départ ${guide.checkoutTime ?: "-"}",
                    fontSize = 13.sp,
                    color = MaterialTheme.colorScheme.onSurface.copy(0.6f),
                )
                // hasInstructions is nullable, and null is treated like false and drawn in the
                // error colour.
                Text(
                    if (guide.hasInstructions == true) "Instructions renseignées" else "Sans instructions",
                    fontSize = 12.sp,
                    color = if (guide.hasInstructions == true) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.error,
                )
            }
        }
    }
}
