/*
 * Shows the guides list as a destination and routes an edit request for a guide id to the guide
 * editor route.
 */
package io.mitetra.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import io.mitetra.android.ui.guides.GuidesScreen
import io.mitetra.android.ui.guides.GuidesViewModel

@Composable
fun AnimatedContentScope.GuidesDestination(guidesViewModel: GuidesViewModel, navController: NavHostController, backStackEntry: NavBackStackEntry) {
    // The editor is pushed on top of this list, so the editor's back action pops straight back
    // here; the id goes to NavRoutes.guideEdit unchanged.
    GuidesScreen(
        viewModel = guidesViewModel,
        onNavigateToEdit = { id -> navController.navigate(NavRoutes.guideEdit(id)) }
    )
}
