/*
 * Holds one booking's detail screen, tracking separate loading and error flags for the booking,
 * its agent list and saves.
 */
package io.mitetra.android.ui.bookings

import io.mitetra.android.domain.model.AgentItem
import io.mitetra.android.domain.model.Booking

data class BookingDetailUiState(
    val booking: Booking? = null,
    val isLoading: Boolean = true,
    val errorMessage: String? = null,
    val agents: List<AgentItem> = emptyList(),
    val isLoadingAgents: Boolean = true,
    val isSaving: Boolean = false,
    val saveError: String? = null
)
