/*
 * Immutable, serializable record of one sports event: an optional zoned date-time, the sport, the
 * competition and the event name, plus avcanales and numav kept as strings.
 */
package com.drarizo.sportvision.items

import java.io.Serializable
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

data class AceEvento(
        val id: Int,
        val fechaHora: ZonedDateTime?,
        val deporte: String,
        val competicion: String,
        val evento: String,
        val avcanales:String,
        val numav:String


        ):  Serializable {
        override fun toString(): String {
                // The pattern has no zone or offset field, so only the local date and time to
                // whole seconds appear.
                val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                val formattedDate = fechaHora?.format(formatter)
                return "Partido(id=$id, fechaHora='$formattedDate', deporte='$deporte', competicion='$competicion', evento='$evento', avcanales='$avcanales', numav='$numav')"
        }
}
