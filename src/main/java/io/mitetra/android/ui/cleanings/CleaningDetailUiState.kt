/*
 * Holds immutable state for a screen showing one cleaning: the loaded record, loading and error
 * feedback, its current status, agent and validation, the selectable agents, and flags for
 * in-progress actions.
 */
package io.mitetra.android.ui.cleanings

import io.mitetra.android.domain.model.AgentItem
import io.mitetra.android.domain.model.Cleaning
import io.mitetra.android.domain.model.CleaningAgent
import io.mitetra.android.domain.model.CleaningValidation

/**
 * The defaults describe the starting state. Loading is true, and there is no cleaning, error, or
 * busy flag, so a freshly built instance represents a load still underway.
 */
data class CleaningDetailUiState(
    val cleaning: Cleaning? = null,
    val isLoading: Boolean = true,
    val errorMessage: String? = null,
    val currentStatus: String? = null,
    val currentAgent: CleaningAgent? = null,
    val currentValidation: CleaningValidation? = null,
    val agents: List<AgentItem> = emptyList(),
    val isProcessing: Boolean = false,
    val isValidating: Boolean = false
)
