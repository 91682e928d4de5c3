/*
 * Reads and writes the one-key wrapper around an agent, handing the inner object to whatever
 * AgentItem adapter Moshi resolves. There are no optional keys, so there is no default mask:
 * fromJson calls the primary constructor directly.
 */
package io.mitetra.android.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AgentResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AgentResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("agent")

  private val agentItemAdapter: JsonAdapter<AgentItem> =
      moshi.adapter(AgentItem::class.java, emptySet(), "agent")

  override fun toString(): String = "GeneratedJsonAdapter(AgentResponse)"

  override fun fromJson(reader: JsonReader): AgentResponse {
    var agent: AgentItem? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          agent = agentItemAdapter.fromJson(reader)
          // An explicit null fails here; a missing key fails only after endObject, when the
          // constructor argument is built.
          if (agent == null) throw Util.unexpectedNull("agent", "agent", reader)
        }
        -1 -> {
          // Keys other than agent are skipped together with their values.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AgentResponse(
        agent = agent ?: throw Util.missingProperty("agent", "agent", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AgentResponse?) {
    if (value_ == null) {
      throw NullPointerException(
          "value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("agent")
    agentItemAdapter.toJson(writer, value_.agent)
    writer.endObject()
  }
}
