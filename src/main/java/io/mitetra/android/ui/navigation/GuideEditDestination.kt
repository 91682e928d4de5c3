/*
 * Wraps the guide editor as a destination: back leaves the editor, and publishing moves on to the
 * public view of the guide.
 */
package io.mitetra.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import io.mitetra.android.ui.guides.GuideEditScreen

@Composable
fun AnimatedContentScope.GuideEditDestination(navController: NavHostController, backStackEntry: NavBackStackEntry) {
    // Publishing navigates forward without popping the editor, so the public guide's close action,
    // which pops the stack, lands back in the editor; the id is passed as text.
    GuideEditScreen(
        onBack = { navController.popBackStack() },
        onPublish = { id -> navController.navigate(NavRoutes.publicGuide(id.toString())) }
    )
}
