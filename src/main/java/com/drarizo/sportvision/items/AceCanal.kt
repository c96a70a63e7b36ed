/*
 * Immutable, serializable channel record that holds an id, a name, a code and a photo string.
 */
package com.drarizo.sportvision.items

import java.io.Serializable

data class AceCanal(
        val id:Int,
        val nombre: String,
        val code: String,
        val foto:String
) : Serializable {
        /**
         * The text leaves out foto.
         */
        override fun toString(): String {
                return "Canal(id=$id, nombre='$nombre', codigo='$code')"
        }
}
