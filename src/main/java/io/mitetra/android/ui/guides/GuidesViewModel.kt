/*
 * Loads guides from the API into a StateFlow the screen observes, saving each successful response
 * to the cache and falling back to that cache when the request fails. With a cached copy, the
 * state shows the cached guides marked offline with their saved date; without one, it shows the
 * exception's message.
 */
package io.mitetra.android.ui.guides

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import dagger.hilt.android.lifecycle.HiltViewModel

import io.mitetra.android.data.local.CacheService
import io.mitetra.android.data.remote.ApiService
import io.mitetra.android.domain.model.GuidesResponse

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class GuidesViewModel @Inject constructor(
    private val apiService: ApiService,
    private val cacheService: CacheService
) : ViewModel() {

    private val _uiState = MutableStateFlow(GuidesUiState())
    val uiState: StateFlow<GuidesUiState> = _uiState.asStateFlow()

    fun loadGuides() {
        viewModelScope.launch {
            // Clears the offline and error flags from any earlier attempt; isLoading is left as it
            // is, so on a retry after a first load it stays false.
            _uiState.value = _uiState.value.copy(isOffline = false, cachedDate = null, errorMessage = null)
            try {
                val response = apiService.fetchGuides()
                // A non-2xx status or an empty body is thrown here, so both take the same cache
                // fallback as a network failure.
                if (!response.isSuccessful) throw Exception("HTTP ${response.code()}")
                val data = response.body() ?: throw Exception("Réponse vide")
                _uiState.value = _uiState.value.copy(guides = data.guides, isLoading = false)
                // Only successful, non-empty responses are cached.
                cacheService.save(data, CacheService.GUIDES_KEY, GuidesResponse::class.java)
            } catch (e: Exception) {
                // Fall back to the cached copy, shown as offline data
                val cached = cacheService.load<GuidesResponse>(CacheService.GUIDES_KEY, GuidesResponse::class.java)
                if (cached != null) {
                    _uiState.value = _uiState.value.copy(
                        guides = cached.value.guides,
                        isLoading = false,
                        isOffline = true,
                        cachedDate = cached.date
                    )
                } else {
                    // With no cache, the guides already in state are kept and only the error
                    // message is added.
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        errorMessage = e.localizedMessage
                    )
                }
            }
        }
    }
}
