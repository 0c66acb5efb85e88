package com.an1.ca;

/**
 * Provides access to compiled resources.
 */
public final class R {
    private R() {
    }

    /**
     * Provides access to array resources.
     */
    public static final class array {
        public static int com_google_android_gms_fonts_certs = 2130903040;

        public static int com_google_android_gms_fonts_certs_dev = 2130903041;

        public static int com_google_android_gms_fonts_certs_prod = 2130903042;

        private array() {
        }

    }

    /**
     * Provides access to color resources.
     */
    public static final class color {
        public static int an1_red = 2131099675;

        public static int an1_red_dark = 2131099676;

        public static int an1_red_light = 2131099677;

        public static int background_dark = 2131099680;

        public static int background_light = 2131099683;

        public static int black = 2131099686;

        public static int error_dark = 2131099760;

        public static int error_light = 2131099761;

        public static int grey_50 = 2131099768;

        public static int grey_100 = 2131099764;

        public static int grey_200 = 2131099765;

        public static int grey_300 = 2131099766;

        public static int grey_400 = 2131099767;

        public static int grey_500 = 2131099769;

        public static int grey_600 = 2131099770;

        public static int grey_700 = 2131099771;

        public static int grey_800 = 2131099772;

        public static int grey_900 = 2131099773;

        public static int inverse_on_surface_dark = 2131099776;

        public static int inverse_on_surface_light = 2131099777;

        public static int inverse_primary_dark = 2131099778;

        public static int inverse_primary_light = 2131099779;

        public static int inverse_surface_dark = 2131099780;

        public static int inverse_surface_light = 2131099781;

        public static int on_background_dark = 2131100438;

        public static int on_background_light = 2131100439;

        public static int on_error_dark = 2131100440;

        public static int on_error_light = 2131100441;

        public static int on_primary_container_dark = 2131100442;

        public static int on_primary_container_light = 2131100443;

        public static int on_primary_dark = 2131100444;

        public static int on_primary_light = 2131100445;

        public static int on_secondary_container_dark = 2131100446;

        public static int on_secondary_container_light = 2131100447;

        public static int on_secondary_dark = 2131100448;

        public static int on_secondary_light = 2131100449;

        public static int on_surface_dark = 2131100450;

        public static int on_surface_light = 2131100451;

        public static int on_surface_variant_dark = 2131100452;

        public static int on_surface_variant_light = 2131100453;

        public static int on_tertiary_container_dark = 2131100454;

        public static int on_tertiary_container_light = 2131100455;

        public static int on_tertiary_dark = 2131100456;

        public static int on_tertiary_light = 2131100457;

        public static int outline_dark = 2131100458;

        public static int outline_light = 2131100459;

        public static int outline_variant_dark = 2131100460;

        public static int outline_variant_light = 2131100461;

        public static int primary_container_dark = 2131100462;

        public static int primary_container_light = 2131100463;

        public static int scrim = 2131100474;

        public static int secondary_container_dark = 2131100475;

        public static int secondary_container_light = 2131100476;

        public static int shadow = 2131100481;

        public static int surface_dark = 2131100482;

        public static int surface_light = 2131100483;

        public static int surface_tint_dark = 2131100484;

        public static int surface_tint_light = 2131100485;

        public static int surface_variant_dark = 2131100486;

        public static int surface_variant_light = 2131100487;

        public static int tertiary_container_dark = 2131100494;

        public static int tertiary_container_light = 2131100495;

        public static int tertiary_dark = 2131100496;

        public static int tertiary_light = 2131100497;

        public static int white = 2131100502;

        private color() {
        }

    }

    /**
     * Provides access to drawable resources.
     */
    public static final class drawable {
        public static int an1_logo = 2131230841;

        public static int ic_splash_animated = 2131230898;

        private drawable() {
        }

    }

    /**
     * Provides access to font resources.
     */
    public static final class font {
        public static int pt_sans_bold = 2131296256;

        public static int pt_sans_bold_italic = 2131296257;

        public static int pt_sans_italic = 2131296258;

        public static int pt_sans_regular = 2131296259;

        private font() {
        }

    }

    /**
     * Provides access to compiled mipmaps.
     */
    public static final class mipmap {
        public static int ic_launcher = 2131689472;

        public static int ic_launcher_round = 2131689473;

        private mipmap() {
        }

    }

    /**
     * Provides access to string resources.
     */
    public static final class string {
        public static int about_an1 = 2131886108;

        public static int about_description = 2131886109;

        public static int about_title = 2131886110;

        public static int active_downloads = 2131886111;

        public static int add_to_favorites = 2131886112;

        public static int all_categories = 2131886113;

        public static int app_icon = 2131886115;

        public static int app_name = 2131886116;

        public static int app_poster = 2131886117;

        public static int app_tagline = 2131886118;

        public static int app_version = 2131886119;

        public static int apps_found = 2131886121;

        public static int back_button = 2131886122;

        public static int cache_cleared = 2131886129;

        public static int cancel_download = 2131886137;

        public static int categories = 2131886138;

        public static int categories_title = 2131886139;

        public static int clear_button = 2131886143;

        public static int clear_cache = 2131886144;

        public static int clear_history = 2131886145;

        public static int close_button = 2131886147;

        public static int completed_downloads = 2131886168;

        public static int contact_us = 2131886169;

        public static int copy_package = 2131886170;

        public static int description = 2131886174;

        public static int details = 2131886175;

        public static int developer = 2131886176;

        public static int download_apk = 2131886177;

        public static int download_button = 2131886178;

        public static int download_complete = 2131886179;

        public static int download_confirmation = 2131886180;

        public static int download_confirmation_desc = 2131886181;

        public static int download_failed = 2131886182;

        public static int download_preferences = 2131886183;

        public static int download_progress = 2131886184;

        public static int download_xapk = 2131886185;

        public static int downloads = 2131886186;

        public static int downloads_title = 2131886187;

        public static int error_generic = 2131886190;

        public static int error_generic_desc = 2131886191;

        public static int error_no_apps = 2131886193;

        public static int error_no_apps_desc = 2131886194;

        public static int error_no_category_posts = 2131886195;

        public static int error_no_internet = 2131886196;

        public static int error_no_internet_desc = 2131886197;

        public static int failed_downloads = 2131886201;

        public static int favorite_button = 2131886205;

        public static int favorites_title = 2131886206;

        public static int featured_apps = 2131886208;

        public static int gcm_defaultSenderId = 2131886209;

        public static int google_api_key = 2131886210;

        public static int google_app_id = 2131886211;

        public static int google_crash_reporting_api_key = 2131886212;

        public static int google_storage_bucket = 2131886213;

        public static int home_title = 2131886215;

        public static int install_now = 2131886219;

        public static int install_unknown_sources = 2131886220;

        public static int latest_apps = 2131886222;

        public static int loading = 2131886223;

        public static int mod_info = 2131886318;

        public static int more_options = 2131886319;

        public static int no_categories = 2131886383;

        public static int no_downloads = 2131886384;

        public static int no_favorites = 2131886385;

        public static int no_results = 2131886386;

        public static int notifications_setting = 2131886388;

        public static int open_file = 2131886389;

        public static int open_website = 2131886390;

        public static int package_copied = 2131886391;

        public static int package_name = 2131886392;

        public static int platform = 2131886398;

        public static int popular_apps = 2131886399;

        public static int popular_categories = 2131886400;

        public static int price = 2131886401;

        public static int privacy_policy = 2131886402;

        public static int project_id = 2131886403;

        public static int rated = 2131886406;

        public static int rating = 2131886407;

        public static int recent_searches = 2131886408;

        public static int recently_updated = 2131886409;

        public static int related_apps = 2131886410;

        public static int remove_download = 2131886411;

        public static int remove_from_favorites = 2131886412;

        public static int remove_search = 2131886413;

        public static int requires = 2131886414;

        public static int results_found = 2131886415;

        public static int retry = 2131886416;

        public static int retry_download = 2131886417;

        public static int screenshot = 2131886418;

        public static int screenshots = 2131886419;

        public static int search_hint = 2131886420;

        public static int search_placeholder = 2131886422;

        public static int search_title = 2131886423;

        public static int see_all = 2131886427;

        public static int settings_title = 2131886429;

        public static int share_app = 2131886430;

        public static int share_button = 2131886431;

        public static int size = 2131886434;

        public static int tap_heart_to_add = 2131886441;

        public static int terms_of_service = 2131886443;

        public static int theme_dark = 2131886444;

        public static int theme_light = 2131886445;

        public static int theme_setting = 2131886446;

        public static int theme_system = 2131886447;

        public static int version = 2131886450;

        public static int website = 2131886451;

        public static int whats_new = 2131886452;

        private string() {
        }

    }

    /**
     * Contains styles & themes.
     */
    public static final class style {
        public static int ShapeAppearance_AN1_LargeComponent = 2131951967;

        public static int ShapeAppearance_AN1_MediumComponent = 2131951968;

        public static int ShapeAppearance_AN1_SmallComponent = 2131951969;

        public static int Theme_AN1 = 2131952152;

        public static int Theme_AN1_Splash = 2131952153;

        private style() {
        }

    }

    /**
     * Contains XML files.
     */
    public static final class xml {
        public static int backup_rules = 2132082688;

        public static int data_extraction_rules = 2132082689;

        public static int file_paths = 2132082690;

        public static int network_security_config = 2132082693;

        private xml() {
        }

    }

}
