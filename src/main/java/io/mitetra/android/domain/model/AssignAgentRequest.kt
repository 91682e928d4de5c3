/*
 * Request body holding one agent id, written under the key agent_id.
 */
package io.mitetra.android.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AssignAgentRequest(
  @Json(name = "agent_id")
  val agentId: Int,
)
