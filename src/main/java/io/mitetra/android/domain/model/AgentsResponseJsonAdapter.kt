/*
 * Converts AgentsResponse to and from JSON with Moshi, where the one required key "agents" holds
 * an array that a list-of-AgentItem adapter, built once in the constructor, reads and writes.
 * fromJson matches each key against a prebuilt options table, skips any key it does not know, and
 * rejects both an explicit null and an absent "agents". toJson writes that single key back.
 */
package io.mitetra.android.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AgentsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AgentsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("agents")

  private val listOfAgentItemAdapter: JsonAdapter<List<AgentItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AgentItem::class.java), emptySet(),
      "agents")

  override fun toString(): String = "GeneratedJsonAdapter(AgentsResponse)"

  override fun fromJson(reader: JsonReader): AgentsResponse {
    var agents: List<AgentItem>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the index of the key in options (0 for "agents") or -1 for any other key,
      // whose name and value are both skipped so the reader stays on the next key.
      when (reader.selectName(options)) {
        0 -> {
          // If "agents" appears more than once, each read overwrites the last one, so the final
          // occurrence wins.
          agents = listOfAgentItemAdapter.fromJson(reader)
          if (agents == null) throw Util.unexpectedNull("agents", "agents", reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AgentsResponse(
        agents = agents ?: throw Util.missingProperty("agents", "agents", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AgentsResponse?) {
    if (value_ == null) {
      throw NullPointerException(
          "value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("agents")
    listOfAgentItemAdapter.toJson(writer, value_.agents)
    writer.endObject()
  }
}
