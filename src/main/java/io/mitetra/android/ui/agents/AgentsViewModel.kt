package io.mitetra.android.ui.agents

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import io.mitetra.android.data.remote.ApiService
import io.mitetra.android.domain.model.AgentItem
import io.mitetra.android.domain.model.AgentUpdateRequest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import javax.inject.Inject

@HiltViewModel
class AgentsViewModel @Inject constructor(
    private val apiService: ApiService
) : ViewModel() {

    private val _uiState = MutableStateFlow(AgentsUiState())
    val uiState: StateFlow<AgentsUiState> = _uiState.asStateFlow()

    fun loadAgents() {
        viewModelScope.launch {
            try {
                val response = apiService.fetchAgents()
                // Only a successful response with a body replaces the list; an error status or an
                // empty body is thrown so it ends the loading as a network failure does.
                if (response.isSuccessful) {
                    val body = response.body() ?: throw Exception("Réponse vide")
                    _uiState.value = _uiState.value.copy(
                        agents = body.agents,
                        isLoading = false
                    )
                } else throw Exception("HTTP ${response.code()}")
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(isLoading = false)
            }
        }
    }

    fun showAdd() {
        _uiState.value = _uiState.value.copy(showAddSheet = true)
    }

    fun showEdit(agent: AgentItem) {
        _uiState.value = _uiState.value.copy(editingAgent = agent)
    }

    fun dismissSheet() {
        // Clears both edit modes and any save error together.
        _uiState.value = _uiState.value.copy(editingAgent = null, showAddSheet = false, saveError = null)
    }

    fun saveAgent(agent: AgentItem?, firstname: String, lastname: String, phone: String?, email: String?) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isSaving = true, saveError = null)
            try {
                // Empty phone or email strings are sent as null; an edit and a new agent send the same fields.
                val request = AgentUpdateRequest(firstname, lastname, phone?.takeIf { it.isNotEmpty() }, email?.takeIf { it.isNotEmpty() })
                if (agent != null) {
                    // An error status is thrown so it takes the failure path below.
                    val resp = apiService.updateAgent(agent.id, request)
                    if (!resp.isSuccessful) throw Exception("Erreur ${resp.code()}")
                } else {
                    // A new agent is created empty and then filled in through an update
                    val createResp = apiService.createAgent()
                    if (createResp.isSuccessful) {
                        // The follow-up update targets the id returned by the create call; without
                        // that id nothing more is sent and the save fails.
                        val newId = createResp.body()?.agent?.id ?: throw Exception("Réponse vide")
                        val resp = apiService.updateAgent(newId, request)
                        if (!resp.isSuccessful) throw Exception("Erreur ${resp.code()}")
                    } else throw Exception("Erreur ${createResp.code()}")
                }
                // Closes the sheet, then refetches so the list shows the server's copy.
                _uiState.value = _uiState.value.copy(isSaving = false, editingAgent = null, showAddSheet = false)
                loadAgents()
            } catch (e: Exception) {
                // On failure (an error status included) the sheet stays open, since editingAgent
                // and showAddSheet are left as they were, and the message is shown.
                _uiState.value = _uiState.value.copy(isSaving = false, saveError = e.localizedMessage)
            }
        }
    }

    fun deleteAgent(agent: AgentItem) {
        viewModelScope.launch {
            try {
                if (!apiService.deleteAgent(agent.id).isSuccessful) return@launch
                // Removes the agent locally instead of reloading, once the server has accepted the
                // delete.
                _uiState.value = _uiState.value.copy(
                    agents = _uiState.value.agents.filter { it.id != agent.id }
                )
            } catch (_: Exception) {}
        }
    }

    fun uploadPhoto(agentId: Int, data: ByteArray) {
        viewModelScope.launch {
            try {
                // The bytes are sent unchanged as a multipart part named "photo", labelled as
                // JPEG.
                val body = MultipartBody.Part.createFormData(
                    "photo", "photo.jpg",
                    data.toRequestBody("image/jpeg".toMediaTypeOrNull())
                )
                apiService.uploadAgentPhoto(agentId, body)
                loadAgents()
            } catch (e: Exception) {
                // Shown in the edit sheet the upload was started from.
                _uiState.value = _uiState.value.copy(saveError = e.localizedMessage)
            }
        }
    }

    fun deletePhoto(agentId: Int) {
        viewModelScope.launch {
            try {
                apiService.deleteAgentPhoto(agentId)
                loadAgents()
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(saveError = e.localizedMessage)
            }
        }
    }
}
