/*
 * Loads one booking and the list of cleaning agents from ApiService, and sends the user's edits
 * back, all reported through a single BookingDetailUiState flow. The booking id comes from the
 * SavedStateHandle and is used by both the fetch and the update call. Each operation runs in
 * viewModelScope and writes back a copy of the current state, changing only its own fields.
 * saveChanges needs loadDetail to have stored a booking first, because it compares the edits
 * against it.
 */
package io.mitetra.android.ui.bookings

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import io.mitetra.android.data.remote.ApiService
import io.mitetra.android.domain.model.CleaningStatusEnum
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class BookingDetailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val apiService: ApiService
) : ViewModel() {

    /**
     * When the saved state lacks the key, the id falls back to an empty string, and both the fetch
     * and the update calls use that value.
     */
    val bookingId: String = savedStateHandle["bookingId"] ?: ""

    private val _uiState = MutableStateFlow(BookingDetailUiState())
    val uiState: StateFlow<BookingDetailUiState> = _uiState.asStateFlow()

    /**
     * Every outcome clears isLoading. A failed call stores either a French message with the HTTP
     * code or the exception's message, and leaves any booking loaded earlier in place.
     */
    fun loadDetail() {
        viewModelScope.launch {
            try {
                val response = apiService.fetchBooking(bookingId)
                if (response.isSuccessful) {
                    // A successful response with no body is treated as an error, so the screen
                    // does not stay in the loading state.
                    val body = response.body() ?: run {
                        _uiState.value = _uiState.value.copy(isLoading = false, errorMessage = "Réponse vide")
                        return@launch
                    }
                    _uiState.value = _uiState.value.copy(
                        booking = body.booking,
                        isLoading = false
                    )
                } else {
                    _uiState.value = _uiState.value.copy(isLoading = false, errorMessage = "Erreur ${response.code()}")
                }
            } catch (e: Exception) {
                // localizedMessage can be null, leaving errorMessage null.
                _uiState.value = _uiState.value.copy(isLoading = false, errorMessage = e.localizedMessage)
            }
        }
    }

    /**
     * Failures are not reported. The agents list keeps its previous value and only isLoadingAgents
     * is cleared.
     */
    fun loadAgents() {
        viewModelScope.launch {
            try {
                val response = apiService.fetchAgents()
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    _uiState.value = _uiState.value.copy(agents = body.agents, isLoadingAgents = false)
                } else _uiState.value = _uiState.value.copy(isLoadingAgents = false)
            } catch (_: Exception) {
                _uiState.value = _uiState.value.copy(isLoadingAgents = false)
            }
        }
    }

    fun saveChanges(cleaningNote: String, cleaningStatus: String, agentId: Int?) {
        // With no loaded booking there is nothing to compare against, so the call returns without
        // raising isSaving.
        val booking = _uiState.value.booking ?: return
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isSaving = true, saveError = null)

            // Only send the fields that differ from the loaded booking
            val fields = mutableMapOf<String, Any>()
            // A null note on the booking counts as empty, so submitting an empty note for a
            // booking that has none sends nothing.
            if (cleaningNote != (booking.cleaningNote ?: "")) {
                fields["cleaningNote"] = cleaningNote
            }
            if (cleaningStatus != (booking.cleaningStatus ?: CleaningStatusEnum.TODO.raw)) {
                fields["cleaningStatus"] = cleaningStatus
            }
            val originalAgentId = booking.cleaningAgent?.id
            if (agentId != originalAgentId) {
                // Removing the agent is sent as 0. For example, an original id of 5 and an agentId
                // of null put agentId = 0 in the map.
                fields["agentId"] = agentId ?: 0
            }

            // When nothing differs, no request is made and the saving flag is simply cleared.
            if (fields.isEmpty()) {
                _uiState.value = _uiState.value.copy(isSaving = false)
                return@launch
            }

            try {
                val response = apiService.updateBooking(bookingId, fields)
                if (response.isSuccessful) {
                    val saveBody = response.body() ?: run {
                        _uiState.value = _uiState.value.copy(isSaving = false, saveError = "Réponse vide")
                        return@launch
                    }
                    // The booking returned by the server replaces the local copy, so the next
                    // saveChanges compares against the saved values.
                    _uiState.value = _uiState.value.copy(isSaving = false, booking = saveBody.booking)
                } else {
                    _uiState.value = _uiState.value.copy(isSaving = false, saveError = "Erreur ${response.code()}")
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(isSaving = false, saveError = e.localizedMessage)
            }
        }
    }
}
