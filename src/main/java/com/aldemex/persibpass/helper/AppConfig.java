package com.aldemex.persibpass.helper;

/**
 * The app's settings: the addresses it talks to and its OAuth client keys. Each is a system
 * property; every default points at this machine (the stub server of stubs/server).
 */
public class AppConfig {

    /** Retrofit base URL of the app's REST server; ends with "/". */
    public static String getBaseUrl() {
        return System.getProperty("aldemex.base_url", "http://127.0.0.1:8080/");
    }

    /** OAuth client_id. */
    public static String getKeyOne() {
        return System.getProperty("aldemex.key_one", "persibpass-android");
    }

    /** OAuth client_secret. */
    public static String getKeyTwo() {
        return System.getProperty("aldemex.key_two", "persibpass-secret");
    }

    /** Base URL of the instance-id service (device topics); ends with "/". */
    public static String getFcmUrl() {
        return System.getProperty("aldemex.fcm_url", getBaseUrl() + "iid/");
    }

    /** Root of the realtime database tree; no trailing "/". */
    public static String getDatabaseUrl() {
        return System.getProperty("aldemex.database_url", getBaseUrl() + "db");
    }

    /** Address of the club radio's stream. */
    public static String getRadioUrl() {
        return System.getProperty("aldemex.radio_url", "http://127.0.0.1:8182/");
    }
}
