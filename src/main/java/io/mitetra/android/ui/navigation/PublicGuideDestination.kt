/*
 * Opens the public guide screen for a token read from the navigation arguments and passes along
 * the API, cache and preference services the screen needs.
 */
package io.mitetra.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import io.mitetra.android.data.local.CacheService
import io.mitetra.android.data.local.PreferencesManager
import io.mitetra.android.data.remote.ApiService
import io.mitetra.android.ui.publicguide.PublicGuideScreen

@Composable
fun AnimatedContentScope.PublicGuideDestination(
    apiService: ApiService,
    cacheService: CacheService,
    preferencesManager: PreferencesManager,
    navController: NavHostController,
    backStackEntry: NavBackStackEntry
) {
    // If the arguments bundle is missing or has no token key, the token falls back to an empty
    // string, so the screen never receives null.
    val token = backStackEntry.arguments?.getString("token") ?: ""
    // The services are handed over as given, so this destination does no loading itself; close
    // pops back to the previous stack entry.
    PublicGuideScreen(
        token = token,
        apiService = apiService,
        cacheService = cacheService,
        preferencesManager = preferencesManager,
        onClose = { navController.popBackStack() }
    )
}
