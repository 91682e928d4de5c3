/*
 * Immutable snapshot of the agents screen, covering list loading, adding or editing an agent, and
 * save outcome.
 */
package io.mitetra.android.ui.agents

import io.mitetra.android.domain.model.AgentItem

/**
 * A fresh state shows loading with an empty list.
 */
data class AgentsUiState(
    val agents: List<AgentItem> = emptyList(),
    val isLoading: Boolean = true,
    val editingAgent: AgentItem? = null,  // non-null → edit mode
    val showAddSheet: Boolean = false,
    val isSaving: Boolean = false,
    val saveError: String? = null,
)
