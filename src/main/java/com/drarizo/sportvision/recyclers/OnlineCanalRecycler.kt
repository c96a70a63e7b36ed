package com.drarizo.sportvision.recyclers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drarizo.sportvision.R
import com.drarizo.sportvision.activities.OnlineActivity
import com.drarizo.sportvision.items.OnlineCanal
import com.bumptech.glide.Glide

/**
 * Recycler para los canales online.
 * @param canales Canales online
 * @param listener Será el activity de Online
 */
class OnlineCanalRecycler (
    private val canales: List<OnlineCanal>,
    private val listener: OnlineActivity
) : RecyclerView.Adapter<OnlineCanalRecycler.OnlineCanalViewHolder>() {

    /**
     * Holds the same list as canales until filtrar runs, so all channels show at first.
     */
    private var canalesFiltrados: List<OnlineCanal> = canales

    /**
     * El Holder de cada canal
     */
    class OnlineCanalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val imagenCanal: ImageView = itemView.findViewById(R.id.imageViewCanal)
        private val nombreCanal: TextView = itemView.findViewById(R.id.tvNombreCanal)

        fun bind(canal: OnlineCanal) {
            // La foto puede venir como el texto "null"
            if (canal.foto != "null") {
                Glide.with(itemView.context).load(canal.foto).into(imagenCanal)
            } else {
                Glide.with(itemView.context).clear(imagenCanal)
            }
            nombreCanal.text = canal.nombre
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OnlineCanalViewHolder {
        // This reuses the AceStream channel layout, which must contain imageViewCanal and
        // tvNombreCanal.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_acecanal, parent, false)
        return OnlineCanalViewHolder(view)
    }

    override fun onBindViewHolder(holder: OnlineCanalViewHolder, position: Int) {
        // position refers to canalesFiltrados. After filtering, the same index in canales can be
        // another channel, so selectorEvento gets the channel's index in canales.
        holder.bind(canalesFiltrados[position])

        holder.itemView.setOnClickListener { listener.selectorEvento(canales.indexOf(canalesFiltrados[position])) }
    }

    override fun getItemCount(): Int = canalesFiltrados.size

    /**
     * Función: Filtra los elementos de RecyclerView según una consulta dada
     * @param query La consulta
     */
    fun filtrar(query: String) {
        // An empty query restores every channel. Otherwise nombre must contain the query, ignoring
        // case, so "tv" keeps "Canal TV1".
        val filtro = if (query.isEmpty()) {
            canales
        } else {
            canales.filter {
                it.nombre.lowercase().contains(query.lowercase())
            }
        }
        canalesFiltrados = filtro
        // The whole list changes at once, so all rows are rebound.
        notifyDataSetChanged()
    }

    /**
     * La interfaz del listener
     */
    interface OnItemClickListener {
        fun selectorCanal(position: Int)
    }
}
