/*
 * Holds a user profile decoded by Moshi; firstName, lastName and phone stay mutable after parsing.
 */
package io.mitetra.android.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthUser(
    val id: Int,
    val email: String,
    @Json(name = "firstName") var firstName: String? = null,
    @Json(name = "lastName")  var lastName: String? = null,
    val roles: List<String> = emptyList(),
    val profilePhoto: String? = null,
    var phone: String? = null,
) {
    /**
     * Each role flag scans roles on every read with an exact, case-sensitive match, so an empty
     * list makes all three false.
     */
    val isAdmin: Boolean get() = roles.contains("ROLE_ADMIN")
    val isAgent: Boolean get() = roles.contains("ROLE_AGENT")
    val isOwner: Boolean get() = roles.contains("ROLE_USER")
}
