/*
 * Loads and edits the signed-in user's profile, and publishes it as a single ProfileUiState flow
 * that each coroutine replaces with an updated copy. The user is read from tokenStorage at start.
 * When a profile update succeeds, or when a photo upload or removal yields a new user, that user
 * is written to storage first and then republished, so storage and screen agree. Failures only
 * clear the busy flag, and only updateProfile records a message. logout clears storage without
 * touching uiState.
 */
package io.mitetra.android.ui.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import io.mitetra.android.data.local.TokenStorage
import io.mitetra.android.data.remote.ApiService
import io.mitetra.android.domain.model.ProfileUpdateRequest
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val apiService: ApiService,
    private val tokenStorage: TokenStorage,
) : ViewModel() {

    /**
     * Seeding from storage shows cached user details at once, while isLoading stays true until
     * loadData finishes.
     */
    private val _uiState = MutableStateFlow(ProfileUiState(user = tokenStorage.user))
    val uiState: StateFlow<ProfileUiState> = _uiState.asStateFlow()

    /**
     * The two requests run one after the other, and a null body gives an empty list or a null
     * count instead of an error. Any exception only ends loading and keeps whatever was already
     * shown.
     */
    fun loadData() {
        viewModelScope.launch {
            try {
                val propsResp    = apiService.fetchProperties()
                // Only the pagination total is needed here
                val bookingsResp = apiService.fetchBookings(1)
                _uiState.value = _uiState.value.copy(
                    user         = tokenStorage.user,
                    properties   = propsResp.body()?.properties ?: emptyList(),
                    bookingCount = bookingsResp.body()?.pagination?.total,
                    isLoading    = false,
                )
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(isLoading = false)
            }
        }
    }

    fun updateProfile(firstName: String, lastName: String, phone: String) {
        viewModelScope.launch {
            // Clearing saveError up front stops an old message from surviving a new attempt.
            _uiState.value = _uiState.value.copy(isSaving = true, saveError = null)
            try {
                val response = apiService.updateProfile(
                    ProfileUpdateRequest(
                        firstName = firstName,
                        lastName  = lastName,
                        phone     = phone,
                    )
                )
                if (response.isSuccessful) {
                    // A successful response with no user counts as a failure, and return@launch
                    // skips the storage write.
                    val updatedUser = response.body()?.user ?: run {
                        _uiState.value = _uiState.value.copy(isSaving = false, saveError = "Réponse vide")
                        return@launch
                    }
                    tokenStorage.user = updatedUser
                    _uiState.value = _uiState.value.copy(
                        isSaving = false,
                        user     = updatedUser,
                    )
                } else {
                    // For example, an HTTP 422 response sets saveError to "Erreur 422".
                    _uiState.value = _uiState.value.copy(isSaving = false, saveError = "Erreur ${response.code()}")
                }
            } catch (e: Exception) {
                // localizedMessage can be null, in which case saveError stays null even though
                // saving failed.
                _uiState.value = _uiState.value.copy(isSaving = false, saveError = e.localizedMessage)
            }
        }
    }

    fun uploadPhoto(data: ByteArray) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isUploadingPhoto = true)
            try {
                val part = MultipartBody.Part.createFormData(
                    name     = "photo",
                    filename = "photo.jpg",
                    body     = data.toRequestBody("image/jpeg".toMediaTypeOrNull()),
                )
                // The returned user is stored and shown as updateProfile does.
                apiService.uploadProfilePhoto(part).body()?.user?.let { tokenStorage.user = it }
                // Reading back tokenStorage.user means an empty upload response republishes the
                // stored user unchanged.
                _uiState.value = _uiState.value.copy(isUploadingPhoto = false, user = tokenStorage.user)
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(isUploadingPhoto = false)
            }
        }
    }

    fun deletePhoto() {
        viewModelScope.launch {
            // The same isUploadingPhoto flag marks deletion as busy.
            _uiState.value = _uiState.value.copy(isUploadingPhoto = true)
            try {
                // profilePhoto is cleared only on success, and if no user is stored, the copy is
                // skipped and user stays null.
                if (apiService.deleteProfilePhoto().isSuccessful) tokenStorage.user = tokenStorage.user?.copy(profilePhoto = null)
                _uiState.value = _uiState.value.copy(isUploadingPhoto = false, user = tokenStorage.user)
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(isUploadingPhoto = false)
            }
        }
    }

    /**
     * Clears stored data only, so uiState keeps the last user until it is replaced.
     */
    fun logout() = tokenStorage.clear()
}
