/*
 * Drives the login screen by exposing a LoginUiState StateFlow that the UI observes. login checks
 * the email locally, then calls the API in viewModelScope, storing the returned token and user on
 * success and turning each failure into a French message. logout wipes stored credentials and
 * cached data and resets the state, while checkAuth re-reads whether a token is stored. Each
 * update replaces the whole value through copy, so fields not named keep their previous values.
 */
package io.mitetra.android.ui.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.squareup.moshi.Moshi
import dagger.hilt.android.lifecycle.HiltViewModel
import io.mitetra.android.data.local.CacheService
import io.mitetra.android.data.local.TokenStorage
import io.mitetra.android.data.remote.ApiService
import io.mitetra.android.domain.model.LoginRequest
import io.mitetra.android.domain.model.ServerError
import io.mitetra.android.util.AppLogger
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val apiService: ApiService,
    private val tokenStorage: TokenStorage,
    private val cacheService: CacheService,
    private val moshi: Moshi
) : ViewModel() {

    /**
     * Starts authenticated when a token is already stored, so a returning user skips the form
     * without calling login.
     */
    private val _uiState = MutableStateFlow(LoginUiState(isAuthenticated = tokenStorage.hasToken))
    val uiState: StateFlow<LoginUiState> = _uiState.asStateFlow()

    fun login(email: String, password: String) {
        val trimmedEmail = email.trim()
        // Only a loose check: "a@b" fails for lacking a dot, but "a.b@c" passes because the dot
        // may sit anywhere; failing here never sets isLoading.
        if (!trimmedEmail.contains("@") || !trimmedEmail.contains(".")) {
            _uiState.value = _uiState.value.copy(errorMessage = "Format d'email invalide")
            return
        }

        viewModelScope.launch {
            // Clears any earlier error so a stale message isn't shown during the new attempt.
            _uiState.value = _uiState.value.copy(isLoading = true, errorMessage = null)
            try {
                val response = apiService.login(LoginRequest(email = trimmedEmail, password = password))
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body != null) {
                        // Credentials are persisted before isAuthenticated flips, so observers
                        // reacting to it can already read them.
                        tokenStorage.token = body.token
                        tokenStorage.user = body.user
                        _uiState.value = _uiState.value.copy(isLoading = false, isAuthenticated = true)
                    } else {
                        _uiState.value = _uiState.value.copy(isLoading = false, errorMessage = "Réponse vide du serveur")
                    }
                } else {
                    // A missing error body becomes null here and is parsed as an empty string
                    // below.
                    val errorBody = response.errorBody()?.string()
                    var errorMsg: String? = null
                    // Fall back to the generic message when the error body isn't a ServerError
                    try {
                        errorMsg = moshi.adapter(ServerError::class.java).fromJson(errorBody ?: "")?.error
                    } catch (_: Exception) {}
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        errorMessage = errorMsg ?: "Erreur de connexion (${response.code()})"
                    )
                }
            } catch (e: Exception) {
                // Catches exceptions thrown by the request or by the storage writes on success.
                AppLogger.error("Auth", "Login error: ${e.message}")
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    errorMessage = "Erreur réseau: ${e.localizedMessage}"
                )
            }
        }
    }

    fun logout() {
        tokenStorage.clear()
        cacheService.clearAll()
        // A fresh default state also drops any error and sets isAuthenticated to false.
        _uiState.value = LoginUiState()
    }

    fun checkAuth() {
        _uiState.value = _uiState.value.copy(isAuthenticated = tokenStorage.hasToken)
    }
}
