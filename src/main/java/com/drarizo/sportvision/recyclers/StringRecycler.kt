/*
 * Shows a plain list of strings in RecyclerView rows and reports taps to the AceStream activity.
 * Each row reuses the channel item layout, with the string as its name and a fixed arrow image.
 * Since nombres is never filtered, the row position is the string's index in nombres.
 */
package com.drarizo.sportvision.recyclers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drarizo.sportvision.R
import com.drarizo.sportvision.activities.AceStreamActivity

/**
 * Recycler para una lista de textos.
 * @param nombres Textos a mostrar
 * @param listener Será el activity de AceStream
 */
class StringRecycler(
    val nombres: List<String>,
    private val listener: AceStreamActivity
) : RecyclerView.Adapter<StringRecycler.StringViewHolder>() {

    /**
     * El Holder de cada texto
     */
    class StringViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nombre: TextView = itemView.findViewById(R.id.tvNombreCanal)
        private val imagen: ImageView = itemView.findViewById(R.id.imageViewCanal)
        fun bind(evento: String) {
            nombre.text = evento
            // Setting the same drawable on every bind keeps a recycled row from showing an older
            // image.
            imagen.setImageResource(R.drawable.felcha_der)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StringViewHolder {
        // Uses the layout the channel adapters inflate, so tvNombreCanal and imageViewCanal must
        // exist in it.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_acecanal, parent, false)
        return StringViewHolder(view)
    }

    override fun onBindViewHolder(holder: StringViewHolder, position: Int) {
        holder.bind(nombres[position])
        holder.itemView.setOnClickListener {
            // With no filtered list, position already indexes nombres directly.
            listener.selectorEvento(position)
        }
    }

    override fun getItemCount(): Int = nombres.size

    /**
     * La interfaz del listener
     */
    interface OnItemClickListener {
        fun selectorString(position: Int)
    }
}
