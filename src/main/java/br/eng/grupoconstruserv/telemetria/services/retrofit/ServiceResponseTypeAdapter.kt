/*
 * A Gson factory that wraps the default adapter of every type. Reading parses the JSON into a tree
 * and, when that tree is an object with a usable data member, deserializes the member instead.
 * Writing goes straight to the default adapter, and nullSafe handles JSON null in both directions.
 */
package br.eng.grupoconstruserv.telemetria.services.retrofit

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class ServiceResponseTypeAdapter : TypeAdapterFactory {
  override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T> {
    // The delegate skips this factory, so it does not recurse into itself; nested fields still go
    // through Gson's factories, so nested data members are unwrapped too.
    val delegateAdapter = gson.getDelegateAdapter(this, type)
    val elementAdapter: TypeAdapter<JsonElement> = gson.getAdapter(JsonElement::class.java)

    return object : TypeAdapter<T>() {
      override fun write(out: JsonWriter, value: T) {
        delegateAdapter.write(out, value)
      }

      // Unwraps the "data" member of the response envelope when present
      override fun read(input: JsonReader): T {
        var element = elementAdapter.read(input)
        if (element.isJsonObject) {
          val o = element.asJsonObject
          if (o.has("data")) {
            // A data member that is JSON null keeps the whole object: {"data":null,"message":"x"}
            // is read as the envelope itself, while {"data":[1,2]} becomes [1,2].
            element =
              if (
                o.get("data").isJsonObject ||
                o.get("data").isJsonArray ||
                o.get("data").isJsonPrimitive
              ) o.get("data")
              else element
          }
        }

        // The chosen tree is converted by the default adapter for the requested type.
        return delegateAdapter.fromJsonTree(element)
      }
    }.nullSafe()
  }
}
