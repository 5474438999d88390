package app.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /**
     * Builds a new Retrofit on every call. The base URL must end in a slash so the interface paths
     * append to it.
     */
    public static Retrofit createRetrofit() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl("https://crosspromo.example/");
        builder.addConverterFactory(GsonConverterFactory.create());
        return builder.build();
    }

    public static PromoApi createApi() {
        return createRetrofit().create(PromoApi.class);
    }
}
