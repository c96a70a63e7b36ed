/*
 * Immutable, serializable channel record whose code is held in text_code, alongside an id, a name
 * and a photo.
 */
package com.drarizo.sportvision.items

import java.io.Serializable

data class AceCanal2(
    val id:Int,
    val nombre: String,
    val text_code: String,
    val foto:String
) : Serializable {
    /**
     * foto is left out of the text.
     */
    override fun toString(): String {
        return "Canal(id=$id, nombre='$nombre', text_code='$text_code')"
    }
}
