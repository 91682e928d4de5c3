package io.mitetra.android.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GuidesResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GuidesResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("guides")

  private val listOfGuideListItemAdapter: JsonAdapter<List<GuideListItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GuideListItem::class.java),
      emptySet(), "guides")

  override fun toString(): String = "GeneratedJsonAdapter(GuidesResponse)"

  override fun fromJson(reader: JsonReader): GuidesResponse {
    var guides: List<GuideListItem>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          guides = listOfGuideListItemAdapter.fromJson(reader)
          if (guides == null) throw Util.unexpectedNull("guides", "guides", reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GuidesResponse(
        guides = guides ?: throw Util.missingProperty("guides", "guides", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GuidesResponse?) {
    if (value_ == null) {
      throw NullPointerException(
          "value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("guides")
    listOfGuideListItemAdapter.toJson(writer, value_.guides)
    writer.endObject()
  }
}
