/*
 * Replacement for the RxStore library (package au.com.gridstone.rxstore, not served by any registry
 * here): a value or a list of values kept in one file, written and read through a Converter.
 */
package au.com.gridstone.rxstore

import java.io.File
import java.lang.reflect.Type

interface Converter {
    fun <T> write(data: T?, type: Type, file: File)
    fun <T> read(file: File, type: Type): T?
}

class ValueStore<T>(private val file: File, private val converter: Converter, private val type: Type) {
    fun get(): T? = if (file.exists()) converter.read<T>(file, type) else null
    fun put(value: T?) = converter.write(value, type, file)
}

class ListStore<T>(private val file: File, private val converter: Converter, private val type: Type) {
    fun get(): List<T> = (if (file.exists()) converter.read<List<T>>(file, type) else null) ?: emptyList()
    fun put(list: List<T>) = converter.write(list, type, file)
}

object RxStore {
    fun <T> value(file: File, converter: Converter, type: Type): ValueStore<T> = ValueStore(file, converter, type)
    fun <T> list(file: File, converter: Converter, type: Type): ListStore<T> = ListStore(file, converter, type)
}
