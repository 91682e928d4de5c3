/*
 * Hosts the cleanings list as a navigation destination and turns a selected item's id into
 * navigation to the matching cleaning detail route.
 */
package io.mitetra.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import io.mitetra.android.ui.cleanings.CleaningsScreen
import io.mitetra.android.ui.cleanings.CleaningsViewModel

@Composable
fun AnimatedContentScope.CleaningsDestination(cleaningsViewModel: CleaningsViewModel, navController: NavHostController, backStackEntry: NavBackStackEntry) {
    // NavRoutes.cleaningDetail builds the route from the id, and the route is pushed onto the
    // stack, so going back returns to this list.
    CleaningsScreen(cleaningsViewModel, onNavigateDetail = { id ->
        navController.navigate(NavRoutes.cleaningDetail(id))
    })
}
