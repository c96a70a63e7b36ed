/*
 * Tests MainActivity end to end: `servirConfig` serves a config body on port 8000, the test waits
 * until the field holds a downloaded config, taps a button and checks the intent for
 * CargaActivity. It also checks that CargaActivity sends the user back when the connection is
 * missing, and that back on CargaActivity or AceStreamActivity reopens MainActivity with
 * CLEAR_TOP. Each test needs port 8000 free and, for option 1, the database of `Db`.
 */
package com.drarizo.sportvision

import android.content.Intent
import android.os.Looper
import android.widget.Button
import com.configcat.Config
import com.drarizo.sportvision.activities.AceStreamActivity
import com.drarizo.sportvision.activities.CargaActivity
import com.drarizo.sportvision.items.AceCanal
import com.drarizo.sportvision.items.AceCanal2
import com.drarizo.sportvision.items.AceCodigo
import com.drarizo.sportvision.items.AceEvento
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * The server is stopped in `finally`, so a failed assertion still frees port 8000 for the next
     * test.
     */
    private fun pulsarTrasConfig(cuerpo: String, boton: Int): Intent {
        val servidor = servirConfig(cuerpo)
        try {
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // Waits for a different instance than `Config.EMPTY`. A failed download keeps that
            // instance, so this times out instead of going on with an empty config.
            esperar { main.config.takeIf { it !== Config.EMPTY } }
            main.findViewById<Button>(boton).performClick()
            return shadowOf(main).nextStartedActivity
        } finally {
            servidor.stop(0)
        }
    }

    @Test
    fun aceStreamButtonOpensCargaWithTheDownloadedConnection() {
        // Reads the shipped config file, so this also checks that its values match the test
        // database.
        val intent = pulsarTrasConfig(File("src/main/config/config.json").readText(), R.id.botonAceStream)

        assertEquals(CargaActivity::class.java.name, intent.component?.className)
        assertEquals(1, intent.getIntExtra("Opcion", -1))
        assertEquals(Db.URL, intent.getStringExtra("url_bbdd"))
        assertEquals(Db.USER, intent.getStringExtra("user_bbdd"))
        assertEquals(Db.PASS, intent.getStringExtra("pass_bbdd"))
        assertEquals("http://127.0.0.1:8000/roja.html", intent.getStringExtra("web_roja"))
    }

    @Test
    fun configurationWithoutConnectionSendsTheUserBackToMain() {
        // This config has only a "novedad" entry, so no connection extra can be copied.
        val intent = pulsarTrasConfig("""{"f": {"novedad": {"t": 1, "v": {"s": "Sin datos"}}}}""", R.id.botonEventosOnline)
        assertEquals(2, intent.getIntExtra("Opcion", -1))
        assertFalse(intent.hasExtra("url_bbdd"))

        // Runs AsyncTasks at once on the calling thread, so CargaActivity's background work has
        // finished by the time the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        val carga = Robolectric.buildActivity(CargaActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MainActivity::class.java.name, shadowOf(carga).nextStartedActivity.component?.className)
        // Exactly one activity is started: the return to MainActivity.
        assertNull(shadowOf(carga).nextStartedActivity)
    }

    @Test
    fun backFromCargaAndAceStreamOpensMain() {
        val app = RuntimeEnvironment.getApplication()
        val carga = Robolectric.buildActivity(CargaActivity::class.java, Intent(app, CargaActivity::class.java)
            .putExtra("Opcion", 1).putExtra("url_bbdd", Db.URL).putExtra("user_bbdd", Db.USER).putExtra("pass_bbdd", Db.PASS)).setup().get()
        val ace = Robolectric.buildActivity(AceStreamActivity::class.java, Intent(app, AceStreamActivity::class.java)
            .putExtra("listaEventos", ArrayList<AceEvento>()).putExtra("listaCanales", ArrayList<AceCanal>())
            .putExtra("listaCanales2", ArrayList<AceCanal2>()).putExtra("listaGuide", ArrayList<AceCodigo>())).setup().get()

        for (pantalla in listOf(carga, ace)) {
            // Drops anything the screen started during setup, so only the back press's intent is
            // read.
            shadowOf(pantalla).clearNextStartedActivities()
            pantalla.onBackPressed()
            val vuelta = shadowOf(pantalla).nextStartedActivity
            assertEquals(MainActivity::class.java.name, vuelta.component?.className)
            // Masks the flags, because other flags may also be set on the intent.
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, vuelta.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
    }
}
