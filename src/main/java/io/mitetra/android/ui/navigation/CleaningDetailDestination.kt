/*
 * Renders the cleaning detail screen as a navigation destination whose back action pops the held
 * controller's back stack.
 */
package io.mitetra.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import io.mitetra.android.ui.cleanings.CleaningDetailScreen

class CleaningDetailDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Neither the animation scope nor the back stack entry reaches the screen, which gets only
        // this back callback.
        CleaningDetailScreen(
            onBack = {
                navController.popBackStack()
            },
        )
    }
}
