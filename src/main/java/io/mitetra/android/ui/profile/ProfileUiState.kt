/*
 * Immutable profile screen state: cached user, property list, booking total, and flags for
 * loading, photo upload, saving and errors.
 */
package io.mitetra.android.ui.profile

import io.mitetra.android.domain.model.AuthUser
import io.mitetra.android.domain.model.PropertyItem

data class ProfileUiState(
    val user: AuthUser? = null,
    val properties: List<PropertyItem> = emptyList(),
    val bookingCount: Int? = null,
    val isLoading: Boolean = true,
    val isUploadingPhoto: Boolean = false,
    val isSaving: Boolean = false,
    val saveError: String? = null,
)
