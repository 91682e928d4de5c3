/*
 * Immutable snapshot of the login screen, with defaults for a fresh, unauthenticated form.
 */
package io.mitetra.android.ui.auth

data class LoginUiState(
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val isAuthenticated: Boolean = false
)
