/*
 * Declares two GET requests, relative to the Retrofit base URL, that return a version record and
 * the list of promoted apps.
 */
package app.network;

import retrofit2.Call;
import retrofit2.http.GET;

import e.m.a.promomodel.PromoResponse;

public interface PromoApi {

    @GET("mobilestores/https/cross_promo_photoapps/verison.json")
    Call<VersionResponse> fetchVersion();

    @GET("mobilestores/https/cross_promo_sampleapps/cross_promo_samplephoto_apps.json")
    Call<PromoResponse> fetchPromoApps();
}
