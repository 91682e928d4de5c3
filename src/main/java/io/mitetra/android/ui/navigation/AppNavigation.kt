/*
 * Chooses the app's top-level screen and builds the signed-in tab navigation. A pending deep-link
 * token shows the public guide screen first; otherwise the login state decides between the login
 * screen and the main tabs. The main tabs take their visible set and start route from the stored
 * user's owner, admin and agent flags. They share one view model per tab, created above the
 * NavHost, and connect a bottom bar with a cleanings badge to a graph of tab, detail, edit and
 * public-guide routes.
 */
package io.mitetra.android.ui.navigation

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import io.mitetra.android.data.local.CacheService
import io.mitetra.android.data.local.PreferencesManager
import io.mitetra.android.data.local.TokenStorage
import io.mitetra.android.data.remote.ApiService
import io.mitetra.android.domain.model.AuthUser
import io.mitetra.android.ui.agents.AgentsViewModel
import io.mitetra.android.ui.auth.LoginScreen
import io.mitetra.android.ui.auth.LoginViewModel
import io.mitetra.android.ui.bookings.BookingsViewModel
import io.mitetra.android.ui.cleanings.CleaningsViewModel
import io.mitetra.android.ui.guides.GuidesViewModel
import io.mitetra.android.ui.profile.ProfileViewModel
import io.mitetra.android.ui.publicguide.PublicGuideScreen

@Composable
fun AppNavigation(
    loginViewModel: LoginViewModel,
    tokenStorage: TokenStorage,
    apiService: ApiService,
    cacheService: CacheService,
    preferencesManager: PreferencesManager,
    deepLinkToken: String?,
    onDeepLinkConsumed: () -> Unit
) {
    // Collecting the login state as Compose state means a change in isAuthenticated recomposes
    // this function and switches between the login screen and the tabs.
    val loginState by loginViewModel.uiState.collectAsState()
    val user = tokenStorage.user

    // The deep link is checked before login, so a shared guide opens even when signed out.
    // Clearing it through onClose drops back to the login or tab flow on the next recomposition.
    if (deepLinkToken != null) {
        PublicGuideScreen(
            token = deepLinkToken,
            apiService = apiService,
            cacheService = cacheService,
            preferencesManager = preferencesManager,
            onClose = onDeepLinkConsumed
        )
        // Returning early keeps the login screen and the tabs out of this composition while a deep
        // link is shown.
        return
    }

    if (!loginState.isAuthenticated) {
        LoginScreen(loginViewModel)
        return
    }

    MainTabNavigation(
        user = user,
        loginViewModel = loginViewModel,
        apiService = apiService,
        cacheService = cacheService,
        preferencesManager = preferencesManager
    )
}

@Composable
private fun MainTabNavigation(
    user: AuthUser?,
    loginViewModel: LoginViewModel,
    apiService: ApiService,
    cacheService: CacheService,
    preferencesManager: PreferencesManager
) {
    val navController = rememberNavController()
    // A null user makes both flags false, so it gets the full tab set. A user who is both agent
    // and admin counts as owner-or-admin, so isAgentOnly is false and all five tabs appear.
    val isOwnerOrAdmin = user?.isOwner == true || user?.isAdmin == true
    val isAgentOnly = user?.isAgent == true && !isOwnerOrAdmin

    // Agents without owner/admin rights only get the cleanings and profile tabs
    val tabs = buildList {
        if (!isAgentOnly) add(BottomNavItem.Bookings)
        add(BottomNavItem.Cleanings)
        if (!isAgentOnly) {
            add(BottomNavItem.Guides)
            add(BottomNavItem.Agents)
        }
        add(BottomNavItem.Profile)
    }

    // The start route has to be one of the shown tabs: agent-only users have no Bookings tab, so
    // they start on Cleanings.
    val startDestination = if (isAgentOnly) BottomNavItem.Cleanings.route else BottomNavItem.Bookings.route

    // These view models are obtained here rather than inside each destination, so each tab reuses
    // the same instance instead of getting one per back-stack entry.
    val bookingsViewModel: BookingsViewModel = hiltViewModel()
    val cleaningsViewModel: CleaningsViewModel = hiltViewModel()
    val guidesViewModel: GuidesViewModel = hiltViewModel()
    val agentsViewModel: AgentsViewModel = hiltViewModel()
    val profileViewModel: ProfileViewModel = hiltViewModel()

    // The Cleanings badge count is read from the same shared view model the Cleanings tab uses;
    // collecting its state makes the count follow each change of the list.
    val cleaningsState by cleaningsViewModel.uiState.collectAsState()
    val todoCount = cleaningsState.let { cleaningsViewModel.todoCount }

    Scaffold(
        bottomBar = {
            NavigationBar {
                MainTabBarItems(navController = navController, tabs = tabs, todoCount = todoCount)
            }
        }
    ) { innerPadding ->
        NavHost(
            navController = navController,
            startDestination = startDestination,
            modifier = Modifier.padding(innerPadding)
        ) {
            // Every tab route is registered whatever the user's role. Hiding a tab only removes it
            // from the bottom bar, not from the graph.
            composable(BottomNavItem.Bookings.route) {
                BookingsDestination(bookingsViewModel, navController, it)
            }
            composable(BottomNavItem.Cleanings.route) {
                CleaningsDestination(cleaningsViewModel, navController, it)
            }
            composable(BottomNavItem.Guides.route) {
                GuidesDestination(guidesViewModel, navController, it)
            }
            composable(BottomNavItem.Agents.route) {
                AgentsDestination(agentsViewModel, it)
            }
            composable(BottomNavItem.Profile.route) {
                ProfileDestination(
                    profileViewModel = profileViewModel,
                    preferencesManager = preferencesManager,
                    loginViewModel = loginViewModel,
                    backStackEntry = it
                )
            }
            // The argument name must match the placeholder in the route pattern. A bookingId of
            // "42" is passed on as the string "42", not as a number.
            composable(
                NavRoutes.BOOKING_DETAIL,
                arguments = listOf(navArgument("bookingId") { type = NavType.StringType })
            ) {
                BookingDetailDestination(navController, it)
            }
            composable(
                NavRoutes.CLEANING_DETAIL,
                arguments = listOf(navArgument("bookingId") { type = NavType.StringType })
            ) {
                // CleaningDetailDestination returns a function, which is called with this
                // destination's animation scope and its back-stack entry.
                CleaningDetailDestination(navController)(this, it)
            }
            // With IntType, the guideId text in the route is read as an Int.
            composable(
                NavRoutes.GUIDE_EDIT,
                arguments = listOf(navArgument("guideId") { type = NavType.IntType })
            ) {
                GuideEditDestination(navController, it)
            }
            // Inside the tabs, the public guide is opened as a normal route and closed through the
            // nav controller. The signed-out deep-link path above is closed through
            // onDeepLinkConsumed instead.
            composable(
                NavRoutes.PUBLIC_GUIDE,
                arguments = listOf(navArgument("token") { type = NavType.StringType })
            ) {
                PublicGuideDestination(
                    apiService = apiService,
                    cacheService = cacheService,
                    preferencesManager = preferencesManager,
                    navController = navController,
                    backStackEntry = it
                )
            }
        }
    }
}
