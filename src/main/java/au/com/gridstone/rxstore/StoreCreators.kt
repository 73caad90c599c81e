/*
 * Wraps RxStore's value and list factories so the reified type argument supplies the class object,
 * avoiding explicit class arguments.
 */
package au.com.gridstone.rxstore

import java.io.File

private inline fun <reified T> createValueStore(file: File, converter: Converter): ValueStore<T> {
    return RxStore.value(file, converter, T::class.java)
}

private inline fun <reified T> createListStore(file: File, converter: Converter): ListStore<T> {
    return RxStore.list(file, converter, T::class.java)
}
