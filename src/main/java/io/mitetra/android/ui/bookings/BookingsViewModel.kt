/*
 * Holds the bookings screen state in one StateFlow, filled from ApiService and, when a request
 * throws or fails, from CacheService. loadIfNeeded and refreshIfStale decide from the last
 * successful fetch time whether to call refresh. refresh replaces the list with page 1 under the
 * current filters, and loadMore appends the following page. The filter setters only change state,
 * and onSearchChanged is the only one that starts a refresh itself, so other filter changes need
 * the caller to call refresh.
 */
package io.mitetra.android.ui.bookings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.mitetra.android.data.local.CacheService
import io.mitetra.android.data.remote.ApiService
import io.mitetra.android.domain.model.BookingsResponse
import io.mitetra.android.domain.model.Fmt
import io.mitetra.android.domain.model.PropertiesResponse
import java.util.Calendar
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class BookingsViewModel @Inject constructor(
    private val apiService: ApiService,
    private val cacheService: CacheService
) : ViewModel() {
    private val _uiState = MutableStateFlow(BookingsUiState())
    val uiState: StateFlow<BookingsUiState> = _uiState.asStateFlow()

    /**
     * hasLoaded turns true after a network success or a cache fallback, but lastFetch is set only
     * on network success. After a cache-only load, loadIfNeeded still refetches and refreshIfStale
     * does nothing.
     */
    private var hasLoaded = false
    private var lastFetch: Long? = null
    private var searchJob: Job? = null

    /**
     * Search text does not count as an active filter here, only selected properties or the date
     * filter.
     */
    val hasActiveFilters: Boolean
        get() = _uiState.value.selectedPropertyIds.isNotEmpty() || _uiState.value.useDateFilter

    fun loadIfNeeded() {
        // Example: a fetch that succeeded 45,000 ms ago returns early, while one from 61,000 ms
        // ago reloads. Before the first success, lastFetch is null and the check is skipped.
        if (hasLoaded && lastFetch != null) {
            if (System.currentTimeMillis() - lastFetch!! < 60000) return
        }
        // Properties are fetched only while the list is empty, so later calls refresh bookings
        // alone.
        if (_uiState.value.properties.isEmpty()) loadProperties()
        refresh()
    }

    /**
     * Only a thrown exception reads the cache; a non-successful response or a null body leaves the
     * properties unchanged.
     */
    fun loadProperties() {
        viewModelScope.launch {
            try {
                val response = apiService.fetchProperties()
                if (response.isSuccessful) {
                    val data = response.body() ?: return@launch
                    _uiState.value = _uiState.value.copy(properties = data.properties)
                    cacheService.save(data, CacheService.PROPERTIES_KEY, PropertiesResponse::class.java)
                }
            } catch (e: Exception) {
                val cached = cacheService.load<PropertiesResponse>(CacheService.PROPERTIES_KEY, PropertiesResponse::class.java)
                if (cached != null) _uiState.value = _uiState.value.copy(properties = cached.value.properties)
            }
        }
    }

    fun refresh() {
        viewModelScope.launch {
            val state = _uiState.value
            // The spinner shows only when no bookings are shown yet, so existing rows stay during
            // a refresh. The filters below come from the snapshot taken before this copy.
            _uiState.value = state.copy(isLoading = state.bookings.isEmpty(), isOffline = false, cachedDate = null, currentPage = 1)
            val search = state.searchText.ifEmpty { null }
            // Selected ids are joined with commas, e.g. {3, 7} becomes "3,7", and an empty set is
            // passed as null.
            val propIds = state.selectedPropertyIds.takeIf { it.isNotEmpty() }?.joinToString(",")
            val startDate = if (state.useDateFilter) Fmt.isoString(state.startDate) else null
            val endDate = if (state.useDateFilter) Fmt.isoString(state.endDate) else null
            // The key is built from page 1, the search text, the first selected property id, then
            // every selected id and the dates in use, so no other filters' page is shown offline.
            val cacheKey = CacheService.bookingsKey(1, search, state.selectedPropertyIds.firstOrNull()) + "_${propIds ?: ""}_${startDate ?: ""}_${endDate ?: ""}"

            try {
                val response = apiService.fetchBookings(page = 1, startDate = startDate, endDate = endDate, propertyIds = propIds, search = search)
                if (response.isSuccessful) {
                    // A null body or a non-successful status is thrown, so both take the same
                    // cache fallback as a network error.
                    val data = response.body() ?: throw Exception("Réponse vide")
                    _uiState.value = _uiState.value.copy(
                        bookings = data.bookings, isLoading = false, currentPage = 1,
                        totalPages = data.pagination.pages, hasMorePages = 1 < data.pagination.pages
                    )
                    hasLoaded = true
                    lastFetch = System.currentTimeMillis()
                    // The cache is written only after a success, under the key for these exact
                    // filters.
                    cacheService.save(data, cacheKey, BookingsResponse::class.java)
                } else throw Exception("HTTP ${response.code()}")
            } catch (e: Exception) {
                // Fall back to the cached bookings, shown as offline data
                val cached = cacheService.load<BookingsResponse>(cacheKey, BookingsResponse::class.java)
                if (cached != null) {
                    // hasMorePages is forced false, so loadMore does nothing while cached data is
                    // shown.
                    _uiState.value = _uiState.value.copy(
                        bookings = cached.value.bookings, isLoading = false,
                        isOffline = true, cachedDate = cached.date,
                        hasMorePages = false, totalPages = cached.value.pagination.pages
                    )
                    hasLoaded = true
                } else _uiState.value = _uiState.value.copy(
                    isLoading = false, showError = true, errorMessage = e.localizedMessage
                )
            }
        }
    }

    fun loadMore() {
        val state = _uiState.value
        // This also blocks paging during a first load, and while offline data is shown.
        if (!state.hasMorePages || state.isLoading) return
        viewModelScope.launch {
            val nextPage = state.currentPage + 1
            val search = state.searchText.ifEmpty { null }
            val propIds = state.selectedPropertyIds.takeIf { it.isNotEmpty() }?.joinToString(",")
            val startDate = if (state.useDateFilter) Fmt.isoString(state.startDate) else null
            val endDate = if (state.useDateFilter) Fmt.isoString(state.endDate) else null
            try {
                val response = apiService.fetchBookings(page = nextPage, startDate = startDate, endDate = endDate, propertyIds = propIds, search = search)
                if (response.isSuccessful) {
                    val data = response.body() ?: return@launch
                    // A refresh answered meanwhile replaced the list: this page belongs to the old one.
                    if (_uiState.value.bookings !== state.bookings) return@launch
                    // Merging onto the snapshot list is sound because the identity check above
                    // confirmed it is still the current list.
                    val merged = state.bookings + data.bookings
                    // An empty page ends the pagination
                    val totalPages = if (data.bookings.isEmpty()) nextPage else data.pagination.pages
                    val hasMore = nextPage < totalPages
                    _uiState.value = _uiState.value.copy(bookings = merged, currentPage = nextPage, totalPages = totalPages, hasMorePages = hasMore)
                }
            } catch (e: Exception) { _uiState.value = _uiState.value.copy(showError = true, errorMessage = e.localizedMessage) }
        }
    }

    /**
     * Each keystroke cancels the pending delayed search. Clearing the text refreshes at once, and
     * one character only stores the text. For example, typing "ab" then "abc" within 300 ms runs a
     * single refresh for "abc".
     */
    fun onSearchChanged(text: String) {
        _uiState.value = _uiState.value.copy(searchText = text)
        searchJob?.cancel()
        if (text.isEmpty()) refresh()
        else if (text.length >= 2) searchJob = viewModelScope.launch { delay(300); refresh() }
    }

    fun toggleProperty(id: Int) {
        // The set is copied so that the state receives a new instance rather than a changed shared
        // one.
        val current = _uiState.value.selectedPropertyIds.toMutableSet()
        if (current.contains(id)) current.remove(id) else current.add(id)
        _uiState.value = _uiState.value.copy(selectedPropertyIds = current)
    }

    fun setUseDateFilter(enabled: Boolean) { _uiState.value = _uiState.value.copy(useDateFilter = enabled) }
    fun setStartDate(date: Date) { _uiState.value = _uiState.value.copy(startDate = date) }
    fun setEndDate(date: Date) { _uiState.value = _uiState.value.copy(endDate = date) }
    /**
     * The dates are computed from the time of the call: one month back and three months ahead.
     * Search text is kept and no refresh is started.
     */
    fun resetFilters() { _uiState.value = _uiState.value.copy(selectedPropertyIds = emptySet(), startDate = Calendar.getInstance().apply { add(Calendar.MONTH, -1) }.time, endDate = Calendar.getInstance().apply { add(Calendar.MONTH, 3) }.time, useDateFilter = false) }
    fun dismissError() { _uiState.value = _uiState.value.copy(showError = false, errorMessage = null) }

    /**
     * Refetches once the last successful fetch is over FRESH_DURATION (five minutes) old.
     */
    fun refreshIfStale() { if (!hasLoaded) return; lastFetch?.let { if (System.currentTimeMillis() - it > CacheService.FRESH_DURATION) refresh() } }
}
