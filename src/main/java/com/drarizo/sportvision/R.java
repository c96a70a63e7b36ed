package com.drarizo.sportvision;

public final class R {
    private R() {}

    public static final class color {
        public static int md_theme_dark_background = 2131100347;
        public static int md_theme_dark_error = 2131100348;
        public static int md_theme_dark_errorContainer = 2131100349;
        public static int md_theme_dark_inverseOnSurface = 2131100350;
        public static int md_theme_dark_inversePrimary = 2131100351;
        public static int md_theme_dark_inverseSurface = 2131100352;
        public static int md_theme_dark_onBackground = 2131100353;
        public static int md_theme_dark_onError = 2131100354;
        public static int md_theme_dark_onErrorContainer = 2131100355;
        public static int md_theme_dark_onPrimary = 2131100356;
        public static int md_theme_dark_onPrimaryContainer = 2131100357;
        public static int md_theme_dark_onSecondary = 2131100358;
        public static int md_theme_dark_onSecondaryContainer = 2131100359;
        public static int md_theme_dark_onSurface = 2131100360;
        public static int md_theme_dark_onSurfaceVariant = 2131100361;
        public static int md_theme_dark_onTertiary = 2131100362;
        public static int md_theme_dark_onTertiaryContainer = 2131100363;
        public static int md_theme_dark_outline = 2131100364;
        public static int md_theme_dark_outlineVariant = 2131100365;
        public static int md_theme_dark_primary = 2131100366;
        public static int md_theme_dark_primaryContainer = 2131100367;
        public static int md_theme_dark_scrim = 2131100368;
        public static int md_theme_dark_secondary = 2131100369;
        public static int md_theme_dark_secondaryContainer = 2131100370;
        public static int md_theme_dark_shadow = 2131100371;
        public static int md_theme_dark_surface = 2131100372;
        public static int md_theme_dark_surfaceTint = 2131100373;
        public static int md_theme_dark_surfaceVariant = 2131100374;
        public static int md_theme_dark_tertiary = 2131100375;
        public static int md_theme_dark_tertiaryContainer = 2131100376;
        public static int md_theme_light_background = 2131100377;
        public static int md_theme_light_error = 2131100378;
        public static int md_theme_light_errorContainer = 2131100379;
        public static int md_theme_light_inverseOnSurface = 2131100380;
        public static int md_theme_light_inversePrimary = 2131100381;
        public static int md_theme_light_inverseSurface = 2131100382;
        public static int md_theme_light_onBackground = 2131100383;
        public static int md_theme_light_onError = 2131100384;
        public static int md_theme_light_onErrorContainer = 2131100385;
        public static int md_theme_light_onPrimary = 2131100386;
        public static int md_theme_light_onPrimaryContainer = 2131100387;
        public static int md_theme_light_onSecondary = 2131100388;
        public static int md_theme_light_onSecondaryContainer = 2131100389;
        public static int md_theme_light_onSurface = 2131100390;
        public static int md_theme_light_onSurfaceVariant = 2131100391;
        public static int md_theme_light_onTertiary = 2131100392;
        public static int md_theme_light_onTertiaryContainer = 2131100393;
        public static int md_theme_light_outline = 2131100394;
        public static int md_theme_light_outlineVariant = 2131100395;
        public static int md_theme_light_primary = 2131100396;
        public static int md_theme_light_primaryContainer = 2131100397;
        public static int md_theme_light_scrim = 2131100398;
        public static int md_theme_light_secondary = 2131100399;
        public static int md_theme_light_secondaryContainer = 2131100400;
        public static int md_theme_light_shadow = 2131100401;
        public static int md_theme_light_surface = 2131100402;
        public static int md_theme_light_surfaceTint = 2131100403;
        public static int md_theme_light_surfaceVariant = 2131100404;
        public static int md_theme_light_tertiary = 2131100405;
        public static int md_theme_light_tertiaryContainer = 2131100406;
        public static int seed = 2131100479;

        private color() {}
    }

    public static final class drawable {
        public static int envivo = 2131230855;
        public static int felcha_der = 2131230935;
        public static int ic_launcher_background = 2131230946;
        public static int ic_launcher_foreground = 2131230947;
        public static int icon_actualizacion = 2131230956;
        public static int logo_icon = 2131230957;
        public static int lupa = 2131230958;
        public static int pelota = 2131231031;
        public static int pelota_gris = 2131231032;
        public static int premio = 2131231033;
        public static int telegram = 2131231034;
        public static int television = 2131231035;
        public static int twitter = 2131231039;
        public static int video_50 = 2131231040;
        public static int web = 2131231041;

        private drawable() {}
    }

    public static final class id {
        public static int Boton_Info_AceStream = 2131361795;
        public static int WebView = 2131361807;
        public static int botonAceStream = 2131361882;
        public static int botonEventosOnline = 2131361883;
        public static int boton_actualizar = 2131361884;
        public static int bottom_navigation = 2131361886;
        public static int imageViewCanal = 2131362052;
        public static int loadingProgressBar = 2131362073;
        public static int loadingTextView = 2131362074;
        public static int logoImageView = 2131362075;
        public static int menu_acecanales = 2131362103;
        public static int menu_acecanales2 = 2131362104;
        public static int menu_aceclasificacion = 2131362105;
        public static int menu_acedeportes = 2131362106;
        public static int menu_acelive = 2131362107;
        public static int menu_acestream = 2131362108;
        public static int menu_onlinecanales = 2131362109;
        public static int menu_onlinevivo = 2131362110;
        public static int menu_telegram = 2131362111;
        public static int menu_web = 2131362112;
        public static int mi_coordinator_layout = 2131362114;
        public static int novedad = 2131362162;
        public static int player_view = 2131362194;
        public static int recyclerViewPartidos = 2131362204;
        public static int search_view = 2131362232;
        public static int startAppBanner = 2131362261;
        public static int textView = 2131362294;
        public static int tvAppVersion = 2131362321;
        public static int tvCompeticion = 2131362322;
        public static int tvDeporte = 2131362323;
        public static int tvEvento = 2131362324;
        public static int tvFecha = 2131362325;
        public static int tvNombreCanal = 2131362326;
        public static int webview = 2131362340;

        private id() {}
    }

    public static final class layout {
        public static int acestream_mobile = 2131558428;
        public static int carga_mobile = 2131558429;
        public static int eleccion_mobile = 2131558446;
        public static int exoplayer_view = 2131558458;
        public static int item_acecanal = 2131558461;
        public static int item_aceevento = 2131558462;
        public static int online_mobile = 2131558529;
        public static int webview = 2131558534;

        private layout() {}
    }

    public static final class menu {
        public static int acestreaminferior_menu = 2131689472;
        public static int eleccion_rail_menu = 2131689473;
        public static int onlineinferior_menu = 2131689474;

        private menu() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131755008;
        public static int ic_launcher_foreground = 2131755009;
        public static int ic_launcher_round = 2131755010;

        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 2131951644;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131951670;
        public static int gcm_defaultSenderId = 2131951766;
        public static int google_api_key = 2131951767;
        public static int google_app_id = 2131951768;
        public static int google_crash_reporting_api_key = 2131951769;
        public static int google_storage_bucket = 2131951770;
        public static int project_id = 2131951886;
        public static int url_config = 2131951887;

        private string() {}
    }

    public static final class style {
        public static int Tema_Claro = 2132017590;
        public static int Tema_Ocuro = 2132017591;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 2132148224;
        public static int data_extraction_rules = 2132148225;
        public static int file_paths = 2132148226;
        public static int network_security_config = 2132148228;

        private xml() {}
    }
}
