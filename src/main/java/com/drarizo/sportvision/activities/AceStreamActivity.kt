/*
 * Shows lists of live sports events and channels that arrive through the launching intent, and
 * plays a chosen code through AceStreamPlayer after an interstitial ad. onCreate loads the four
 * lists from the intent extras and wires the bottom navigation. Each tab then rebuilds the one
 * shared RecyclerView and replaces the SearchView listener. selectorEvento turns a list position
 * into an action according to the selected tab; for event lists it indexes listaTemp, the shared
 * buffer that the live, sport and competition views refill. Every launch path ends in
 * lanzar_acestream, which stores the code in INICIAR_CODIGO and shows the ad, and the ad callbacks
 * read that field to start the player.
 */
package com.drarizo.sportvision.activities

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.SearchView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarizo.sportvision.MainActivity
import com.drarizo.sportvision.R
import com.drarizo.sportvision.items.AceCanal
import com.drarizo.sportvision.items.AceCanal2
import com.drarizo.sportvision.items.AceCodigo
import com.drarizo.sportvision.items.AceEvento
import com.drarizo.sportvision.recyclers.AceCanal2Recycler
import com.drarizo.sportvision.recyclers.AceCanalRecycler
import com.drarizo.sportvision.recyclers.AceEventoAdapter
import com.drarizo.sportvision.recyclers.StringRecycler
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.startapp.sdk.adsbase.Ad
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener
import java.time.Duration
import java.time.ZonedDateTime

class AceStreamActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before mostrarDialogoInicial reads it; as a lateinit property, reading
     * it earlier throws.
     */
    private lateinit var sharedPreferences: SharedPreferences
    private val PREF_NAME = "prefsAce"
    /**
     * Holds 0 until the user accepts the help dialog with its positive button, after which 1 is
     * stored and the dialog stops appearing.
     */
    private val KEY_START_COUNT = "startCount"

    /**
     * Replaced wholesale by actualizarDatos; the live, sport and competition views all filter from
     * this list.
     */
    var listaEventos: ArrayList<AceEvento> = ArrayList()
    var listaCanales: ArrayList<AceCanal> = ArrayList()
    var listaCanales2: ArrayList<AceCanal2> = ArrayList()
    var listaGuide: ArrayList<AceCodigo> = ArrayList()


    /**
     * Filled by obtenerDeportes and never cleared, so each visit to the sports tab appends only
     * names not already present.
     */
    val listaDeportes: ArrayList<String> = ArrayList()
    val listaCompeticiones: ArrayList<String> = ArrayList()

    /**
     * Holds the event list on screen: mostrarEventosVivo, mostrarEventosDeportes and
     * mostrarEventosCompeticiones clear and refill it, and crearDialogoOpciones looks positions up
     * in it, so it has to match what the event adapter was built from.
     */
    val listaTemp: ArrayList<AceEvento> = ArrayList()

    /**
     * Pending code for the player; "0" means nothing chosen, and the ad callbacks start playback
     * only when the value differs from "0".
     */
    var INICIAR_CODIGO: String = "0"

    /**
     * Created when the activity is constructed, with the activity as context; mostrarInterstitial
     * shows and reloads ads through it.
     */
    private val startAppAd = StartAppAd(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ///Establecer el layout
        setContentView(R.layout.acestream_mobile)
        sharedPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE)

        logicanavegacion()
        // The lists are loaded before mostrarEventosVivo, which filters listaEventos; the help
        // dialog is shown last.
        actualizarDatos()
        mostrarEventosVivo()
        mostrarDialogoInicial()

    }

    /**
     * The sports and competition tabs show either names or events in the same RecyclerView, so the
     * adapter's type decides the action. A StringRecycler position narrows the list to that name,
     * while an AceEventoAdapter position opens the channel dialog for the matching listaTemp
     * entry.
     */
    fun selectorEvento(position: Int){
        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.bottom_navigation)
        val selectedItem = bottomNavigationView.selectedItemId
        if (selectedItem == R.id.menu_acelive) {
            crearDialogoOpciones(position)
        }
        else if(selectedItem == R.id.menu_acecanales){
            // Positions on this tab are read as indexes into listaCanales.
            lanzar_acestream(listaCanales[position].code)
        }
        else if(selectedItem == R.id.menu_acecanales2){
            lanzar_canales2(listaCanales2[position])
        }
        else if(selectedItem == R.id.menu_acedeportes){
            val adapter = findViewById<RecyclerView>(R.id.recyclerViewPartidos).adapter
            if(adapter is StringRecycler){
                mostrarEventosDeportes(adapter.nombres[position])
            }else if (adapter is AceEventoAdapter) {
                crearDialogoOpciones(position)
            }
        }else if(selectedItem == R.id.menu_aceclasificacion){
            val adapter = findViewById<RecyclerView>(R.id.recyclerViewPartidos).adapter
            if(adapter is StringRecycler){
                mostrarEventosCompeticiones(adapter.nombres[position])
            }else if (adapter is AceEventoAdapter) {
                crearDialogoOpciones(position)
            }
        }
    }

    /**
     * Offers one dialog entry per comma-separated code. For a text_code of "a,b,c" the items read
     * Canal 1 to Canal 3, and choosing Canal 2 (which = 1) launches "b". The codes are used
     * exactly as split, without trimming.
     */
    private fun lanzar_canales2(canal: AceCanal2){
        //Separamos por medio de las comas
        val codigos = canal.text_code.split(",").toTypedArray()//Los codigos están en una array de Strings
        val canales: ArrayList<String> = ArrayList<String>()
        // The 1-based labels line up with the 0-based which index because both lists have
        // codigos.size entries.
        for( i in 1..codigos.size ){//Canales empieza en 1
            canales += "Canal $i"
        }
        MaterialAlertDialogBuilder(this)
            .setTitle("Elige un canal")
            .setItems(canales.toTypedArray()) { dialog, which ->
                // which contiene el índice de la opción seleccionada
                val selectedOpcion = codigos[which]
                val coordinatorLayout = findViewById<View>(R.id.mi_coordinator_layout)
                val snackbar = Snackbar.make(coordinatorLayout, "Iniciando AceStream", Snackbar.LENGTH_LONG)
                snackbar.show()
                lanzar_acestream(selectedOpcion)

            }.show()
    }


    /**
     * Compares the chosen channel number with the first number in each guide entry's name, so 12
     * matches a name such as "12 HD". Each match is passed to lanzar_acestream, and nothing
     * happens when none match.
     */
    private fun lanzar_evento(seleccionado: Int){//Numero del canal que queremos lanzar
        for (codigo in listaGuide ){
            val numero_canal: Int? = extraerPrimerNumero(codigo.nombre)
            if(seleccionado == numero_canal){
                //Encuentra el evento y lanza el código
                lanzar_acestream(codigo.code)
            }
        }
    }



    /**
     * Every launch goes through here. The code is stored for the ad callbacks instead of being
     * played directly, and playback starts once the interstitial is hidden or fails to display.
     */
    private fun lanzar_acestream(codigo: String){
        Log.i("AceStreamActivity", "Iniciando AceStream con el código: " + codigo)
        INICIAR_CODIGO = codigo
        mostrarInterstitial()
    }

    /**
     * Called only from the ad callbacks with the stored code; the coordinator layout is handed to
     * the player together with the code.
     */
    private fun iniciar_acestream(codigo: String){
        var player = AceStreamPlayer(this)
        val coordinatorLayout = findViewById<View>(R.id.mi_coordinator_layout)
        player.playAceStream(codigo, coordinatorLayout)
    }

    private fun actualizarDatos(){
        // Each extra must be present and hold a serialized ArrayList. A missing extra gives null,
        // and casting null to a non-null ArrayList throws.
        listaEventos = intent.getSerializableExtra("listaEventos") as ArrayList<AceEvento>
        listaCanales = intent.getSerializableExtra("listaCanales") as ArrayList<AceCanal>
        listaCanales2 = intent.getSerializableExtra("listaCanales2") as ArrayList<AceCanal2>
        listaGuide = intent.getSerializableExtra("listaGuide") as ArrayList<AceCodigo>
    }

    /**
     * Each tab rebuilds the shared RecyclerView and installs its own SearchView listener;
     * returning true marks the tapped item as selected.
     */
    fun logicanavegacion(){
        // Inicializar BottomNavigationView
        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.bottom_navigation)
        bottomNavigationView.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.menu_acelive -> {
                    mostrarEventosVivo()
                    true
                }
                R.id.menu_acecanales -> {
                    mostrarCanales()
                    true
                }
                R.id.menu_acecanales2 -> {
                    mostrarCanales2()
                    true
                }
                R.id.menu_acedeportes -> {
                    mostrarDeportes()
                    true
                }
                R.id.menu_aceclasificacion -> {
                    mostrarCompeticiones()
                    true
                }
                else -> false
            }
        }
    }

    /**
     * Builds a fresh AceEventoAdapter and points the SearchView at it, so typing filters only the
     * list on screen. A null query is passed on as an empty string.
     */
    fun establecerAdapterEventos(lista_items: List<AceEvento>){
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerViewPartidos)
        val adapter = AceEventoAdapter(lista_items, this)
        recyclerView.layoutManager = LinearLayoutManager(this)//Establece el método para organizar los items
        recyclerView.adapter = adapter

        // Manejar la búsqueda con SearchView
        val searchView = findViewById<SearchView>(R.id.search_view)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

            override fun onQueryTextSubmit(query: String?): Boolean {
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                adapter.filtrar(newText.orEmpty())
                return true
            }
        })
    }

    /**
     * Keeps events whose competicion contains the given text as a case-sensitive substring, so
     * "Liga" also keeps the events of "Liga 2".
     */
    fun mostrarEventosCompeticiones(competicion: String){
        listaTemp.clear()
        for(i in listaEventos){
            if(i.competicion.contains(competicion)){
                listaTemp.add(i)
            }
        }
        establecerAdapterEventos(listaTemp)
    }

    /**
     * Same substring match as for competitions, applied to the deporte field.
     */
    fun mostrarEventosDeportes(deporte: String){
        listaTemp.clear()
        for(i in listaEventos){
            if(i.deporte.contains(deporte)){
                listaTemp.add(i)
            }
        }
        establecerAdapterEventos(listaTemp)
    }

    /**
     * Appends each distinct competicion in first-seen order; repeated calls add nothing that is
     * already present.
     */
    fun obtenerCompeticiones(){
        for(i in listaEventos){
            if(!listaCompeticiones.contains(i.competicion)){
                listaCompeticiones.add(i.competicion)
            }
        }
    }

    fun obtenerDeportes(){
        for(i in listaEventos){
            if(!listaDeportes.contains(i.deporte)){
                listaDeportes.add(i.deporte)
            }
        }
        Log.d("AceStreamActivity", listaDeportes.toString())
    }

    /**
     * Shows the distinct sport names. Tapping a name comes back through selectorEvento as a
     * StringRecycler position and narrows the list to that sport's events.
     */
    fun mostrarDeportes(){
        obtenerDeportes()
        Log.d("AceStreamActivity", listaDeportes.toString())

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerViewPartidos)
        var adapter = StringRecycler(listaDeportes, this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        val searchView = findViewById<SearchView>(R.id.search_view)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // The filtered list is a new list, so positions given to selectorEvento after
                // filtering index that list, and selectorEvento reads the name from the adapter.
                val filteredList = listaDeportes.filter {
                    // A null query becomes the empty string, which every name contains, so
                    // clearing the search restores the full list; because case is ignored, "tenis"
                    // finds "Tenis".
                    it.contains(newText ?: "", ignoreCase = true)
                }
                val recyclerView = findViewById<RecyclerView>(R.id.recyclerViewPartidos)
                recyclerView.adapter = StringRecycler(filteredList, this@AceStreamActivity)

                return true
            }
        })
    }

    /**
     * Same flow as mostrarDeportes, using listaCompeticiones.
     */
    fun mostrarCompeticiones(){
        obtenerCompeticiones()
        Log.d("AceStreamActivity", listaCompeticiones.toString())

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerViewPartidos)
        var adapter = StringRecycler(listaCompeticiones, this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        val searchView = findViewById<SearchView>(R.id.search_view)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // As with sports, positions after filtering refer to the filtered list, which
                // selectorEvento reads through the adapter.
                val filteredList = listaCompeticiones.filter {
                    it.contains(newText ?: "", ignoreCase = true)
                }
                val recyclerView = findViewById<RecyclerView>(R.id.recyclerViewPartidos)
                recyclerView.adapter = StringRecycler(filteredList, this@AceStreamActivity)

                return true
            }
        })
    }



    /**
     * An event counts as live from 15 minutes before its fechaHora until 3 hours after, with both
     * bounds exclusive. For an event at 20:00, 19:46 and 22:59 qualify but exactly 19:45 does not.
     * The comparison uses the device clock in its default zone.
     */
    fun mostrarEventosVivo() {
        listaTemp.clear()
        val minutos = Duration.ofMinutes(15)
        val horas = Duration.ofHours(3)
        val hora_actual: ZonedDateTime = ZonedDateTime.now()
        for (i in listaEventos) {
            val fecha_inicio: ZonedDateTime? = i.fechaHora?.minus(minutos)
            val fecha_fin: ZonedDateTime? = i.fechaHora?.plus(horas)
            // Los eventos sin fecha no se consideran en vivo
            if (fecha_inicio != null && fecha_fin != null && hora_actual.isAfter(fecha_inicio) && hora_actual.isBefore(fecha_fin)) {
                listaTemp.add(i)
            }
        }
        establecerAdapterEventos(listaTemp)
    }

    /**
     * Channel search filters inside AceCanalRecycler; a null query skips the filter call.
     */
    fun mostrarCanales(){

        // Obtener el RecyclerView desde el layout
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerViewPartidos)
        recyclerView.layoutManager = LinearLayoutManager(this)//Establece el método para organizar los items

        // Crea un adaptador
        val adapter = AceCanalRecycler(listaCanales, this)
        recyclerView.adapter = adapter

        // Manejar la búsqueda con SearchView
        val searchView = findViewById<SearchView>(R.id.search_view)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

            override fun onQueryTextSubmit(query: String?): Boolean {
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Filtrar la lista cuando el usuario escribe
                if (newText != null) {
                    adapter.filtrar(newText)
                }
                return true
            }
        })
    }

    /**
     * Same flow as mostrarCanales, using listaCanales2 and AceCanal2Recycler.
     */
    fun mostrarCanales2(){

        // Obtener el RecyclerView desde el layout
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerViewPartidos)
        // Setear un LayoutManager para la RecyclerView
        val layoutManager2 = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager2

        // Crea un adaptador
        val adapter2 = AceCanal2Recycler(listaCanales2, this)

        // Setear el adapter para la RecyclerView
        recyclerView.adapter = adapter2

        // Manejar la búsqueda con SearchView
        val searchView = findViewById<SearchView>(R.id.search_view)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

            override fun onQueryTextSubmit(query: String?): Boolean {
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Filtrar la lista cuando el usuario escribe
                if (newText != null) {
                    adapter2.filtrar(newText)
                }
                return true
            }
        })
    }

    /**
     * Turns an event's channel text into dialog labels. Each run of digits becomes an entry, and a
     * run directly followed by " [SPA]" gets " -> Español". For "12 [SPA] 7" the result is ["12 ->
     * Español", "7"]; text with no digits gives an empty array.
     */
    fun transformarCadena(entrada: String): Array<String> {
        // Expresión regular para buscar números y el texto " [SPA]" si está presente
        val regex = Regex("(\\d+)( \\[SPA\\])?")
        // Crear una lista para almacenar las cadenas transformadas
        val resultados = mutableListOf<String>()
        // Procesar las coincidencias de la expresión regular
        regex.findAll(entrada).forEach { match ->
            val numero = match.groups[1]!!.value
            // Group 2 is optional and is null when the suffix is absent; group 1 is present in
            // every match, so the !! above holds.
            val sufijo = if (match.groups[2] != null) " -> Español" else ""
            resultados.add("$numero$sufijo")
        }
        // Convertir la lista a un array de cadenas y devolver
        return resultados.toTypedArray()
    }

    /**
     * position indexes listaTemp, so this works only while the event list on screen was built from
     * it. The picked label is cut down to its leading number and passed to lanzar_evento, so "12
     * -> Español" launches guide channel 12.
     */
    fun crearDialogoOpciones(position: Int){
        // Array con las opciones
        val canales: String = listaTemp[position].avcanales
        Log.d("AceStreamActivity", listaTemp[position].evento)
        val opciones = transformarCadena(canales)


        MaterialAlertDialogBuilder(this)
            .setTitle("Elige un canal")
            .setItems(opciones) { dialog, which ->
                // which contiene el índice de la opción seleccionada
                val selectedOpcion = opciones[which]
                val coordinatorLayout = findViewById<View>(R.id.mi_coordinator_layout)
                val snackbar = Snackbar.make(coordinatorLayout, "Iniciar el canal: " + extraerPrimerNumero(selectedOpcion), Snackbar.LENGTH_LONG)
                snackbar.show()
                // Labels from transformarCadena always start with digits, so numero is non-null
                // for them.
                val numero = extraerPrimerNumero(selectedOpcion)
                if(numero!=null) {
                    lanzar_evento(numero)
                }
            }.show()
    }

    /**
     * Returns the first run of ASCII digits as an Int, or null if there is none; "Canal 7 HD2"
     * gives 7.
     */
    fun extraerPrimerNumero(input: String): Int? {
        // La expresión regular para buscar números
        val regex = Regex("\\d+")
        // Buscar la primera coincidencia
        val matchResult = regex.find(input)
        // Si se encuentra una coincidencia, devolver el número como entero
        return matchResult?.value?.toInt()
    }

    /**
     * Runs on every start but shows the dialog only while the stored count is 0. Closing it
     * without the positive button leaves the count at 0, so it appears again on the next start.
     */
    fun mostrarDialogoInicial(){
        val startCount = sharedPreferences.getInt(KEY_START_COUNT, 0)
        // Verifica si es la primera vez que se inicia la aplicación
        if (startCount == 0) {
            MaterialAlertDialogBuilder(this)
                .setTitle("Indicaciones")
                .setMessage("Esta aplicación te permite ver eventos deportivos en vivo y en directo a traves de la app acestream.\nSelecciona un evento para ver los canales disponibles y comenzar a verlo.\nSi algun evento no funciona, prueba a seleccionar directamente el canal donde lo emiten.\nAlgunos canales pueden no estar disponibles si no hay evento en directo.")
                .setPositiveButton("Entendido") { dialog, which ->
                    // Actualiza el contador para que no vuelva a mostrarse
                    sharedPreferences.edit().putInt(KEY_START_COUNT, 1).apply()
                }
                .show()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // super finishes this activity. MainActivity is then started with FLAG_ACTIVITY_CLEAR_TOP,
        // so if an instance is already in the task, the activities above it are closed.
        super.onBackPressed()
        val intent = Intent(this, MainActivity::class.java)
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    /**
     * Both the hidden and the not-displayed callbacks reload an ad and start the stored code, so a
     * launch goes ahead whether or not the ad appears; a click alone does neither.
     */
    fun mostrarInterstitial(){
        startAppAd.showAd(object : AdDisplayListener {
            override fun adHidden(ad: Ad) {
                // Reloading first keeps an ad ready for the next launch.
                startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC)
                if(INICIAR_CODIGO != "0") {
                    iniciar_acestream(INICIAR_CODIGO)
                }
            }

            override fun adDisplayed(ad: Ad) {

            }
            override fun adClicked(ad: Ad) {
            }

            override fun adNotDisplayed(ad: Ad) {
                startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC)
                if(INICIAR_CODIGO != "0") {
                    iniciar_acestream(INICIAR_CODIGO)
                }
            }
        })
    }


}
