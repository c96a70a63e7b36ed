package com.drarizo.sportvision

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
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

/** Taps the row shown at [posicion] of the screen's list. */
fun pulsarFila(activity: Activity, posicion: Int) {
    val lista = activity.findViewById<RecyclerView>(R.id.recyclerViewPartidos)
    shadowOf(Looper.getMainLooper()).idle()
    val tam = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY)
    lista.measure(tam, tam)
    lista.layout(0, 0, 1000, 1000)
    lista.findViewHolderForAdapterPosition(posicion)!!.itemView.performClick()
}

fun ultimoDialogo(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

fun opciones(dialogo: AlertDialog): List<String> =
    (0 until dialogo.listView.adapter.count).map { dialogo.listView.adapter.getItem(it).toString() }

fun elegir(dialogo: AlertDialog, opcion: Int) {
    dialogo.listView.performItemClick(null, opcion, opcion.toLong())
}

fun titulo(dialogo: AlertDialog): String =
    dialogo.findViewById<android.widget.TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()
