package app.network;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /**
     * Builds a new Retrofit on every call. The base URL must end in a slash so the interface paths
     * append to it; the system property "promo.base.url" replaces it, e.g. with a promo server on
     * this machine.
     */
    public static Retrofit createRetrofit() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(System.getProperty("promo.base.url", "https://crosspromo.example/"));
        builder.addConverterFactory(GsonConverterFactory.create());
        // Callbacks touch views: run them on the main thread on every host, as on Android.
        builder.callbackExecutor(new Handler(Looper.getMainLooper())::post);
        return builder.build();
    }

    public static PromoApi createApi() {
        return createRetrofit().create(PromoApi.class);
    }
}
