/*
 * Shows the URL from the intent in a WebView with JavaScript enabled, and ends with a snackbar
 * message when no URL is given. When the "web" extra matches the flag value, each finished page
 * load runs a script. The script keeps only the element with id player, removes the body's margins
 * and stretches that element to the full viewport.
 */
package com.drarizo.sportvision.activities

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.drarizo.sportvision.R
import com.google.android.material.snackbar.Snackbar

class WebActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.webview)


        val webview = findViewById<WebView>(R.id.webview)
        webview.settings.javaScriptEnabled = true

        val url = intent.getStringExtra("url")

        // The custom client is set only for this flag; other callers get the WebView's default
        // handling.
        if (intent.getStringExtra("web") == "flipax"){
            webview.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    // This runs after every finished load, redirects included, so the trimming is
                    // repeated on each page.
                    webview.evaluateJavascript(
                        """
                    (function() {
                        // Suponiendo que el reproductor tiene un id único 'player'
                        var playerElement = document.getElementById('player');
                        if (playerElement) {
                            document.body.innerHTML = ''; // Limpia el body
                            document.body.appendChild(playerElement); // Añade solo el reproductor al body
                            // Estilos adicionales para asegurar que el reproductor ocupe toda la pantalla
                            document.body.style.margin = '0';
                            document.body.style.padding = '0';
                            document.body.style.overflow = 'hidden';
                            playerElement.style.width = '100vw';
                            playerElement.style.height = '100vh';
                        }
                    })();
                """
                    ){
                        // The result callback makes the view visible once the script has run,
                        // whether or not a player element was found.
                        view.visibility = android.view.View.VISIBLE
                    }
                }
            }

        }

        // A missing url extra leaves nothing to load, so the activity closes.
        if (url != null) {
            webview.loadUrl(url)
        } else {
            Snackbar.make(findViewById(android.R.id.content), "No se ha podido cargar la página", Snackbar.LENGTH_LONG).show()
            finish()
        }

    }



}
