/*
 * Holds the bookings screen's immutable state: loaded bookings and properties, loading, error and
 * offline flags with a cache timestamp, filter inputs and paging counters.
 */
package io.mitetra.android.ui.bookings

import io.mitetra.android.domain.model.Booking
import io.mitetra.android.domain.model.PropertyItem
import java.util.Calendar
import java.util.Date

/**
 * Date defaults read the clock whenever an instance is built without them, so copy() keeps the
 * existing range, while a fresh instance gets new dates; paging starts at page 1 of 1.
 */
data class BookingsUiState(
    val bookings: List<Booking> = emptyList(),
    val properties: List<PropertyItem> = emptyList(),
    val isLoading: Boolean = false,
    val showError: Boolean = false,
    val errorMessage: String? = null,
    val isOffline: Boolean = false,
    val cachedDate: Long? = null,
    // Filters; the date range defaults to one month back through three months ahead.
    val searchText: String = "",
    val selectedPropertyIds: Set<Int> = emptySet(),
    val startDate: Date = Calendar.getInstance().apply { add(Calendar.MONTH, -1) }.time,
    val endDate: Date = Calendar.getInstance().apply { add(Calendar.MONTH, 3) }.time,
    val useDateFilter: Boolean = false,
    val hasMorePages: Boolean = false,
    val currentPage: Int = 1,
    val totalPages: Int = 1,
)
