/*
 * Keeps one StateFlow of CleaningsUiState that screens observe, filled from ApiService and, when a
 * fetch fails, from the copy saved by CacheService. refresh always restarts at page 1 and caches
 * the response. loadMore appends the next page, but only if no refresh or status change came in
 * between. A status filter change triggers a new server fetch, while search text filters the
 * loaded list in memory through filteredCleanings. hasLoaded and lastFetch let loadIfNeeded and
 * refreshIfStale skip the network.
 */
package io.mitetra.android.ui.cleanings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.mitetra.android.data.local.CacheService
import io.mitetra.android.data.remote.ApiService
import io.mitetra.android.domain.model.Cleaning
import io.mitetra.android.domain.model.CleaningStatusEnum
import io.mitetra.android.domain.model.CleaningsResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Manages fetching, filtering, and pagination of cleanings.
 */
class CleaningsViewModel @Inject constructor(
    private val apiService: ApiService,
    private val cacheService: CacheService
) : ViewModel() {

    /**
     * Every change replaces the whole state through copy, so collectors of uiState get one
     * consistent snapshot per update.
     */
    private val _uiState = MutableStateFlow(CleaningsUiState())
    val uiState: StateFlow<CleaningsUiState> = _uiState.asStateFlow()

    /**
     * A network or cache success sets hasLoaded, but only a network success sets lastFetch, so
     * after a cache fallback the staleness checks still use the last real fetch time.
     */
    private var hasLoaded = false
    private var lastFetch: Long? = null

    /** Count of pending cleanings. */
    val todoCount: Int
        get() = _uiState.value.cleanings.count {
            // Counts every loaded cleaning and ignores searchText, so the number does not shrink
            // while the user is searching.
            CleaningStatusEnum.fromRaw(it.cleaningStatus) == CleaningStatusEnum.TODO
        }

    /** Client-side filtered cleanings based on search text. */
    val filteredCleanings: List<Cleaning>
        get() {
            // An empty search returns the list as is. Otherwise matching is a case-insensitive
            // substring test on guest, property or agent name, and a null name never matches; for
            // example "dup" matches guest "Dupont".
            val state = _uiState.value
            if (state.searchText.isEmpty()) return state.cleanings
            val q = state.searchText.lowercase()
            return state.cleanings.filter { cleaning ->
                cleaning.guestName?.lowercase()?.contains(q) == true ||
                cleaning.property?.name?.lowercase()?.contains(q) == true ||
                cleaning.agent?.name?.lowercase()?.contains(q) == true
            }
        }

    fun loadIfNeeded() {
        // Skips the call if the last successful fetch was under 60,000 ms ago; a fetch 30 s
        // earlier makes this return at once.
        if (hasLoaded && lastFetch != null && System.currentTimeMillis() - lastFetch!! < 60_000) return
        refresh()
    }

    fun refresh() {
        viewModelScope.launch {
            val state = _uiState.value
            // The spinner shows only when the list is empty, so refreshing over existing cleanings
            // keeps them on screen.
            _uiState.value = state.copy(
                isLoading = state.cleanings.isEmpty(),
                isOffline = false,
                cachedDate = null,
                currentPage = 1
            )

            try {
                val response = apiService.fetchCleanings(page = 1, status = state.filterStatus)
                // A non-2xx status and a null body are both turned into exceptions so they reach
                // the cache fallback below.
                if (!response.isSuccessful) throw Exception("HTTP ${response.code()}")
                val body = response.body() ?: throw Exception("Réponse vide")

                // Use the current _uiState.value rather than the earlier `state` snapshot
                _uiState.value = _uiState.value.copy(
                    cleanings = body.cleanings,
                    isLoading = false,
                    hasMorePages = 1 < body.pagination.pages,
                    currentPage = 1,
                    totalPages = body.pagination.pages
                )
                hasLoaded = true
                lastFetch = System.currentTimeMillis()

                // Cache for offline use
                cacheService.save(body, CacheService.CLEANINGS_KEY, CleaningsResponse::class.java)
            } catch (e: Exception) {
                // Try loading from cache
                val cached = cacheService.load<CleaningsResponse>(CacheService.CLEANINGS_KEY, CleaningsResponse::class.java)
                // The cache holds only a page-1 response, so paging is switched off and no error
                // is shown. With no cached copy, the exception message is shown instead.
                if (cached != null) {
                    _uiState.value = _uiState.value.copy(
                        cleanings = cached.value.cleanings,
                        isLoading = false,
                        isOffline = true,
                        cachedDate = cached.date,
                        hasMorePages = false,
                        totalPages = cached.value.pagination.pages
                    )
                    hasLoaded = true
                } else {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        showError = true,
                        errorMessage = e.localizedMessage
                    )
                }
            }
        }
    }

    fun loadMore() {
        val state = _uiState.value
        // Stops paging past the end and overlapping a first-page load. The state captured here is
        // what the check after the response compares against.
        if (!state.hasMorePages || state.isLoading) return

        viewModelScope.launch {
            val nextPage = state.currentPage + 1
            try {
                val response = apiService.fetchCleanings(page = nextPage, status = state.filterStatus)
                if (response.isSuccessful) {
                    // A null body ends the request without any state change.
                    val body = response.body() ?: return@launch
                    // The page is merged into the current state, so what changed meanwhile (e.g.
                    // the search text) stays. It is dropped when currentPage moved on (a refresh or
                    // an earlier answer) or the status filter changed since the request.
                    val current = _uiState.value
                    if (current.currentPage != state.currentPage || current.filterStatus != state.filterStatus) return@launch
                    // When an empty page is returned, set totalPages = nextPage to stop paging
                    val correctedTotalPages = if (body.cleanings.isEmpty()) nextPage else body.pagination.pages
                    _uiState.value = current.copy(
                        cleanings = current.cleanings + body.cleanings,
                        hasMorePages = nextPage < correctedTotalPages,
                        currentPage = nextPage,
                        totalPages = correctedTotalPages
                    )
                }
            } catch (e: Exception) {
                // currentPage stays the same on failure, so calling loadMore again retries the
                // same page.
                _uiState.value = _uiState.value.copy(showError = true, errorMessage = e.localizedMessage)
            }
        }
    }

    fun setFilterStatus(status: String?) {
        _uiState.value = _uiState.value.copy(filterStatus = status)
        // refresh reads the filterStatus set just above, so page 1 is fetched with the new filter.
        refresh()
    }

    fun onSearchChanged(text: String) {
        // Makes no request; filteredCleanings applies the new text the next time it is read.
        _uiState.value = _uiState.value.copy(searchText = text)
    }

    fun dismissError() {
        _uiState.value = _uiState.value.copy(showError = false, errorMessage = null)
    }

    fun refreshIfStale() {
        // Until a network fetch has succeeded, lastFetch is null and nothing happens, even after a
        // cache-only load.
        if (!hasLoaded) return
        val last = lastFetch ?: return
        // Stale once FRESH_DURATION (5 minutes) has passed since the last successful network fetch.
        if (System.currentTimeMillis() - last > CacheService.FRESH_DURATION) {
            refresh()
        }
    }
}
