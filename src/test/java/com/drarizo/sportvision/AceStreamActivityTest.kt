/*
 * Robolectric tests of AceStreamActivity. Each test opens it with the serialized lists that
 * CargaActivity would send, picks a tab in the bottom bar, searches and taps rows, then picks
 * dialog options. Outcomes are read back from the activities the screen started, keeping only
 * AceStream launches. The `guia` fixture is shared by every test and decides which content codes a
 * channel number leads to. Row, dialog and search helpers come from TestSupport.
 */
package com.drarizo.sportvision

import android.content.Intent
import android.content.Context
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.drarizo.sportvision.activities.AceStreamActivity
import com.drarizo.sportvision.items.AceCanal
import com.drarizo.sportvision.items.AceCanal2
import com.drarizo.sportvision.items.AceCodigo
import com.drarizo.sportvision.items.AceEvento
import com.drarizo.sportvision.recyclers.AceEventoAdapter
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.ZonedDateTime

@RunWith(RobolectricTestRunner::class)
class AceStreamActivityTest {
    /**
     * Read once per test instance; every event time is set relative to it, so the "on now" window
     * is checked against the same clock.
     */
    private val ahora = ZonedDateTime.now()
    /**
     * Two names start with the token "12" and one starts with "123". The live test expects only
     * g12a and g12b for channel 12, so matching must be on the whole number, not on a text prefix.
     */
    private val guia = listOf(AceCodigo(1, "12 Liga", "g12a"), AceCodigo(2, "123 Otro", "g123"),
        AceCodigo(3, "12 Liga HD", "g12b"), AceCodigo(4, "34 Uno", "g34"))

    /**
     * The last field is fixed at "1" for every test event.
     */
    private fun evento(id: Int, cuando: ZonedDateTime, deporte: String, competicion: String, nombre: String, avcanales: String) =
        AceEvento(id, cuando, deporte, competicion, nombre, avcanales, "1")

    /** Opens the screen with the lists in the intent, as CargaActivity puts them. */
    private fun abrir(eventos: List<AceEvento> = listOf(), canales: List<AceCanal> = listOf(),
                      canales2: List<AceCanal2> = listOf(), pestana: Int = R.id.menu_acelive): AceStreamActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), AceStreamActivity::class.java)
            .putExtra("listaEventos", ArrayList(eventos)).putExtra("listaCanales", ArrayList(canales))
            .putExtra("listaCanales2", ArrayList(canales2)).putExtra("listaGuide", ArrayList(guia))
        // `setup()` drives create, start and resume, so the screen is fully shown before the tab
        // is changed.
        val ace = Robolectric.buildActivity(AceStreamActivity::class.java, intent).setup().get()
        // Setting the selected item fires the bar's listener, just as a tap on that tab would.
        ace.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = pestana
        return ace
    }

    /** Content ids of the AceStream launches that the screen started. */
    private fun lanzados(ace: AceStreamActivity): List<String> =
        generateSequence { shadowOf(ace).nextStartedActivity }
            .filter { it.action == "org.acestream.action.start_content" }
            .map { it.dataString!!.removePrefix("acestream:?content_id=") }.toList().sorted()

    @Test
    fun liveTabShowsEventsOnNowAndLaunchesTheGuideCodesOfTheChosenChannel() {
        // Two events fall inside the expected window: 10 minutes ahead and 2 hours ago. Two are
        // expected outside it: 20 minutes ahead and 4 hours ago.
        val ace = abrir(eventos = listOf(
            evento(1, ahora.plusMinutes(10), "Futbol", "Liga", "Madrid - Getafe", "7"),
            evento(2, ahora.minusHours(2), "Futbol", "Liga", "Betis - Sevilla", "12 [SPA] 34"),
            evento(3, ahora.plusMinutes(20), "Futbol", "Liga", "Pronto", "7"),
            evento(4, ahora.minusHours(4), "Futbol", "Liga", "Terminado", "7")))
        val lista = ace.findViewById<RecyclerView>(R.id.recyclerViewPartidos)
        // The asserted order is the order in which the two visible events were given.
        assertEquals(listOf("Madrid - Getafe", "Betis - Sevilla"), (lista.adapter as AceEventoAdapter).eventosFiltrados.map { it.evento })

        buscar(ace, "betis")
        pulsarFila(ace, 0)
        val dialogo = ultimoDialogo()
        // "12 [SPA] 34" yields two options: the bracketed tag is shown as a language on the number
        // before it, and 34 has no tag.
        assertEquals(listOf("12 -> Español", "34"), opciones(dialogo))
        elegir(dialogo, 0)
        // Choosing channel 12 launches both guide codes whose name begins with the number 12, and
        // g123 is left out.
        assertEquals(listOf("g12a", "g12b"), lanzados(ace))
    }

    @Test
    fun channelsTabLaunchesTheSearchedChannel() {
        // The first channel has a loadable logo and the second has the text "null" as its photo.
        val ace = abrir(canales = listOf(AceCanal(1, "Uno", "u1", LOGO), AceCanal(2, "Dos", "d2", "null")), pestana = R.id.menu_acecanales)
        // Waits until Glide has put an image in the first row, so the later null check means
        // something.
        esperar { logo(ace, 0).drawable }
        buscar(ace, "dos")
        pulsarFila(ace, 0)
        assertEquals(listOf("d2"), lanzados(ace))
        // After the search, row 0 shows "Dos", whose photo is "null". The recycled row must not
        // keep the image of "Uno".
        assertNull(logo(ace, 0).drawable)
    }

    @Test
    fun channels2TabOffersEachCodeOfTheSearchedChannel() {
        // The ids are comma-separated, so "Segundo" has three codes and is offered as three
        // numbered channels.
        val ace = abrir(canales2 = listOf(AceCanal2(1, "Primero", "a1,a2", ""), AceCanal2(2, "Segundo", "b1,b2,b3", "")), pestana = R.id.menu_acecanales2)
        buscar(ace, "seg")
        pulsarFila(ace, 0)
        val dialogo = ultimoDialogo()
        assertEquals(listOf("Canal 1", "Canal 2", "Canal 3"), opciones(dialogo))
        // Index 2 is the third id, b3.
        elegir(dialogo, 2)
        assertEquals(listOf("b3"), lanzados(ace))
    }

    @Test
    fun sportsAndCompetitionsTabsListTheEventsOfTheSearchedName() {
        val eventos = listOf(
            evento(1, ahora.plusDays(1), "Futbol", "La Liga", "Betis - Sevilla", "7"),
            evento(2, ahora.plusDays(1), "Tenis", "Roland Garros", "Final", "34"),
            evento(3, ahora.plusDays(2), "Futbol", "Copa", "Madrid - Getafe", "12"))
        // For each tab, the search text and the codes it should launch. "ten" reaches the tennis
        // event, whose channel 34 maps to g34. "copa" reaches the cup event on channel 12, which
        // maps to g12a and g12b.
        for ((pestana, busqueda, esperado) in listOf(
            Triple(R.id.menu_acedeportes, "ten", listOf("g34")),
            Triple(R.id.menu_aceclasificacion, "copa", listOf("g12a", "g12b")))) {
            // A new screen each time, so launches from the first pass are not counted in the
            // second.
            val ace = abrir(eventos = eventos, pestana = pestana)
            buscar(ace, busqueda)
            // The first tap opens the searched group and the second taps its first event. The
            // event's dialog then gets option 0.
            pulsarFila(ace, 0)
            pulsarFila(ace, 0)
            elegir(ultimoDialogo(), 0)
            assertEquals(esperado, lanzados(ace))
        }
    }

    @Test
    fun withoutAceStreamInstalledTheInstallDialogShows() {
        // With `checkActivities(true)`, Robolectric makes `startActivity` throw when nothing
        // resolves the intent, which the screen must handle as AceStream being absent.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        val ace = abrir(canales = listOf(AceCanal(1, "Uno", "u1", "null")), pestana = R.id.menu_acecanales)
        pulsarFila(ace, 0)

        val dialogo = ultimoDialogo()
        assertEquals("Necesario instalar AceStream", titulo(dialogo))
        assertEquals("DESCARGAR", dialogo.getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
        assertEquals("CERRAR", dialogo.getButton(AlertDialog.BUTTON_NEGATIVE).text.toString())
        // Turned off again so that the download intent can be started without a resolving
        // activity.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false)
        dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The download is the last activity started, after any earlier attempts.
        val descarga = generateSequence { shadowOf(ace).nextStartedActivity }.last()
        assertEquals(Intent.ACTION_VIEW, descarga.action)
        assertEquals("https", descarga.data?.scheme)
    }

    @Test
    fun instructionsShowUntilUnderstood() {
        // With no lists and a first start, the instructions dialog is expected.
        abrir()
        val dialogo = ultimoDialogo()
        assertEquals("Indicaciones", titulo(dialogo))
        dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefsAce", Context.MODE_PRIVATE)
        // Accepting the dialog stores a start count of 1 in the "prefsAce" preferences.
        assertEquals(1, prefs.getInt("startCount", 0))

        // Preferences persist within a test, so a second open must add no dialog.
        val mostrados = ShadowDialog.getShownDialogs().size
        abrir()
        assertEquals(mostrados, ShadowDialog.getShownDialogs().size)
    }
}
