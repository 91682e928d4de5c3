/*
 * Shows the bookings list for its route and turns a chosen booking id into navigation to that
 * booking's detail route.
 */
package io.mitetra.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import io.mitetra.android.ui.bookings.BookingsScreen
import io.mitetra.android.ui.bookings.BookingsViewModel

/**
 * Takes the view model from the caller rather than creating it, and as an AnimatedContentScope
 * extension it is called inside a navigation destination.
 */
@Composable
fun AnimatedContentScope.BookingsDestination(bookingsViewModel: BookingsViewModel, navController: NavHostController, backStackEntry: NavBackStackEntry) {
    // Selecting a booking pushes its detail route above the list.
    BookingsScreen(bookingsViewModel, onNavigateDetail = { id ->
        navController.navigate(NavRoutes.bookingDetail(id))
    })
}
