/*
 * Holds the immutable state of a screen for editing one guide: load, save and error flags, photo
 * URLs per slot, and the selected language.
 */
package io.mitetra.android.ui.guides

import io.mitetra.android.domain.model.Guide

/**
 * The defaults describe a screen that is still loading, with no guide, photos or error yet and
 * "fr" selected.
 */
data class GuideEditUiState(
    val guide: Guide? = null,
    val isLoading: Boolean = true,
    val isSaving: Boolean = false,
    val showSaved: Boolean = false,
    val errorMessage: String? = null,
    /** map slot_index → public URL */
    val photoUrls: Map<Int, String?> = emptyMap(),
    val uploadingSlot: Int? = null,
    val selectedLang: String = "fr",
)
