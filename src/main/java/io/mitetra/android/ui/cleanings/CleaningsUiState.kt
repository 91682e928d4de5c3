package io.mitetra.android.ui.cleanings

import io.mitetra.android.domain.model.Cleaning

/**
 * Immutable state for the cleanings screen.
 */
data class CleaningsUiState(
    val cleanings: List<Cleaning> = emptyList(),
    val isLoading: Boolean = false,
    val showError: Boolean = false,
    val errorMessage: String? = null,
    // List filters
    val filterStatus: String? = null,
    val searchText: String = "",
    // Offline mode
    val isOffline: Boolean = false,
    val cachedDate: Long? = null,
    // Pagination
    val hasMorePages: Boolean = false,
    val currentPage: Int = 1,
    val totalPages: Int = 1
)
