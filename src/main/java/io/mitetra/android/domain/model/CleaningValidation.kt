/*
 * Holds a cleaning's validation data with all fields optional.
 */
package io.mitetra.android.domain.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CleaningValidation(
    val status: String? = null,
    val validatedAt: String? = null,
    val hasProblem: Boolean? = null,
    val comment: String? = null,
    val photo1: String? = null,
    val photo2: String? = null,
    val photo3: String? = null,
) {
    /**
     * Keeps photo1 to photo3 in order and drops nulls and empties: "a", "" and null give ["a"].
     */
    val photos: List<String> get() = listOfNotNull(photo1, photo2, photo3).filter { it.isNotEmpty() }
}
