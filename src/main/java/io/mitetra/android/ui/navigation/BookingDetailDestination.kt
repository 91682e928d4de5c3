/*
 * Shows the booking detail screen as a navigation destination and wires the screen's back action
 * to the navigation controller.
 */
package io.mitetra.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import io.mitetra.android.ui.bookings.BookingDetailScreen

@Composable
fun AnimatedContentScope.BookingDetailDestination(navController: NavHostController, backStackEntry: NavBackStackEntry) {
    // Back pops the top entry off the stack, returning to whichever screen navigated here.
    BookingDetailScreen(onBack = { navController.popBackStack() })
}
