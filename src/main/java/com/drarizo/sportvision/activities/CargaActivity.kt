/*
 * Loading screen that reads database connection data and a menu option from the launching intent,
 * queries a MySQL database over JDBC in a background task, and hands the results to the next
 * screen. onCreate calls obtenerDatos first; if connection data is missing, obtenerDatos returns
 * to MainActivity and finishes, and onCreate then skips the task. ConnectMySqlTask fills the
 * activity's list fields in doInBackground and reads them back in onPostExecute, which passes them
 * as intent extras to AceStreamActivity or OnlineActivity depending on the option. Any failure
 * becomes a toast, and the activity closes.
 */
package com.drarizo.sportvision.activities

import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.drarizo.sportvision.MainActivity
import com.drarizo.sportvision.R
import com.drarizo.sportvision.items.AceCanal
import com.drarizo.sportvision.items.AceCanal2
import com.drarizo.sportvision.items.AceCodigo
import com.drarizo.sportvision.items.AceEvento
import com.drarizo.sportvision.items.OnlineCanal
import java.sql.Connection
import java.sql.DriverManager
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

@Suppress("DEPRECATION")
class CargaActivity : AppCompatActivity() {
    /**
     * These lists are shared with ConnectMySqlTask: they are written on the background thread and
     * read in onPostExecute after that work completes, so nothing else should touch them while the
     * task runs.
     */
    val listaEventos = ArrayList<AceEvento>()
    val listaCanales = ArrayList<AceCanal>()
    val listaCanales2 = ArrayList<AceCanal2>()
    val listaGuide = ArrayList<AceCodigo>()
    val listaOnlineCanales = ArrayList<OnlineCanal>()
    /**
     * Only 1 and 2 trigger queries. Options 3 and 4 just swap the layout after connecting, and any
     * other value, including the default -1, connects and then does nothing.
     */
    var opcion = -1
    /**
     * The literal text NULL marks a missing extra, and obtenerDatos compares against it to detect
     * absent connection data.
     */
    var url = "NULL"
    var username = "NULL"
    var password = "NULL"
    private var novedad = "NULL"
    private var web_roja = "NULL"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.carga_mobile)
        obtenerDatos()
        // obtenerDatos may already have called finish() after redirecting to MainActivity.
        // Returning here avoids starting a database task for a closing activity that has no
        // connection data.
        if (isFinishing) return

        // The inner task reads url, username and password from the activity's fields, so
        // obtenerDatos must set them before execute().
        val connectMySqlTask = ConnectMySqlTask(opcion)
        connectMySqlTask.execute()
    }

    fun obtenerDatos() {
        val datos = getIntent()
        opcion = datos.getIntExtra("Opcion", -1)
        Log.d("obtenerDatos", "Opcion: $opcion")
        url = datos.getStringExtra("url_bbdd") ?: "NULL"
        username = datos.getStringExtra("user_bbdd") ?: "NULL"
        password = datos.getStringExtra("pass_bbdd") ?: "NULL"
        novedad = datos.getStringExtra("novedad") ?: "NULL"
        // Unlike the other extras, this one has a real fallback instead of NULL, so a missing
        // value never blocks loading.
        web_roja = datos.getStringExtra("web_roja") ?: "https://pirlotv.fr/"


        // Si faltan los datos de conexion, vuelve a la MainActivity
        if (url == "NULL" || username == "NULL" || password == "NULL") {
            val i = Intent(this, MainActivity::class.java)
            // CLEAR_TOP finishes any activities above an existing MainActivity instance in the
            // task, instead of stacking a new copy on top of this screen.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(i)
            finish()
            return
        }

        //Ponemos la novedad en la actividad
        val txtNovedad = findViewById<TextView>(R.id.novedad)
        txtNovedad.text = novedad
    }

    override fun onBackPressed() {
        // By default, super finishes this activity; MainActivity is then started with CLEAR_TOP so
        // the back press returns to the main screen.
        super.onBackPressed()
        val i = Intent(this, MainActivity::class.java)
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        startActivity(i)
    }

    /**
     * Uses the deprecated AsyncTask, hence the class-level suppression. It opens one connection,
     * runs the queries for the chosen option, and reports "Success" or an "Error: ..." string to
     * onPostExecute.
     */
    private inner class ConnectMySqlTask(val option: Int) : AsyncTask<Void?, Void?, String>() {

        override fun doInBackground(vararg voids: Void?): String {
            return try {
                // Load MySQL Driver
                Class.forName("com.mysql.jdbc.Driver")
                Log.d("ConnectMySqlTask", "Driver cargado correctamente")

                // Connect to database
                DriverManager.getConnection(url, username, password).use { con ->
                    Log.d("ConnectMySqlTask", "Conexión establecida correctamente")
                    // Execute different queries based on the option
                    when (option) {
                        // Option 1 loads four tables in sequence over the same connection. If any
                        // query throws, the lists already filled stay partly populated, but the
                        // result is an error, so they are never passed on.
                        1 -> {
                            Log.d(
                                "ConnectMySqlTask",
                                "Option 1 selected, calling queryPartidos, queryCanales, queryGuide"
                            )
                            queryPartidos(con)
                            queryCanales(con)
                            queryCanales2(con)
                            queryGuide(con)
                        }

                        2 -> {
                            Log.d("ConnectMySqlTask", "Option 2 selected, calling queryOnlineCanales")
                            queryOnlineCanales(con)
                        }
                    }
                }
                "Success"
            } catch (e: Exception) {
                // Exceptions from loading the driver, connecting or querying all end here, so one
                // bad column name aborts the whole load. Rows with unparseable dates in
                // queryPartidos are handled differently: they are skipped.
                e.printStackTrace()
                Log.e("ConnectMySqlTask", "Error: ${e.message}", e)
                "Error: ${e.message}"
            }
        }

        override fun onPostExecute(result: String?) {
            // A null result or any error text counts as failure. The message is shown and the
            // activity closes, leaving the user on the screen below it in the back stack.
            if (result != "Success") {
                Toast.makeText(this@CargaActivity, "No se han podido cargar los datos. $result", Toast.LENGTH_LONG).show()
                finish()
                return
            }
            // Switches on the outer opcion field rather than the task's option parameter; both
            // hold the same value because onCreate builds the task from opcion.
            when (opcion) {
                1 -> {
                    // Option 1 selected, transition to AceStreamActivity
                    val i = Intent(this@CargaActivity, AceStreamActivity::class.java)
                    i.putExtra("listaEventos", listaEventos)
                    i.putExtra("listaCanales", listaCanales)
                    i.putExtra("listaCanales2", listaCanales2)
                    i.putExtra("listaGuide", listaGuide)
                    // This activity is not finished after starting the next one, so it stays in
                    // the back stack.
                    startActivity(i)
                }

                2 -> {
                    // Option 2 selected, transition to OnlineActivity
                    val i = Intent(this@CargaActivity, OnlineActivity::class.java)
                    i.putExtra("listaOnlineCanales", listaOnlineCanales)
                    i.putExtra("web_roja", web_roja)
                    startActivity(i)
                }

                3 -> {
                    // Options 3 and 4 only replace the layout, yet they still open a database
                    // connection first even though no query runs.
                    setContentView(R.layout.eleccion_mobile)
                }

                4 -> setContentView(R.layout.eleccion_mobile)
            }
        }

        @Throws(Exception::class)
        private fun queryPartidos(con: Connection) {
            con.createStatement().use { stmt ->
                stmt.executeQuery("SELECT * FROM acepartidos").use { rs ->
                    while (rs.next()) {
                        // If the date or time column is missing, a fixed default is used so the
                        // row still parses instead of being dropped.
                        val fechaStr = rs.getString("fecha") ?: "27/01/2024"
                        val horaStr = rs.getString("hora") ?: "02:00"
                        // The date and time are joined with a single space to match the formatter
                        // pattern in parseFechaHoraCET.
                        val fechaHoraStr = "$fechaStr $horaStr"
                        val idPartido = rs.getInt("id")
                        val zonedDateTime = parseFechaHoraCET(fechaHoraStr)
                        val deporte = rs.getString("deporte") ?: ""
                        val competicion = rs.getString("competicion") ?: ""
                        val evento = rs.getString("evento") ?: ""
                        val avcanales = rs.getString("avcanales") ?: ""
                        val numav = rs.getString("numav") ?: ""

                        // Rows whose date text fails to parse are logged and skipped, so one bad
                        // row does not fail the whole load.
                        if (zonedDateTime != null) {
                            listaEventos.add(
                                AceEvento(
                                    idPartido,
                                    zonedDateTime,
                                    deporte,
                                    competicion,
                                    evento,
                                    avcanales,
                                    numav
                                )
                            )
                        } else {
                            Log.e("queryPartidos", "Error al analizar fecha y hora para el evento: $evento")
                        }
                    }
                }
            }
        }

        private fun parseFechaHoraCET(fechaHoraStr: String): ZonedDateTime? {
            return try {
                // The bracketed zone text is optional; without it, the time is read in the CET
                // zone. For example, a row with hora 21:00 becomes 21:00 Central European time,
                // which is UTC+1 in winter and UTC+2 in summer. Text with seconds, other
                // separators, or single-digit day or month values fails, and the method returns
                // null.
                val formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm[ zzz]").withZone(ZoneId.of("CET"))
                ZonedDateTime.parse(fechaHoraStr, formatter)
            } catch (e: DateTimeParseException) {
                Log.e("parseFechaHoraCET", "Error al analizar la fecha y hora: $fechaHoraStr", e)
                null
            }
        }

        @Throws(Exception::class)
        private fun queryCanales(con: Connection) {
            con.createStatement().use { stmt ->
                stmt.executeQuery("SELECT * FROM acecanales").use { rs ->
                    while (rs.next()) {
                        // Each nullable text column defaults to an empty string, while id comes
                        // from getInt, which yields 0 for SQL NULL.
                        listaCanales.add(
                            AceCanal(
                                rs.getInt("id"), rs.getString("nombre") ?: "", rs.getString("codigo") ?: "", rs.getString("foto") ?: ""
                            )
                        )
                    }
                }
            }
        }

        @Throws(Exception::class)
        private fun queryCanales2(con: Connection) {
            con.createStatement().use { stmt ->
                stmt.executeQuery("SELECT * FROM acecanales2").use { rs ->
                    while (rs.next()) {
                        // The fourth constructor argument is always empty here, because no column
                        // is read for it.
                        listaCanales2.add(
                            AceCanal2(
                                rs.getInt("id"), rs.getString("nombre") ?: "", rs.getString("ids") ?: "",  ""
                            )
                        )
                    }
                }
            }
        }

        @Throws(Exception::class)
        private fun queryGuide(con: Connection) {
            con.createStatement().use { stmt ->
                stmt.executeQuery("SELECT * FROM avcode").use { rs ->
                    while (rs.next()) {
                        // The query requests no ordering, so list order follows whatever the
                        // database returns.
                        listaGuide.add(
                            AceCodigo(
                                rs.getInt("id"), rs.getString("nombre") ?: "", rs.getString("code") ?: ""
                            )
                        )
                    }
                }
            }
        }

        @Throws(Exception::class)
        private fun queryOnlineCanales(con: Connection) {
            con.createStatement().use { stmt ->
                stmt.executeQuery("SELECT * FROM canales_online").use { rs ->
                    while (rs.next()) {
                        // Each row becomes one OnlineCanal built from the id, nombre, url, idioma
                        // and foto columns, with null text columns turned into empty strings.
                        listaOnlineCanales.add(
                            OnlineCanal(
                                rs.getInt("id"),
                                rs.getString("nombre") ?: "",
                                rs.getString("url") ?: "",
                                rs.getString("idioma") ?: "", rs.getString("foto") ?: "",
                            )
                        )
                    }
                }
            }
        }
    }
}
