/*
 * Downloads the remote configuration in the background as soon as the screen is created, and sends
 * either button's tap to CargaActivity as option 1 or 2. The `config` field is shared state: the
 * task writes it on the main thread when the download ends, and `abrirCarga` reads whatever it
 * holds at tap time. A tap before the download has finished still finds `Config.EMPTY`, so no
 * connection extras are sent.
 */
package com.drarizo.sportvision

import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.configcat.Config
import com.drarizo.sportvision.activities.CargaActivity
import com.google.gson.Gson
import java.net.URL

/**
 * Home screen: downloads the configuration and opens the loading screen with the connection data
 * that it holds.
 */
@Suppress("DEPRECATION")
class MainActivity : AppCompatActivity() {
    /**
     * Tests treat identity with `Config.EMPTY` as "not downloaded yet". A failed download also
     * leaves this same instance in place.
     */
    var config: Config = Config.EMPTY

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.eleccion_mobile)

        findViewById<Button>(R.id.botonAceStream).setOnClickListener { abrirCarga(1) }
        findViewById<Button>(R.id.botonEventosOnline).setOnClickListener { abrirCarga(2) }

        // Only the first URL given to the task is read.
        DescargarConfigTask().execute(getString(R.string.url_config))
    }

    fun abrirCarga(opcion: Int) {
        val i = Intent(this, CargaActivity::class.java)
        i.putExtra("Opcion", opcion)
        // Una entrada que falta no se pone, y CargaActivity devuelve al usuario aqui
        for (clave in listOf("url_bbdd", "user_bbdd", "pass_bbdd", "novedad", "web_roja")) {
            // Each step of the chain can be null: a missing key, a missing value or a non-string
            // value all skip that extra.
            config.entries[clave]?.settingsValue?.stringValue?.let { i.putExtra(clave, it) }
        }
        startActivity(i)
    }

    private inner class DescargarConfigTask : AsyncTask<String?, Void?, Config>() {

        override fun doInBackground(vararg urls: String?): Config {
            return try {
                // The `?: Config.EMPTY` covers Gson returning null, as it does for an empty body,
                // so the task's result is never null.
                URL(urls[0]).openStream().reader().use { Gson().fromJson(it, Config::class.java) } ?: Config.EMPTY
            } catch (e: Exception) {
                Log.e("DescargarConfigTask", "Error: ${e.message}", e)
                Config.EMPTY
            }
        }

        override fun onPostExecute(result: Config) {
            // This runs on the main thread, so `abrirCarga` reads the field there without races.
            config = result
        }
    }
}
