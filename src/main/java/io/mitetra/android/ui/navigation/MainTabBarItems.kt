/*
 * Builds the bottom bar items from a tab list, selecting the tab whose route equals the current
 * destination and switching tabs without growing the back stack.
 */
package io.mitetra.android.ui.navigation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState

/** One bar item per visible tab; the Ménages tab carries the count of cleanings to do. */
@Composable
fun RowScope.MainTabBarItems(navController: NavHostController, tabs: List<BottomNavItem>, todoCount: Int) {
    val backStackEntry by navController.currentBackStackEntryAsState()
    // Null while the back stack is empty, so no tab is selected; routes are compared exactly, so a
    // detail route above a tab selects none.
    val currentRoute = backStackEntry?.destination?.route
    tabs.forEach { tab ->
        NavigationBarItem(
            selected = currentRoute == tab.route,
            onClick = {
                navController.navigate(tab.route) {
                    // Pops everything above the start destination and saves the popped state, so
                    // tab switches do not pile up entries.
                    popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                    // Tapping the tab already on top does not push a second copy.
                    launchSingleTop = true
                    // Brings back the state saved when this tab was last left.
                    restoreState = true
                }
            },
            icon = {
                BadgedBox(badge = { if (tab == BottomNavItem.Cleanings && todoCount > 0) Badge { Text("$todoCount") } }) {
                    Icon(tab.icon, contentDescription = null)
                }
            },
            label = { Text(tab.label) }
        )
    }
}
