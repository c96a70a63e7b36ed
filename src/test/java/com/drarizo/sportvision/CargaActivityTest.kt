/*
 * Runs CargaActivity against the MariaDB database of `Db` with option 1. A good load must hand
 * every table's rows to AceStreamActivity and close its connections. A refused login must show the
 * server's error, finish and open nothing. Background work is waited for by spinning the main
 * looper through `esperar`.
 */
package com.drarizo.sportvision

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.drarizo.sportvision.activities.AceStreamActivity
import com.drarizo.sportvision.activities.CargaActivity
import com.drarizo.sportvision.items.AceCanal
import com.drarizo.sportvision.items.AceCanal2
import com.drarizo.sportvision.items.AceEvento
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CargaActivityTest {

    @Test
    fun opcion1LoadsTheDatabaseRowsIntoAceStreamActivity() {
        // Empties every table first, so the asserted counts come only from the rows inserted
        // below.
        Db.reset()
        val insertarPartido = "INSERT INTO acepartidos (fecha, hora, deporte, competicion, evento, avcanales, numav) VALUES (?, ?, ?, ?, ?, ?, ?)"
        // A dd/MM/yyyy date with a "CET" time is expected to parse and reach the event list.
        Db.update(insertarPartido, "18/12/2026", "21:00 CET", "Futbol", "La Liga", "Betis - Sevilla", "12 [SPA] 34", "2")
        // A dash-separated date with no zone is expected to be dropped, leaving "Betis - Sevilla"
        // as the only event.
        Db.update(insertarPartido, "18-12-2026", "21:00", "Futbol", "La Liga", "Fecha mala", "12", "1")
        Db.update("INSERT INTO acecanales (nombre, codigo, foto) VALUES (?, ?, ?)", "Canal Uno", "abc123", "null")
        Db.update("INSERT INTO acecanales2 (nombre, ids) VALUES (?, ?)", "Canal Dos", "c1,c2")
        Db.update("INSERT INTO avcode (nombre, code) VALUES (?, ?)", "12 Liga", "guia12")

        // Blocks until the load finishes and the next screen is started.
        val abierta = esperarActividad(cargar(Db.PASS))

        assertEquals(AceStreamActivity::class.java.name, abierta.component?.className)
        val eventos = abierta.getSerializableExtra("listaEventos") as ArrayList<AceEvento>
        assertEquals(listOf("Betis - Sevilla"), eventos.map { it.evento })
        assertEquals("abc123", (abierta.getSerializableExtra("listaCanales") as ArrayList<AceCanal>)[0].code)
        assertEquals("c1,c2", (abierta.getSerializableExtra("listaCanales2") as ArrayList<AceCanal2>).single().text_code)
        // A single avcode row must become exactly one guide entry.
        assertEquals(1, (abierta.getSerializableExtra("listaGuide") as ArrayList<*>).size)
        // Polls for up to 5 seconds until the app's user holds no other open connection, so a load
        // that leaks its connection fails here.
        esperar(5) { Db.conexiones().takeIf { it == 0 } }
    }

    @Test
    fun aFailedLoadShowsTheErrorAndOpensNothing() {
        // A wrong password makes the server refuse the login.
        val carga = cargar("mala")
        esperar { carga.isFinishing.takeIf { it } }
        assertNull(shadowOf(carga).nextStartedActivity)
        // The toast is expected to carry the server's own message, not a generic one.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Access denied"))
    }

    private fun cargar(clave: String): CargaActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), CargaActivity::class.java)
            .putExtra("Opcion", 1).putExtra("url_bbdd", Db.URL).putExtra("user_bbdd", Db.USER)
            .putExtra("pass_bbdd", clave).putExtra("novedad", "Hoy hay derbi")
        return Robolectric.buildActivity(CargaActivity::class.java, intent).setup().get()
    }
}
