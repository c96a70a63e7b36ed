package com.drarizo.sportvision.recyclers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drarizo.sportvision.R
import com.drarizo.sportvision.activities.AceStreamActivity
import com.drarizo.sportvision.items.AceEvento

import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Recycler para los eventos de AceStream.
 * @param eventos Cada evento individual
 * @param listener Será el activity de AceStream
 */
class AceEventoAdapter(
    private val eventos: List<AceEvento>,
    private val listener: AceStreamActivity
) : RecyclerView.Adapter<AceEventoAdapter.AceEventoViewHolder>() {

    /**
     * Holds the same list as eventos until filtrar runs, so all events show at first.
     */
    var eventosFiltrados: List<AceEvento> = eventos
    /**
     * El Holder de cada evento
     */
    class AceEventoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvFecha: TextView = itemView.findViewById(R.id.tvFecha)
        private val tvDeporte: TextView = itemView.findViewById(R.id.tvDeporte)
        private val tvCompeticion: TextView = itemView.findViewById(R.id.tvCompeticion)
        private val tvEvento: TextView = itemView.findViewById(R.id.tvEvento)

        fun bind(evento: AceEvento) {
            // The pattern gives day-month and 24-hour time, so 5 March at 21:30 shows as "05-03
            // 21:30".
            val formatter = DateTimeFormatter.ofPattern("dd-MM HH:mm", Locale.getDefault())
            // A null fechaHora leaves the date field empty.
            tvFecha.text = evento.fechaHora?.format(formatter)
            tvDeporte.text = evento.deporte
            tvCompeticion.text = " ${evento.competicion}"
            tvEvento.text = evento.evento
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AceEventoViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_aceevento, parent, false)
        return AceEventoViewHolder(view)
    }

    override fun onBindViewHolder(holder: AceEventoViewHolder, position: Int) {
        // position indexes eventosFiltrados. After filtering, it may not match the same index in
        // eventos, so selectorEvento gets the event's index in eventos.
        holder.bind(eventosFiltrados[position])

        holder.itemView.setOnClickListener {
            listener.selectorEvento(
                eventos.indexOf(eventosFiltrados[position])
            )
        }
    }

    override fun getItemCount(): Int = eventosFiltrados.size

    /**
     * Función: Filtra los elementos de RecyclerView según una consulta dada.
     * @param query La consulta, en este caso el deporte,
     * cualquier parte del nombre de la competición o
     * cualquier parte del nombre del evento
     */
    fun filtrar(query: String) {
        // An empty query shows every event. Otherwise an event stays if its sport, competition or
        // event name contains the query, ignoring case. For example, "liga" keeps an event whose
        // competicion is "La Liga".
        val filtro = if (query.isEmpty()) {
            eventos
        } else {
            eventos.filter {
                it.deporte.lowercase().contains(query.lowercase()) ||
                        it.competicion.lowercase().contains(query.lowercase()) ||
                        it.evento.lowercase().contains(query.lowercase())
            }
        }
        eventosFiltrados = filtro
        // The filtered list is replaced wholesale, so every row is redrawn.
        notifyDataSetChanged()
    }

    /**
     * La interfaz del listener
     */
    interface OnItemClickListener {
        fun selectorEvento(position: Int)
    }
}
