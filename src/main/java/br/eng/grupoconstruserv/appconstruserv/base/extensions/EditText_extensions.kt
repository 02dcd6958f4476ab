/*
 * Validates EditText fields, alone or across a whole view tree, using caller-supplied predicates.
 * The single-field check sets or clears the field's error text as a side effect. The tree walk
 * descends into nested ViewGroups and passes each EditText found to the validator.
 */
package br.eng.grupoconstruserv.appconstruserv.base.extensions

import android.view.ViewGroup
import android.widget.EditText

fun EditText.validate(message: String, validator: (String) -> Boolean): Boolean {
    val isValid = validator(text.toString())
    error = if (isValid) null else message
    return isValid
}

fun ViewGroup.validateFields(validator: (EditText) -> Boolean): Boolean {
    var valid = true

    for (i in 0..childCount) {
        val child = getChildAt(i)
        var validChild: Boolean = true

        when (child) {
            is ViewGroup -> validChild = child.validateFields(validator)
            is EditText -> validChild = validator(child)
            else -> validChild = true
        }

        // Once any child fails, valid stays false, but the loop keeps going so every field is
        // still validated and can show its own error.
        if (valid) valid = validChild
    }

    return valid
}
