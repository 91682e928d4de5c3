package io.mitetra.android.domain.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GuidesResponse(
    val guides: List<GuideListItem>,
)
