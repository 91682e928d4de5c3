/*
 * Holds the detail-screen state for one cleaning, identified by bookingId, and sends agent and
 * validation actions for it to ApiService. Each action runs in viewModelScope and replaces the
 * single MutableStateFlow value with a copy, which the UI reads through uiState. loadCleaning
 * fills state from a passed Cleaning or falls back to refreshCleaning. Afterwards assignAgent,
 * unassignAgent and validateCleaning update status, agent and validation locally from their own
 * inputs and responses instead of fetching the cleaning again.
 */
package io.mitetra.android.ui.cleanings

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.mitetra.android.data.remote.ApiService
import io.mitetra.android.domain.model.AgentItem
import io.mitetra.android.domain.model.AssignAgentRequest
import io.mitetra.android.domain.model.Cleaning
import io.mitetra.android.domain.model.CleaningAgent
import io.mitetra.android.domain.model.CleaningStatusEnum
import io.mitetra.android.domain.model.CleaningValidation
import io.mitetra.android.domain.model.ValidateCleaningRequest
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class CleaningDetailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val apiService: ApiService
) : ViewModel() {

    /**
     * Read once at construction; every request in this class uses this value.
     */
    val bookingId: String = savedStateHandle.get("bookingId") ?: ""

    /**
     * Every update replaces the whole value with copy(), so any field not named in that copy keeps
     * its previous value.
     */
    private val _uiState = MutableStateFlow(CleaningDetailUiState())
    val uiState: StateFlow<CleaningDetailUiState> = _uiState.asStateFlow()

    /**
     * A non-null cleaning is shown as given with no request; null triggers a network fetch.
     */
    fun loadCleaning(cleaning: Cleaning?) {
        if (cleaning != null) {
            _uiState.value = _uiState.value.copy(
                cleaning = cleaning,
                isLoading = false,
                currentStatus = cleaning.cleaningStatus,
                currentAgent = cleaning.agent,
                currentValidation = cleaning.validation
            )
        } else {
            refreshCleaning()
        }
    }

    fun refreshCleaning() {
        viewModelScope.launch {
            try {
                val response = apiService.fetchCleaning(bookingId)
                if (response.isSuccessful) {
                    // An empty body is thrown so that it lands in the same catch as an HTTP error.
                    val c = response.body() ?: throw Exception("Réponse vide")
                    _uiState.value = _uiState.value.copy(
                        cleaning = c,
                        isLoading = false,
                        currentStatus = c.cleaningStatus,
                        currentAgent = c.agent,
                        currentValidation = c.validation
                    )
                } else throw Exception("HTTP ${response.code()}")
            } catch (e: Exception) {
                // An exception, a non-success response and an empty body all end loading here and
                // set errorMessage.
                _uiState.value = _uiState.value.copy(isLoading = false, errorMessage = e.localizedMessage)
            }
        }
    }

    /**
     * Failures are ignored, so agents keeps its previous list.
     */
    fun loadAgents() {
        viewModelScope.launch {
            try {
                val response = apiService.fetchAgents()
                if (response.isSuccessful) {
                    val body = response.body() ?: return@launch
                    // Only the agents list is replaced; the other fields are untouched.
                    _uiState.value = _uiState.value.copy(agents = body.agents)
                }
            } catch (_: Exception) {}
        }
    }

    fun assignAgent(agent: AgentItem) {
        viewModelScope.launch {
            // The flag is set before the request and cleared on both the success and the failure
            // path.
            _uiState.value = _uiState.value.copy(isProcessing = true)
            try {
                val response = apiService.assignAgent(bookingId, AssignAgentRequest(agent.id))
                if (response.isSuccessful) {
                    val r = response.body() ?: throw Exception("Réponse vide")
                    // The agent shown comes from the AgentItem passed in, not from the response;
                    // the status comes from the response and falls back to ASSIGNED's raw value
                    // when it is null.
                    _uiState.value = _uiState.value.copy(
                        currentAgent = CleaningAgent(agent.id, agent.name, agent.phone, agent.photoUrl),
                        currentStatus = r.cleaningStatus ?: CleaningStatusEnum.ASSIGNED.raw,
                        isProcessing = false
                    )
                } else throw Exception("HTTP ${response.code()}")
            } catch (e: Exception) {
                // On an exception, a non-success response or an empty body only the flag is
                // cleared; agent and status keep their previous values.
                _uiState.value = _uiState.value.copy(isProcessing = false)
            }
        }
    }

    fun unassignAgent() {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isProcessing = true)
            try {
                val response = apiService.unassignAgent(bookingId)
                if (response.isSuccessful) {
                    val r = response.body() ?: throw Exception("Réponse vide")
                    _uiState.value = _uiState.value.copy(
                        currentAgent = null,
                        currentStatus = r.cleaningStatus ?: CleaningStatusEnum.TODO.raw,
                        isProcessing = false
                    )
                } else throw Exception("HTTP ${response.code()}")
            } catch (e: Exception) {
                // As in assignAgent, the previous agent and status are kept and no errorMessage is
                // set.
                _uiState.value = _uiState.value.copy(isProcessing = false)
            }
        }
    }

    fun validateCleaning(hasProblem: Boolean, comment: String?, photoData: Map<Int, ByteArray>) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isValidating = true)
            // hasProblem picks PROBLEM or VALIDATED; its raw value is both sent and stored in
            // state.
            val status = if (hasProblem) CleaningStatusEnum.PROBLEM else CleaningStatusEnum.VALIDATED
            try {
                // An empty comment is sent as null, so "" reaches the server as null.
                val response = apiService.validateCleaning(
                    bookingId,
                    ValidateCleaningRequest(status.raw, hasProblem, comment?.takeIf { it.isNotEmpty() })
                )
                if (response.isSuccessful) {
                    val updated = response.body() ?: throw Exception("Réponse vide")

                    // A failed photo upload does not abort the validation
                    for ((slot, data) in photoData) {
                        try {
                            // Each map entry becomes one multipart part named "photo", typed
                            // image/jpeg, and is sent in turn with its key as the slot; these
                            // uploads start only after validation succeeds, and their responses
                            // are not checked.
                            val body = data.toRequestBody("image/jpeg".toMediaType())
                            val part = MultipartBody.Part.createFormData("photo", "photo.jpg", body)
                            apiService.uploadValidationPhoto(bookingId, slot, part)
                        } catch (_: Exception) {}
                    }

                    // When the response has no validation, one is built locally from the status,
                    // hasProblem and the comment as passed, so an empty comment stays "" here, and
                    // the remaining fields are null.
                    _uiState.value = _uiState.value.copy(
                        currentStatus = status.raw,
                        currentValidation = updated.validation ?:
                            CleaningValidation(status.raw, null, hasProblem, comment, null, null, null),
                        isValidating = false
                    )
                } else throw Exception("HTTP ${response.code()}")
            } catch (e: Exception) {
                // Only isValidating is cleared; status and validation keep their earlier values.
                _uiState.value = _uiState.value.copy(isValidating = false)
            }
        }
    }
}
