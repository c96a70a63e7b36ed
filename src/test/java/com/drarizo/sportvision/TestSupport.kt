package com.drarizo.sportvision

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.SearchView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.sun.net.httpserver.HttpServer
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.InetSocketAddress
import java.sql.DriverManager

/** The MariaDB database of the README, as .ci/run sets it up. */
object Db {
    const val URL = "jdbc:mysql://127.0.0.1:3306/sportvision?useSSL=false"
    const val USER = "sportvision"
    const val PASS = "sportvision"

    fun reset() {
        for (tabla in listOf("acepartidos", "acecanales", "acecanales2", "avcode", "canales_online")) {
            update("DELETE FROM $tabla")
        }
    }

    /** Connections that the app's user holds open on the server, besides the one asking. */
    fun conexiones(): Int = DriverManager.getConnection(URL, USER, PASS).use { con ->
        con.prepareStatement("SELECT COUNT(*) FROM information_schema.PROCESSLIST WHERE USER = ? AND ID <> CONNECTION_ID()").use { stmt ->
            stmt.setString(1, USER)
            stmt.executeQuery().use { rs -> rs.next(); rs.getInt(1) }
        }
    }

    fun update(sql: String, vararg valores: String) {
        DriverManager.getConnection(URL, USER, PASS).use { con ->
            con.prepareStatement(sql).use { stmt ->
                valores.forEachIndexed { i, v -> stmt.setString(i + 1, v) }
                stmt.executeUpdate()
            }
        }
    }
}

/** Runs the main looper (background tasks post to it) until [hecho] gives a value. */
fun <T> esperar(segundos: Int = 20, hecho: () -> T?): T {
    val limite = System.currentTimeMillis() + segundos * 1000L
    while (System.currentTimeMillis() < limite) {
        shadowOf(Looper.getMainLooper()).idle()
        hecho()?.let { return it }
        Thread.sleep(20)
    }
    throw AssertionError("timed out")
}

/** The next activity that [activity] starts, once its background work is done. */
fun esperarActividad(activity: Activity): Intent = esperar { shadowOf(activity).nextStartedActivity }

/** Serves [cuerpo] where the app downloads its configuration (string url_config: port 8000 here). */
fun servirConfig(cuerpo: String): HttpServer {
    val servidor = HttpServer.create(InetSocketAddress("127.0.0.1", 8000), 0)
    servidor.createContext("/config.json") { peticion ->
        val bytes = cuerpo.toByteArray()
        peticion.sendResponseHeaders(200, bytes.size.toLong())
        peticion.responseBody.use { it.write(bytes) }
    }
    servidor.start()
    return servidor
}

/** Types [texto] in the screen's search box, as a user does. */
fun buscar(activity: Activity, texto: String) {
    activity.findViewById<SearchView>(R.id.search_view).setQuery(texto, false)
}

/** The row shown at [posicion] of the screen's list. */
fun fila(activity: Activity, posicion: Int): View {
    val lista = activity.findViewById<RecyclerView>(R.id.recyclerViewPartidos)
    shadowOf(Looper.getMainLooper()).idle()
    val tam = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY)
    lista.measure(tam, tam)
    lista.layout(0, 0, 1000, 1000)
    return lista.findViewHolderForAdapterPosition(posicion)!!.itemView
}

/** Taps the row shown at [posicion] of the screen's list. */
fun pulsarFila(activity: Activity, posicion: Int) {
    fila(activity, posicion).performClick()
}

/** A channel photo that Glide loads from the app itself. */
val LOGO = "android.resource://com.drarizo.sportvision/${R.drawable.felcha_der}"

/** The photo of the channel row shown at [posicion]. */
fun logo(activity: Activity, posicion: Int): ImageView = fila(activity, posicion).findViewById(R.id.imageViewCanal)

fun ultimoDialogo(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

fun opciones(dialogo: AlertDialog): List<String> =
    (0 until dialogo.listView.adapter.count).map { dialogo.listView.adapter.getItem(it).toString() }

fun elegir(dialogo: AlertDialog, opcion: Int) {
    dialogo.listView.performItemClick(null, opcion, opcion.toLong())
}

fun titulo(dialogo: AlertDialog): String =
    dialogo.findViewById<android.widget.TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()
