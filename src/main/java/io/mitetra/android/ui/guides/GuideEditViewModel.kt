/*
 * Holds the editing state for one guide and uses ApiService to load it, save its text fields and
 * manage its three instruction photos. The guide is chosen by the "guideId" entry of the saved
 * state. Each action launches a coroutine in viewModelScope and writes a new copy of
 * GuideEditUiState into one MutableStateFlow, which the UI reads through uiState. Edits stay local
 * until save sends them. Photo calls mark their slot in uploadingSlot while they run. Failures in
 * load, save and upload are reported through errorMessage.
 */
package io.mitetra.android.ui.guides

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.mitetra.android.data.remote.ApiService
import io.mitetra.android.domain.model.Guide
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class GuideEditViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val apiService: ApiService,
) : ViewModel() {

    /**
     * Falls back to 0 when the key is missing, and every API call then uses 0.
     */
    val guideId: Int = savedStateHandle.get<Int>("guideId") ?: 0

    /**
     * Every change replaces the whole value with a copy, so fields not named in copy keep what
     * they held.
     */
    private val _uiState = MutableStateFlow(GuideEditUiState())
    val uiState: StateFlow<GuideEditUiState> = _uiState.asStateFlow()

    fun load() {
        viewModelScope.launch {
            try {
                val resp = apiService.fetchGuide(guideId)
                if (resp.isSuccessful) {
                    val body = resp.body()
                    if (body == null) {
                        // A successful status with no body is treated as an error, and the guide
                        // stays unchanged.
                        _uiState.value = _uiState.value.copy(isLoading = false, errorMessage = "Réponse vide")
                        return@launch
                    }
                    val guide = body.guide
                    // Photo URLs are keyed 1 to 3, the same slot numbers that uploadPhoto and
                    // deletePhoto take.
                    _uiState.value = _uiState.value.copy(
                        guide = guide,
                        isLoading = false,
                        photoUrls = mapOf(
                            1 to guide.instructionPhoto1,
                            2 to guide.instructionPhoto2,
                            3 to guide.instructionPhoto3,
                        ),
                    )
                } else {
                    // A 404, for example, shows "Erreur 404", and the guide and photos keep their
                    // previous values.
                    _uiState.value = _uiState.value.copy(isLoading = false, errorMessage = "Erreur ${resp.code()}")
                }
            } catch (e: Exception) {
                // localizedMessage can be null, which leaves errorMessage null.
                _uiState.value = _uiState.value.copy(isLoading = false, errorMessage = e.localizedMessage)
            }
        }
    }

    /**
     * Only the local copy changes, and the server sees it on the next save.
     */
    fun updateGuide(updated: Guide) {
        _uiState.value = _uiState.value.copy(guide = updated)
    }

    fun setSelectedLang(lang: String) {
        _uiState.value = _uiState.value.copy(selectedLang = lang)
    }

    /**
     * Does nothing until a guide is loaded. The guide is read before launching, so edits made
     * while the request runs are not sent, and a successful reply then overwrites them with
     * body.guide.
     */
    fun save() {
        val g = _uiState.value.guide ?: return
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isSaving = true)
            try {
                // Empty values are sent as null
                val fields: Map<String, String?> = mapOf(
                    "checkinTime" to g.checkinTime?.ifEmpty { null },
                    "checkoutTime" to g.checkoutTime?.ifEmpty { null },
                    "instructionsFr" to g.instructionsFr?.ifEmpty { null },
                    "instructionsEn" to g.instructionsEn?.ifEmpty { null },
                    "instructionsEs" to g.instructionsEs?.ifEmpty { null },
                    "instructionsDe" to g.instructionsDe?.ifEmpty { null },
                    "instructionsIt" to g.instructionsIt?.ifEmpty { null },
                    "instructionsNl" to g.instructionsNl?.ifEmpty { null },
                    "wifiNetwork" to g.wifiNetwork?.ifEmpty { null },
                    "wifiPassword" to g.wifiPassword?.ifEmpty { null },
                    "wifiFr" to g.wifiFr?.ifEmpty { null },
                    "parkingInfoFr" to g.parkingInfoFr?.ifEmpty { null },
                    "houseRulesFr" to g.houseRulesFr?.ifEmpty { null },
                    "emergencyFr" to g.emergencyFr?.ifEmpty { null },
                    "checkoutInstructionsFr" to g.checkoutInstructionsFr?.ifEmpty { null },
                    "transportInfoFr" to g.transportInfoFr?.ifEmpty { null },
                )
                // Sixteen keys are sent on each save, whatever changed.
                val resp = apiService.updateGuide(guideId, fields)
                if (resp.isSuccessful) {
                    val body = resp.body()
                    if (body == null) {
                        _uiState.value = _uiState.value.copy(isSaving = false, errorMessage = "Réponse vide")
                        return@launch
                    }
                    // The guide returned by the server replaces the local one, so the form shows
                    // what was stored.
                    _uiState.value = _uiState.value.copy(isSaving = false, showSaved = true, guide = body.guide)
                    // showSaved stays true for two seconds. The reset copies the state as it is by
                    // then, so other changes made in that time are kept.
                    delay(2000)
                    _uiState.value = _uiState.value.copy(showSaved = false)
                } else {
                    _uiState.value = _uiState.value.copy(isSaving = false, errorMessage = "Erreur ${resp.code()}")
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(isSaving = false, errorMessage = e.localizedMessage)
            }
        }
    }

    /**
     * Any bytes are sent as one multipart part named "photo", with the file name "photo.jpg" and
     * type image/jpeg.
     */
    fun uploadPhoto(slot: Int, data: ByteArray) {
        viewModelScope.launch {
            // Only one slot can be marked. A second upload replaces the marker, and whichever call
            // ends first sets it back to null.
            _uiState.value = _uiState.value.copy(uploadingSlot = slot)
            try {
                val body = data.toRequestBody("image/jpeg".toMediaType())
                val part = MultipartBody.Part.createFormData("photo", "photo.jpg", body)
                val resp = apiService.uploadGuidePhoto(guideId, slot, part)
                if (resp.isSuccessful) {
                    // If the reply has no "photo" string, url is null and the slot shows as empty
                    // even though the upload succeeded.
                    val url = resp.body()?.get("photo") as? String
                    // The map is read after the call returns rather than at launch, so changes to
                    // other slots finished in the meantime are kept.
                    val newUrls = _uiState.value.photoUrls.toMutableMap()
                    newUrls[slot] = url
                    _uiState.value = _uiState.value.copy(photoUrls = newUrls, uploadingSlot = null)
                } else {
                    // A failed upload clears the busy marker and sets the error. The old URL stays.
                    _uiState.value = _uiState.value.copy(uploadingSlot = null, errorMessage = "Erreur ${resp.code()}")
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(uploadingSlot = null, errorMessage = e.localizedMessage)
            }
        }
    }

    /**
     * The result of the call is not checked: the slot is cleared whenever the call returns without
     * throwing.
     */
    fun deletePhoto(slot: Int) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(uploadingSlot = slot)
            try {
                apiService.deleteGuidePhoto(guideId, slot)
                val newUrls = _uiState.value.photoUrls.toMutableMap()
                newUrls[slot] = null
                _uiState.value = _uiState.value.copy(photoUrls = newUrls, uploadingSlot = null)
            } catch (_: Exception) {
                // On an exception only the busy marker is cleared. The URL stays and no
                // errorMessage is set.
                _uiState.value = _uiState.value.copy(uploadingSlot = null)
            }
        }
    }
}
