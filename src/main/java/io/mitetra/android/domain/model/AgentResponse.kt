package io.mitetra.android.domain.model

import com.squareup.moshi.JsonClass

/**
 * Body of the create-agent call: the new agent, whose id the follow-up update targets.
 */
@JsonClass(generateAdapter = true)
data class AgentResponse(
    val agent: AgentItem,
)
