// Stand-in for the Wear OS data layer's data map requests.
package datamap

import wearable.DataBundle

/** A data item at [path], filled in [dataMap]. */
class DataMapRequest(val path: String) {
    val dataMap = DataBundle()

    fun build() = PutDataRequest(path, HashMap(dataMap.values))

    companion object { fun forPath(path: String) = DataMapRequest(path) }
}

/** The put request; the watch may wait [delay] ms for it, 0 syncs at once. */
class PutDataRequest(val path: String, val values: Map<String, Any?>) { var delay = 1800000L }
