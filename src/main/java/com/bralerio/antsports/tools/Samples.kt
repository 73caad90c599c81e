/*
 * Wraps view listeners as RxJava Observables. Each subscription installs its listener when
 * subscribed and removes it through setCancellable on dispose.
 */
package com.bralerio.antsports.tools

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import io.reactivex.Observable

/**
 * Turns view events into Observables: each subscription installs its listener and removes it when
 * disposed.
 */
object Samples {

    /**
     * A view holds only one click listener, so subscribing replaces any listener already set.
     * Disposing then clears whatever listener is set at that moment.
     */
    fun onClicks(view: View): Observable<Any> = Observable.create { emitter ->
        view.setOnClickListener { emitter.onNext(Unit) }
        emitter.setCancellable { view.setOnClickListener(null) }
    }

    /**
     * Emits the text as it is now, then after each change.
     */
    fun onChanges(view: TextView): Observable<String> = Observable.create { emitter ->
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                emitter.onNext(s?.toString() ?: "")
            }
        }
        // The current text is emitted before the watcher is added, so a subscriber gets a value
        // without waiting for an edit.
        emitter.onNext(view.text?.toString() ?: "")
        view.addTextChangedListener(watcher)
        emitter.setCancellable { view.removeTextChangedListener(watcher) }
    }

    /**
     * The checked state arrives as a Boolean. As with clicks, subscribing replaces the previous
     * listener and disposing clears it.
     */
    fun onChecks(view: CompoundButton): Observable<Boolean> = Observable.create { emitter ->
        view.setOnCheckedChangeListener { _, isChecked -> emitter.onNext(isChecked) }
        emitter.setCancellable { view.setOnCheckedChangeListener(null) }
    }

    /**
     * The extension and onClicks(View) share one JVM signature, so this one needs its own JVM
     * name.
     */
    @JvmName("onClicksOf")
    fun View.onClicks(): Observable<Any> = onClicks(this)
}
