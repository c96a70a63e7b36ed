package com.drarizo.sportvision.recyclers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drarizo.sportvision.R
import com.drarizo.sportvision.activities.AceStreamActivity
import com.drarizo.sportvision.items.AceCanal2
import com.bumptech.glide.Glide

/**
 * Recycler para los canales de AceStream.
 * @param canales Canales a mostrar
 * @param listener Será el activity de AceStream
 */
class AceCanal2Recycler (
    private val canales: List<AceCanal2>,
    private val listener: AceStreamActivity
) : RecyclerView.Adapter<AceCanal2Recycler.AceCanalViewHolder>() {

    /**
     * Starts as the same list as canales, so every channel shows until filtrar is called.
     */
    private var canalesFiltrados: List<AceCanal2> = canales

    /**
     * El Holder de cada canal
     */
    class AceCanalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val imagenCanal: ImageView = itemView.findViewById(R.id.imageViewCanal)
        private val nombreCanal: TextView = itemView.findViewById(R.id.tvNombreCanal)

        fun bind(canal: AceCanal2) {
            // La foto puede venir como el texto "null"
            if (canal.foto != "null") {
                Glide.with(itemView.context).load(canal.foto).into(imagenCanal)
            }
            nombreCanal.text = canal.nombre
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AceCanalViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_acecanal, parent, false)
        return AceCanalViewHolder(view)
    }

    override fun onBindViewHolder(holder: AceCanalViewHolder, position: Int) {
        // position indexes canalesFiltrados. After filtering, the same index in canales may hold a
        // different channel.
        holder.bind(canalesFiltrados[position])

        // The listener is reset on every bind, so a recycled row reports the index in canales of
        // the channel it now shows.
        holder.itemView.setOnClickListener {
            listener.selectorEvento(
                canales.indexOf(canalesFiltrados[position])
            )
        }
    }

    override fun getItemCount(): Int = canalesFiltrados.size

    /**
     * Función: Filtra los elementos de RecyclerView según una consulta dada
     * @param query La consulta
     */
    fun filtrar(query: String) {
        // An empty query restores the full list. Otherwise the match ignores case and looks
        // anywhere in nombre, so "esp" keeps "Canal ESPN".
        val filtro = if (query.isEmpty()) {
            canales
        } else {
            canales.filter {
                it.nombre.lowercase().contains(query.lowercase())
            }
        }
        canalesFiltrados = filtro
        // The whole list is replaced, so every row is redrawn.
        notifyDataSetChanged()
    }

    /**
     * La interfaz del listener
     */
    interface OnItemClickListener {
        fun selectorCanal(position: Int)
    }
}
