/*
 * Immutable, serializable record that pairs an id and a name with a code, with no photo field.
 */
package com.drarizo.sportvision.items

import java.io.Serializable

data class AceCodigo(
        val id: Int,
        val nombre: String,
        val code: String
) :  Serializable {
        /**
         * All three fields appear in the text.
         */
        override fun toString(): String {
                return "Canal(id=$id, nombre='$nombre', codigo='$code')"
        }
}
