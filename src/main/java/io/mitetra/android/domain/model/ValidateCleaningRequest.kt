/*
 * Request body with a required status and flag and an optional comment.
 */
package io.mitetra.android.domain.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ValidateCleaningRequest(
    val status: String,
    val hasProblem: Boolean,
    val comment: String?,
)
