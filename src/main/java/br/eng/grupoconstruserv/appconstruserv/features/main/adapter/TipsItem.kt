/*
 * Builds the emergency-tips card for a Groupie list by filling the tips_card layout's text view
 * with a bold heading and a numbered list of four instructions. Each bind rebuilds the spans and
 * styled text, so nothing is kept between binds.
 */
package br.eng.grupoconstruserv.appconstruserv.features.main.adapter

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.widget.TextView

import br.eng.grupoconstruserv.appconstruserv.R

import com.xwray.groupie.Item
import com.xwray.groupie.ViewHolder

class TipsItem : Item<ViewHolder>() {
    override fun getLayout(): Int = R.layout.tips_card

    override fun bind(viewHolder: ViewHolder, position: Int) {
        val title = SpannableString("O que fazer em situações de emergência:")
        val content =
            SpannableString("1º Mantenha a calma\n\n2º Não tente salvar pertences pessoais\n\n3º Dirija-se imediatamente ao ponto de encontro mais próximo\n\n4º Avise parentes e amigos que você está bem")

        // The bold span runs from 0 to the heading's length. EXCLUSIVE_EXCLUSIVE keeps the text
        // appended after it in the builder from turning bold too.
        title.setSpan(StyleSpan(Typeface.BOLD), 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        content.setSpan(StyleSpan(Typeface.NORMAL), 0, content.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val builder: SpannableStringBuilder = SpannableStringBuilder()
        builder.append(title)
        // Two line breaks in a row leave one empty line between the heading and the list.
        builder.appendln()
        builder.appendln()
        builder.append(content)
        builder.appendln()
        viewHolder.itemView.findViewById<TextView>(R.id.tips).text = builder
    }
}
