/*
 * Guides screen state; it starts out loading, and loadGuides replaces it with fresh guides, cached
 * offline guides or an error message.
 */
package io.mitetra.android.ui.guides

import io.mitetra.android.domain.model.GuideListItem

data class GuidesUiState(
    val guides: List<GuideListItem> = emptyList(),
    val isLoading: Boolean = true,
    val isOffline: Boolean = false,
    val cachedDate: Long? = null,
    val errorMessage: String? = null
)
