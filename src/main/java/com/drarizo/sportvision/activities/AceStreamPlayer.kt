/*
 * Launches an external stream player for a content id through an implicit intent. If the launch
 * fails, it shows the error in a snackbar and opens a dialog whose positive button sends the user
 * to a download link.
 */
package com.drarizo.sportvision.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar

class AceStreamPlayer(private val context: Context) {

    fun playAceStream(aceStreamId: String, view: View) {
        // The receiving app matches on this custom action together with the acestream: URI
        // carrying content_id; the selected-player extra is passed as a JSON string.
        val aceStreamIntent = Intent("org.acestream.action.start_content").apply {
            data = Uri.parse("acestream:?content_id=$aceStreamId")
            putExtra("org.acestream.EXTRA_SELECTED_PLAYER", "{\"type\": 3}")
        }

        try {
            // startActivity throws when no activity resolves the intent. Every exception is caught
            // here, so any other launch failure also leads to the install dialog.
            context.startActivity(aceStreamIntent)
        } catch (e: Exception) {
            Snackbar.make(view, "ERROR: ${e.message}", Snackbar.LENGTH_LONG).show()
            MaterialAlertDialogBuilder(context)
                .setTitle("Necesario instalar AceStream")
                .setMessage("Pulsa DESCARGAR y seras llevado a tu navegador predeterminado para descargar la aplicación AceStream, tras ello debe instalarla y volver aqui. Es necesario que le des todos los permisos incluso de notificaciones para evitar errores.")
                .setNegativeButton("CERRAR") { dialog, _ ->
                    dialog.dismiss() // Metodo para cerrar el Dialog al pulsar el boton
                }
                .setPositiveButton("DESCARGAR") { _, _ ->
                    val intentDescarga = Intent(Intent.ACTION_VIEW).apply {
                        data = Uri.parse("https://203.0.113.10/AceStream.apk")
                    }
                    // Opens the download link in whatever app handles ACTION_VIEW for that https
                    // URI.
                    context.startActivity(intentDescarga)
                }
                .show()
        }
    }
}
