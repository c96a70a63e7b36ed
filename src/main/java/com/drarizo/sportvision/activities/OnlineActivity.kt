/*
 * Shows a list of channels handed over by the launching intent, with a search box that filters it,
 * and a second tab that loads a web page in an embedded WebView. The bottom navigation switches
 * between the two tabs by changing the visibility of the search box, the list and the WebView,
 * which share one layout. Choosing a channel or opening the web tab first calls
 * mostrarInterstitial. When the ad is hidden or cannot be shown, POSICION_INICIAR decides whether
 * a channel is opened: m3u8 URLs go to ExoPlayerActivity and all others to WebActivity. A
 * first-run dialog keeps appearing until its button stores a flag in private preferences.
 */
package com.drarizo.sportvision.activities

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.SearchView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarizo.sportvision.R
import com.drarizo.sportvision.items.OnlineCanal
import com.drarizo.sportvision.recyclers.OnlineCanalRecycler
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.startapp.sdk.adsbase.Ad
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener

class OnlineActivity : AppCompatActivity() {
    private lateinit var sharedPreferences: SharedPreferences
    private val PREF_NAME = "prefsOnline" // Nombre del SharedPreferences
    private val KEY_START_COUNT = "startCount" // Clave para el contador de inicio de la app
    /**
     * Filled from the intent in actualizarDatos; the positions given to selectorEvento and
     * inciar_contenido index into this list.
     */
    private var listaOnlineCanales = ArrayList<OnlineCanal>()
    /**
     * Channel waiting to be opened once the interstitial closes; -1 means none is waiting.
     */
    private var POSICION_INICIAR = -1
    /**
     * Replaced in actualizarDatos by the intent's "web_roja" extra before mostrarVivo can load it.
     */
    private var web_roja = "https://pirlotv.fr/"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.online_mobile)

        sharedPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE)


        logicanavegacion()
        // actualizarDatos must run before mostrarCanales, because the adapter is built from
        // listaOnlineCanales and would otherwise show the empty starting list.
        actualizarDatos()
        mostrarCanales()
        mostrarDialogoInicial()
    }

    fun logicanavegacion() {
        val bottomNav = findViewById<BottomNavigationView>(R.id.bottom_navigation)
        bottomNav.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.menu_onlinecanales -> {
                    mostrarCanales()
                    true
                }

                R.id.menu_onlinevivo -> {
                    // Clearing the pending position stops the ad callback from reopening a channel
                    // chosen earlier when only the web tab is wanted.
                    POSICION_INICIAR = -1
                    mostrarInterstitial()
                    mostrarVivo()
                    true
                }

                else -> false
            }
        }
    }


    private fun actualizarDatos() {
        // The caller must supply this extra as an ArrayList of OnlineCanal; if it is missing, the
        // cast fails.
        listaOnlineCanales = intent.getSerializableExtra("listaOnlineCanales") as ArrayList<OnlineCanal>
        web_roja = intent.getStringExtra("web_roja").toString()

    }

    private fun mostrarCanales() {
        val search_view: SearchView = findViewById(R.id.search_view)
        search_view.visibility = View.VISIBLE
        val webView: WebView = findViewById(R.id.WebView)
        webView.visibility = View.GONE

        val recyclerViewDia: RecyclerView = findViewById(R.id.recyclerViewPartidos)
        recyclerViewDia.visibility = View.VISIBLE
        // A new adapter is built each time the channels tab is selected, replacing the previous
        // one.
        val onlineCanalRecycler = OnlineCanalRecycler(listaOnlineCanales,this)
        recyclerViewDia.layoutManager = LinearLayoutManager(this)
        recyclerViewDia.adapter = onlineCanalRecycler

        search_view.setOnQueryTextListener(
            object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    return true
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    // A null query is filtered as empty text.
                    onlineCanalRecycler.filtrar(newText?:"")
                    return true
                }

            }
        )

    }
    /**
     * Only records the position and shows the ad; the channel is opened later, from the ad
     * callback.
     */
    fun selectorEvento(posicion: Int) {
        POSICION_INICIAR = posicion
        mostrarInterstitial()
    }
    fun inciar_contenido(posicion: Int){
        val itemSeleccionado = listaOnlineCanales[posicion]
        Log.d("Canal", itemSeleccionado.toString())
        // The choice rests on a substring test. For example, a URL ending in "/index.m3u8" goes to
        // the player, and any other URL goes to WebActivity with the "web" flag that makes it trim
        // the page.
        if (itemSeleccionado.url.contains("m3u8")){
            val intent = Intent(this, ExoPlayerActivity::class.java)
            intent.putExtra("url", itemSeleccionado.url)
            startActivity(intent)
        } else {
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra("url", itemSeleccionado.url)
            intent.putExtra("web", "flipax")
            startActivity(intent)
        }
    }
    private fun mostrarVivo() {
        val search_view: SearchView = findViewById(R.id.search_view)
        search_view.visibility = View.GONE
        val recyclerViewDia: RecyclerView = findViewById(R.id.recyclerViewPartidos)
        recyclerViewDia.visibility = View.GONE
        val webView: WebView = findViewById(R.id.WebView)
        webView.visibility = View.VISIBLE
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            // The first navigation request the page makes stays inside the WebView. Each later one
            // is sent to an external ACTION_VIEW intent and cancelled here by returning true.
            private var isFirstLoad = true
            override fun shouldOverrideUrlLoading(view: WebView?,
                                                  request: WebResourceRequest?): Boolean {
                if (isFirstLoad) {
                    isFirstLoad = false
                    return false
                }
                request?.url?.let { url ->
                    val intent = Intent(Intent.ACTION_VIEW, url)
                    view?.context?.startActivity(intent)
                }
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
            }
        }
        webView.loadUrl(web_roja)
    }
    private fun mostrarDialogoInicial() {
        // Obtiene el contador de inicio desde SharedPreferences
        val startCount = sharedPreferences.getInt(KEY_START_COUNT, 0)

        // Solo se muestra si aún no se ha aceptado
        if ( startCount == 0) {
            // Crea y muestra el dialogo
            val dialogBuilder = MaterialAlertDialogBuilder(this).setTitle("Indicaciones")
                .setMessage("Esta aplicación te permite ver eventos deportivos en vivo y en directo a traves de la app acestream.\n" +
                        "Selecciona un evento para ver los canales disponibles y comenzar a verlo.\n" +
                        "Si algun evento no funciona, prueba a seleccionar directamente el canal donde lo emiten.\n" +
                        "Algunos canales pueden no estar disponibles si no hay evento en directo."
                )
                .setPositiveButton("Entendido") { _, _ ->
                    // Marca el dialogo como ya mostrado
                    sharedPreferences.edit().putInt(KEY_START_COUNT, 1).apply()
                }
            dialogBuilder.show()
        }
    }


    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val webView: WebView = findViewById(R.id.WebView)
        // Back first walks the WebView history, which only has entries after the web tab has been
        // used; otherwise the usual back handling runs.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }
    /**
     * Created with the activity as its context; adHidden and adNotDisplayed both request a new ad
     * so that the next call has one to show.
     */
    private val startAppAd: StartAppAd = StartAppAd(this)

    fun mostrarInterstitial() {
        startAppAd.showAd(object : AdDisplayListener {
            override fun adHidden(ad: Ad) {
                startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC)
                if (POSICION_INICIAR != -1) {
                    inciar_contenido(POSICION_INICIAR)
                }
            }

            override fun adDisplayed(ad: Ad) {

            }

            override fun adClicked(ad: Ad) {

            }

            // An ad that cannot be shown is handled like one that was closed, so the chosen
            // channel still opens.
            override fun adNotDisplayed(ad: Ad) {
                startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC)
                if (POSICION_INICIAR != -1) {
                    inciar_contenido(POSICION_INICIAR)
                }
            }
        })
    }

}
