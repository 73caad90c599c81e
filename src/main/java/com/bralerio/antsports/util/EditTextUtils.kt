package com.bralerio.antsports.util

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

object EditTextUtils {

    /**
     * clearButton shows while editText holds text and hides once it is empty. Clicking it empties
     * editText and disables submitButton until the screen's own checks enable it again.
     */
    fun clearButtonListener(editText: EditText, clearButton: View, submitButton: View) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                clearButton.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        })
        clearButton.setOnClickListener {
            editText.setText("")
            submitButton.isEnabled = false
        }
    }
}
