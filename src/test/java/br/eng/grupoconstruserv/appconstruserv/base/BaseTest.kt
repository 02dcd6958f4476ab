/*
 * Checks the shared base helpers and screen behaviour. It covers field validation through nested
 * layouts and converting dates from the API format to the screen format. It also covers the
 * loading and message dialogs of a base activity, and an alert that must survive recreation of its
 * screen. Dialog checks run the main looper with idle, because fragment transactions are only
 * carried out once pending work is processed.
 */
package br.eng.grupoconstruserv.appconstruserv.base

import android.widget.EditText
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import br.eng.grupoconstruserv.appconstruserv.AppTestSupport
import br.eng.grupoconstruserv.appconstruserv.base.extensions.dateValue
import br.eng.grupoconstruserv.appconstruserv.base.extensions.isValidEmail
import br.eng.grupoconstruserv.appconstruserv.base.extensions.stringValue
import br.eng.grupoconstruserv.appconstruserv.base.extensions.validate
import br.eng.grupoconstruserv.appconstruserv.base.extensions.validateFields
import br.eng.grupoconstruserv.appconstruserv.features.login.LoginActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseTest : AppTestSupport() {

    @Test
    fun everyInvalidFieldShowsItsErrorNestedOnesToo() {
        val first = EditText(app).apply { setText("") }
        val nested = EditText(app).apply { setText("x@") }
        val valid = EditText(app).apply { setText("ana@barragem.com.br") }
        // The inner layout shows that validateFields walks into child groups and does not stop at
        // direct children.
        val form = LinearLayout(app).apply {
            addView(first)
            addView(LinearLayout(app).apply { addView(nested); addView(valid) })
        }
        // validateFields returns false when any field fails. Every failing field gets the error,
        // not only the first one.
        assertFalse(form.validateFields { it.validate("Inválido") { text -> text.isValidEmail() } })
        assertEquals("Inválido", first.error)
        assertEquals("Inválido", nested.error)
        assertNull(valid.error)
        // The second rule accepts text with no at sign. Both fields now pass, the result is true
        // and the earlier error on the first field is cleared.
        first.setText("ana")
        nested.setText("ana@barragem.com.br")
        assertTrue(form.validateFields { it.validate("Inválido") { text -> !text.contains("@") || text.isValidEmail() } })
        assertNull(first.error)
    }

    @Test
    fun datesReadTheApiFormatAndShowTheScreenFormat() {
        // Parses the API's dash-separated date with seconds and formats it as day, month and year
        // with hours and minutes.
        assertEquals("17/12/2026 09:30", "2026-12-17 09:30:00".dateValue().stringValue())
    }

    @Test
    fun loadingAndMessagesAreShownAsDialogs() {
        val activity = launch(LoginActivity::class.java)
        // Turning loading on must add exactly one dialog fragment, and turning it off must remove
        // it. Both are checked only after idle runs the pending fragment work.
        activity.isLoading = true
        idle()
        assertTrue(activity.isLoading)
        assertEquals(1, activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().size)
        activity.isLoading = false
        idle()
        assertFalse(activity.isLoading)
        assertTrue(activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().isEmpty())

        // showMessage also shows a dialog fragment, whose text dialogMessage reads back.
        activity.showMessage("Enviado")
        idle()
        assertEquals("Enviado", dialogMessage(activity))
    }

    @Test
    fun anAlertKeepsItsTextAndButtonWhenTheScreenIsRecreated() {
        val screen = Robolectric.buildActivity(LoginActivity::class.java).setup()
        screen.get().showError("Sem conexão")
        idle()
        // Recreation rebuilds the activity. The alert must come back from saved fragment state
        // with its message, and its positive button must still dismiss it.
        screen.recreate()
        idle()
        val activity = screen.get()
        assertEquals("Sem conexão", dialogMessage(activity))
        val alert = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        (alert.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().isEmpty())
    }
}
