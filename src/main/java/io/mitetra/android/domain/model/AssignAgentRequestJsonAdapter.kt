/*
 * Reads and writes AssignAgentRequest as a JSON object with one integer key "agent_id", mapped to
 * the property agentId. Reading fails on an explicit null or on a missing key, so no request is
 * built without an id. Unknown keys are skipped.
 */
package io.mitetra.android.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AssignAgentRequestJsonAdapter(moshi: Moshi) : JsonAdapter<AssignAgentRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("agent_id")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "agentId")

  override fun toString(): String = "GeneratedJsonAdapter(AssignAgentRequest)"

  override fun fromJson(reader: JsonReader): AssignAgentRequest {
    // Stays null until the key is read, which lets the check after endObject tell an absent key
    // apart from a present one.
    var agentId: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          agentId = intAdapter.fromJson(reader)
          // An explicit JSON null for agent_id is rejected here, before the loop moves on.
          if (agentId == null) throw Util.unexpectedNull("agentId", "agent_id", reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AssignAgentRequest(
        agentId = agentId ?: throw Util.missingProperty("agentId", "agent_id", reader)
    )
  }

  /**
   * value_ must not be null; a caller that needs to write null wraps this adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: AssignAgentRequest?) {
    if (value_ == null) {
      throw NullPointerException(
          "value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("agent_id")
    intAdapter.toJson(writer, value_.agentId)
    writer.endObject()
  }
}
