package io.mitetra.android.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GuideResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GuideResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("guide")

  private val guideAdapter: JsonAdapter<Guide> =
      moshi.adapter(Guide::class.java, emptySet(), "guide")

  override fun toString(): String = "GeneratedJsonAdapter(GuideResponse)"

  override fun fromJson(reader: JsonReader): GuideResponse {
    var guide: Guide? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          guide = guideAdapter.fromJson(reader)
          if (guide == null) throw Util.unexpectedNull("guide", "guide", reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GuideResponse(
        guide = guide ?: throw Util.missingProperty("guide", "guide", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GuideResponse?) {
    if (value_ == null) {
      throw NullPointerException(
          "value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("guide")
    guideAdapter.toJson(writer, value_.guide)
    writer.endObject()
  }
}
