package com.drarizo.sportvision.recyclers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drarizo.sportvision.R
import com.drarizo.sportvision.activities.AceStreamActivity
import com.drarizo.sportvision.items.AceCanal
import com.bumptech.glide.Glide

/**
 * Recycler para los canales de AceStream.
 * @param canales Canales de AceStream
 * @param listener Será el activity de AceStream
 */
class AceCanalRecycler (
    private val canales: List<AceCanal>,
    private val listener: AceStreamActivity
) : RecyclerView.Adapter<AceCanalRecycler.AceCanalViewHolder>() {

    /**
     * Holds the same list as canales until filtrar runs, so all channels show at first.
     */
    private var canalesFiltrados: List<AceCanal> = canales
    /**
     * El Holder de cada canal
     */
    class AceCanalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val imagenCanal: ImageView = itemView.findViewById(R.id.imageViewCanal)
        private val nombreCanal: TextView = itemView.findViewById(R.id.tvNombreCanal)

        fun bind(canal: AceCanal) {
            // La foto puede venir como el texto "null"
            if (canal.foto != "null") {
                Glide.with(itemView.context).load(canal.foto).into(imagenCanal)
            } else {
                Glide.with(itemView.context).clear(imagenCanal)
            }
            nombreCanal.text = canal.nombre
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AceCanalViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_acecanal, parent, false)
        return AceCanalViewHolder(view)
    }

    override fun onBindViewHolder(holder: AceCanalViewHolder, position: Int) {
        // position refers to canalesFiltrados, not canales. Once a query is applied, the two
        // indexes can differ.
        holder.bind(canalesFiltrados[position])

        // This is set on each bind, so a reused holder passes the index in canales of the channel
        // it now shows to selectorEvento.
        holder.itemView.setOnClickListener { listener.selectorEvento(canales.indexOf(canalesFiltrados[position])) }
    }

    override fun getItemCount(): Int = canalesFiltrados.size

    /**
     * Función: Filtra los elementos de RecyclerView según una consulta dada
     * @param query La consulta
     */
    fun filtrar(query: String) {
        // An empty query gives back every channel. Any other query keeps names that contain it,
        // ignoring case. For example, "sport" matches "Movistar Sports".
        val filtro = if (query.isEmpty()) {
            canales
        } else {
            canales.filter {
                it.nombre.lowercase().contains(query.lowercase())
            }
        }
        canalesFiltrados = filtro
        // The list is swapped as a whole, so all rows are rebound.
        notifyDataSetChanged()
    }

    /**
     * La interfaz del listener
     */
    interface OnItemClickListener {
        fun selectorCanal(position: Int)
    }
}
