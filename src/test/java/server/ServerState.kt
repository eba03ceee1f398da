package server

import com.google.gson.JsonObject

/** What the running stand-in server holds, for the tests to check (and to add a row a job needs). */
object ServerState {

    private val store: Store
        get() = ApiServer::class.java.getDeclaredField("running").apply { isAccessible = true }.get(null) as Store

    fun rows(table: String): List<JsonObject> = store.let { s -> synchronized(s) { s.all(table).map { it.deepCopy() } } }

    fun row(table: String, id: Int): JsonObject? = store.let { s -> synchronized(s) { s.get(table, id)?.deepCopy() } }

    /** How many files were uploaded so far. */
    fun uploads(): Int = store.let { s -> synchronized(s) { s.files.size } }

    fun insert(table: String, row: JsonObject): Int = store.let { s -> synchronized(s) { Store.num(s.insert(table, row), "id") } }
}
