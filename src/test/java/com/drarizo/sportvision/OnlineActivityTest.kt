/*
 * Tests the online screens with Robolectric. OnlineActivity is opened with one HLS channel and one
 * web channel and must route a tap by URL type: m3u8 to ExoPlayerActivity and other pages to
 * WebActivity in "flipax" mode. Its live tab must load `web_roja`, send other links out and walk
 * back through its history. WebActivity and ExoPlayerActivity are each checked on their own. Pages
 * are never fetched, so WebView callbacks are invoked by hand.
 */
package com.drarizo.sportvision

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.drarizo.sportvision.activities.ExoPlayerActivity
import com.drarizo.sportvision.activities.OnlineActivity
import com.drarizo.sportvision.activities.WebActivity
import com.drarizo.sportvision.items.OnlineCanal
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class OnlineActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val hls = "http://127.0.0.1:8000/canal.m3u8"
    private val web = "http://127.0.0.1:8000/canal.html"
    private val roja = "http://127.0.0.1:8000/roja.html"

    /** Opens the screen with the channels in the intent, as CargaActivity puts them. */
    private fun abrir(): OnlineActivity {
        // Only the first channel has a loadable logo, so the image checks can tell the two rows
        // apart.
        val canales = arrayListOf(OnlineCanal(1, "Canal HLS", hls, "es", LOGO), OnlineCanal(2, "Canal Web", web, "es", "null"))
        val intent = Intent(app, OnlineActivity::class.java).putExtra("listaOnlineCanales", canales).putExtra("web_roja", roja)
        return Robolectric.buildActivity(OnlineActivity::class.java, intent).setup().get()
    }

    @Test
    fun instructionsShowOnce() {
        abrir()
        // The instructions are expected to be the only dialog shown on opening.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun channelsOpenM3u8InThePlayerAndOtherPagesInFlipaxMode() {
        val online = abrir()
        // Waits for Glide to fill the first row's image before the search replaces that row.
        esperar { logo(online, 0).drawable }

        buscar(online, "web")
        pulsarFila(online, 0)
        // Row 0 now shows "Canal Web", whose photo is "null", so the recycled view must have no
        // image.
        assertNull(logo(online, 0).drawable)
        val pagina = shadowOf(online).nextStartedActivity
        assertEquals(WebActivity::class.java.name, pagina.component?.className)
        assertEquals(web, pagina.getStringExtra("url"))
        assertEquals("flipax", pagina.getStringExtra("web"))

        // An empty search restores the full list, which puts "Canal HLS" back at row 0.
        buscar(online, "")
        pulsarFila(online, 0)
        val video = shadowOf(online).nextStartedActivity
        assertEquals(ExoPlayerActivity::class.java.name, video.component?.className)
        assertEquals(hls, video.getStringExtra("url"))
    }

    @Test
    fun liveTabLoadsWebRojaSendsLaterLinksOutAndBackWalksItsHistory() {
        val online = abrir()
        online.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.menu_onlinevivo
        val webView = online.findViewById<WebView>(R.id.WebView)
        // Selecting the live tab is expected to load `web_roja` into the WebView.
        assertEquals(roja, shadowOf(webView).lastLoadedUrl)

        val cliente = shadowOf(webView).webViewClient
        // False lets the WebView load `web_roja` itself, while any other URL is expected to be
        // intercepted and opened with ACTION_VIEW.
        assertFalse(cliente.shouldOverrideUrlLoading(webView, peticion(roja)))
        assertTrue(cliente.shouldOverrideUrlLoading(webView, peticion(web)))
        val fuera = shadowOf(online).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, fuera.action)
        assertEquals(web, fuera.dataString)

        // Back goes one step through the WebView history while it can, and finishes the screen
        // only when it cannot.
        shadowOf(webView).setCanGoBack(true)
        online.onBackPressed()
        assertEquals(1, shadowOf(webView).goBackInvocations)
        assertFalse(online.isFinishing)
        shadowOf(webView).setCanGoBack(false)
        online.onBackPressed()
        assertTrue(online.isFinishing)
    }

    /**
     * A minimal main-frame GET request that has a user gesture; only the URL matters for these
     * checks.
     */
    private fun peticion(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = mapOf<String, String>()
    }

    @Test
    fun webActivityLoadsTheUrlStripsTheFlipaxPageAndFinishesWithoutUrl() {
        val intent = Intent(app, WebActivity::class.java).putExtra("url", web).putExtra("web", "flipax")
        val pagina = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        val webView = pagina.findViewById<WebView>(R.id.webview)
        assertEquals(web, shadowOf(webView).lastLoadedUrl)
        // The page is finished by hand, and the script it runs must refer to the element with id
        // "player".
        shadowOf(webView).webViewClient.onPageFinished(webView, web)
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains("getElementById('player')"))

        // Without a "url" extra the screen finishes itself at once.
        val sinUrl = Robolectric.buildActivity(WebActivity::class.java, Intent(app, WebActivity::class.java)).setup().get()
        assertTrue(sinUrl.isFinishing)
    }

    @Test
    fun exoPlayerPlaysTheUrlAsHlsUntilTheScreenGoesAway() {
        val intent = Intent(app, ExoPlayerActivity::class.java).putExtra("url", hls)
        val controlador = Robolectric.buildActivity(ExoPlayerActivity::class.java, intent).setup()
        val player = controlador.get().findViewById<StyledPlayerView>(R.id.player_view).player!!
        val medio = player.currentMediaItem!!.localConfiguration!!
        assertEquals(Uri.parse(hls), medio.uri)
        // This is the value of `MimeTypes.APPLICATION_M3U8`, which the activity sets on the item.
        assertEquals("application/x-mpegURL", medio.mimeType)
        assertTrue(player.playWhenReady)

        // Destroying the screen runs onDestroy, which must release the player and clear the field.
        controlador.destroy()
        assertNull(controlador.get().player)
    }
}
