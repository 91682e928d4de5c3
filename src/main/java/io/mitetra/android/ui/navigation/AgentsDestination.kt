/*
 * Renders the agents screen as a navigation destination, handing it the view model supplied by the
 * caller.
 */
package io.mitetra.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import io.mitetra.android.ui.agents.AgentsScreen
import io.mitetra.android.ui.agents.AgentsViewModel

@Composable
fun AnimatedContentScope.AgentsDestination(agentsViewModel: AgentsViewModel, backStackEntry: NavBackStackEntry) {
    // The screen uses the caller's view model rather than creating its own.
    AgentsScreen(agentsViewModel)
}
