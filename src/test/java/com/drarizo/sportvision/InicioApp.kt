package com.drarizo.sportvision

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.configcat.Config
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Not a test: the README's start command (tools/start) runs it. Robolectric opens the launcher
 * activity that the manifest names, as a tap on the app's icon would, and this prints the home
 * screen once the configuration has been downloaded.
 */
@RunWith(RobolectricTestRunner::class)
class InicioApp {

    @Test
    fun iniciar() {
        val app = RuntimeEnvironment.getApplication()
        val lanzador = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val clase = Class.forName(lanzador.component!!.className) as Class<Activity>
        val pantalla = Robolectric.buildActivity(clase, lanzador).setup().get()
        val config = runCatching { esperar(10) { (pantalla as MainActivity).config.takeIf { it !== Config.EMPTY } } }
        println("== ${pantalla.title}: ${clase.simpleName} ==")
        imprimir(pantalla.findViewById(android.R.id.content))
        println(config.fold({ "Configuración descargada: ${it.entries.keys.sorted()}" }, { "Configuración no descargada" }))
    }

    private fun imprimir(vista: View) {
        if (vista is TextView) println("[${vista.javaClass.simpleName}] ${vista.text}")
        if (vista is ViewGroup) for (i in 0 until vista.childCount) imprimir(vista.getChildAt(i))
    }
}
