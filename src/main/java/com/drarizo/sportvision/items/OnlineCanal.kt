/*
 * Immutable, serializable channel record that holds a url and a language along with an id, a name
 * and a photo.
 */
package com.drarizo.sportvision.items

import java.io.Serializable

data class OnlineCanal(
        val id:Int,
        val nombre: String,
        val url: String,
        val idioma:String,
        val foto:String

) : Serializable {
        override fun toString(): String {
                // The url is printed under the label codigo, and foto is omitted.
                return "Canal(id=$id, nombre='$nombre', codigo='$url', idioma='$idioma')"
        }
}
