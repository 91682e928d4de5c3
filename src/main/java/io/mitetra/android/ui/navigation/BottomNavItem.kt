/*
 * Defines the five bottom-bar tabs, each pairing a navigation route with a French label and a
 * Material icon. Since the class is sealed, the set of tabs is closed, so a when over
 * BottomNavItem can cover every tab without an else branch.
 */
package io.mitetra.android.ui.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.CleaningServices
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.MenuBook
import androidx.compose.material.icons.filled.People
import androidx.compose.ui.graphics.vector.ImageVector

sealed class BottomNavItem(val route: String, val label: String, val icon: ImageVector) {
    data object Bookings : BottomNavItem("bookings", "Réservations", Icons.Filled.DateRange)
    data object Cleanings : BottomNavItem("cleanings", "Ménages", Icons.Filled.CleaningServices)
    data object Guides : BottomNavItem("guides", "Guides", Icons.Filled.MenuBook)
    data object Agents : BottomNavItem("agents", "Agents", Icons.Filled.People)
    data object Profile : BottomNavItem("profile", "Profil", Icons.Filled.AccountCircle)
}
