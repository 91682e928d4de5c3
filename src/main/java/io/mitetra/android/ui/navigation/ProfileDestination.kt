/*
 * Presents the profile screen as a destination, combining its own view model with the preferences
 * manager and the login view model, so logout is handled on the login side.
 */
package io.mitetra.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import io.mitetra.android.data.local.PreferencesManager
import io.mitetra.android.ui.auth.LoginViewModel
import io.mitetra.android.ui.profile.ProfileScreen
import io.mitetra.android.ui.profile.ProfileViewModel

@Composable
fun AnimatedContentScope.ProfileDestination(profileViewModel: ProfileViewModel, preferencesManager: PreferencesManager, loginViewModel: LoginViewModel, backStackEntry: NavBackStackEntry) {
    // Logout is delegated to the login view model rather than done here or in the profile view
    // model, and this destination makes no navigation call of its own.
    ProfileScreen(
        viewModel = profileViewModel,
        preferencesManager = preferencesManager,
        onLogout = { loginViewModel.logout() }
    )
}
