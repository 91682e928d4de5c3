/*
 * Declares the HTTP calls the app makes as a Retrofit interface, which NetworkModule turns into an
 * implementation over its OkHttp client and Moshi converter. Each method is a suspend function
 * that returns Response<T>. An error status therefore comes back as a Response whose isSuccessful
 * is false, not as an exception, while a transport failure still throws. Paths have no leading
 * slash, so they resolve under the base URL's /api/ segment; a leading slash would drop it.
 * Request and reply bodies are converted by Moshi through the domain model types.
 */
package io.mitetra.android.data.remote

import io.mitetra.android.domain.model.AgentResponse
import io.mitetra.android.domain.model.AgentUpdateRequest
import io.mitetra.android.domain.model.AgentsResponse
import io.mitetra.android.domain.model.AssignAgentRequest
import io.mitetra.android.domain.model.AssignResponse
import io.mitetra.android.domain.model.AuthResponse
import io.mitetra.android.domain.model.BookingDetailResponse
import io.mitetra.android.domain.model.BookingsResponse
import io.mitetra.android.domain.model.Cleaning
import io.mitetra.android.domain.model.CleaningsResponse
import io.mitetra.android.domain.model.GuideResponse
import io.mitetra.android.domain.model.GuidesResponse
import io.mitetra.android.domain.model.LoginRequest
import io.mitetra.android.domain.model.ProfileResponse
import io.mitetra.android.domain.model.ProfileUpdateRequest
import io.mitetra.android.domain.model.PropertiesResponse
import io.mitetra.android.domain.model.ValidateCleaningRequest
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The REST API. Every call except login and the public guide ones sends the stored token
 * (added by NetworkModule's client).
 */
interface ApiService {

    /**
     * Callers read the AuthResponse from body() only when isSuccessful is true; on any other
     * status body() is null and the error body holds the reply.
     */
    @POST("auth/login")
    suspend fun login(@Body request: LoginRequest): Response<AuthResponse>

    // Bookings

    @GET("bookings")
    suspend fun fetchBookings(
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 20,
        @Query("startDate") startDate: String? = null,
        @Query("endDate") endDate: String? = null,
        @Query("propertyIds") propertyIds: String? = null,
        @Query("search") search: String? = null,
    ): Response<BookingsResponse>

    /**
     * Retrofit URL-encodes the id into the path, so a slash inside an id becomes %2F instead of a
     * new path segment.
     */
    @GET("bookings/{id}")
    suspend fun fetchBooking(@Path("id") bookingId: String): Response<BookingDetailResponse>

    @PATCH("bookings/{id}")
    suspend fun updateBooking(@Path("id") bookingId: String, @Body fields: Map<String, @JvmSuppressWildcards Any>): Response<BookingDetailResponse>

    /**
     * Takes no paging or filter parameters, unlike fetchBookings.
     */
    @GET("properties")
    suspend fun fetchProperties(): Response<PropertiesResponse>

    // Cleanings

    @GET("cleanings")
    suspend fun fetchCleanings(
        @Query("page") page: Int = 1,
        @Query("status") status: String? = null,
        @Query("limit") limit: Int = 20,
    ): Response<CleaningsResponse>

    /**
     * A cleaning is keyed by its booking's id, and the reply is a bare Cleaning rather than a
     * wrapper object.
     */
    @GET("cleanings/{bookingId}")
    suspend fun fetchCleaning(@Path("bookingId") bookingId: String): Response<Cleaning>

    /**
     * Assigning and unassigning share one URL and differ only by method. POST with an
     * AssignAgentRequest sets the agent, and DELETE removes it; both answer with AssignResponse.
     */
    @POST("cleanings/{bookingId}/agent")
    suspend fun assignAgent(@Path("bookingId") bookingId: String, @Body request: AssignAgentRequest): Response<AssignResponse>

    /**
     * Needs no body; the booking id in the path names the assignment to drop.
     */
    @DELETE("cleanings/{bookingId}/agent")
    suspend fun unassignAgent(@Path("bookingId") bookingId: String): Response<AssignResponse>

    /**
     * Returns the updated Cleaning directly, so on success a caller can replace its copy with
     * body().
     */
    @POST("cleanings/{bookingId}/validate")
    suspend fun validateCleaning(@Path("bookingId") bookingId: String, @Body request: ValidateCleaningRequest): Response<Cleaning>

    @Multipart
    @POST("cleanings/{bookingId}/photos/{slot}")
    suspend fun uploadValidationPhoto(
        @Path("bookingId") bookingId: String,
        @Path("slot") slot: Int,
        @Part photo: MultipartBody.Part,
    ): Response<Map<String, @JvmSuppressWildcards Any>>

    // Agents

    @GET("agents")
    suspend fun fetchAgents(): Response<AgentsResponse>

    /**
     * Sends no body, so a new agent gets its names only through a later updateAgent on the id this
     * call returns.
     */
    @POST("agents")
    suspend fun createAgent(): Response<AgentResponse>

    /**
     * Agent ids are Ints in the path, unlike the String booking ids.
     */
    @PUT("agents/{id}")
    suspend fun updateAgent(@Path("id") agentId: Int, @Body request: AgentUpdateRequest): Response<AgentResponse>

    /**
     * Response<Unit> discards the reply body, so success is read from the status code alone; the
     * same holds for the other Unit deletes.
     */
    @DELETE("agents/{id}")
    suspend fun deleteAgent(@Path("id") agentId: Int): Response<Unit>

    /**
     * Returns the whole updated agent, from which photoUrl can be refreshed.
     */
    @Multipart
    @POST("agents/{id}/photo")
    suspend fun uploadAgentPhoto(@Path("id") agentId: Int, @Part photo: MultipartBody.Part): Response<AgentResponse>

    @DELETE("agents/{id}/photo")
    suspend fun deleteAgentPhoto(@Path("id") agentId: Int): Response<Unit>

    // Guides

    @GET("guides")
    suspend fun fetchGuides(): Response<GuidesResponse>

    @GET("guides/{id}")
    suspend fun fetchGuide(@Path("id") guideId: Int): Response<GuideResponse>

    /**
     * Map values may be null here, unlike in updateBooking's map.
     */
    @PUT("guides/{id}")
    suspend fun updateGuide(@Path("id") guideId: Int, @Body fields: Map<String, @JvmSuppressWildcards Any?>): Response<GuideResponse>

    /**
     * Uses the same slot scheme as cleaning photos; deleteGuidePhoto removes a photo by the same
     * id and slot pair.
     */
    @Multipart
    @POST("guides/{id}/photos/{slot}")
    suspend fun uploadGuidePhoto(
        @Path("id") guideId: Int,
        @Path("slot") slot: Int,
        @Part photo: MultipartBody.Part,
    ): Response<Map<String, @JvmSuppressWildcards Any>>

    @DELETE("guides/{id}/photos/{slot}")
    suspend fun deleteGuidePhoto(@Path("id") guideId: Int, @Path("slot") slot: Int): Response<Unit>

    /**
     * The same GuideResponse can be fetched by a guide's share token or, through the next call, by
     * a booking's hash. Both routes sit under public/.
     */
    @GET("public/guides/{token}")
    suspend fun fetchPublicGuide(@Path("token") token: String): Response<GuideResponse>

    @GET("public/guides/booking/{hash}")
    suspend fun fetchPublicGuideByBookingHash(@Path("hash") hash: String): Response<GuideResponse>

    // Profile

    @PUT("profile")
    suspend fun updateProfile(@Body request: ProfileUpdateRequest): Response<ProfileResponse>

    /**
     * A profile has a single photo, so there is no slot; the reply is the updated profile.
     */
    @Multipart
    @POST("profile/photo")
    suspend fun uploadProfilePhoto(@Part photo: MultipartBody.Part): Response<ProfileResponse>

    @DELETE("profile/photo")
    suspend fun deleteProfilePhoto(): Response<Unit>
}
