/*
 * Declares the Retrofit HTTP calls the app makes: one fetch from a caller-supplied URL and four
 * calls to a radio API, each sending a fixed x-api-key header. Path placeholders are filled from
 * the annotated arguments, and request bodies and replies go through the converter set on the
 * Retrofit instance.
 */
package br.com.cyroto.rcapp.fmclubeiturama.service.Retrofit;

import br.com.cyroto.rcapp.fmclubeiturama.models.ResponseMsg;
import br.com.cyroto.rcapp.fmclubeiturama.models.listener.Listener;
import br.com.cyroto.rcapp.fmclubeiturama.models.listener.RadioListener;
import br.com.cyroto.rcapp.fmclubeiturama.models.programs.FavoritarPrograma;
import br.com.cyroto.rcapp.fmclubeiturama.models.programs.FavoriteProgram;
import br.com.cyroto.rcapp.fmclubeiturama.models.rds.RDS;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface Requests {
    @GET()
    Call<RDS> getRDS(@Url String rds);

    @Headers("x-api-key: YOUR_API_KEY")
    @POST("{radioid}/favorite-program")
    Call<ResponseMsg> radioidFavoriteProgram(@Path("radioid") String radioId,
    @Body FavoritarPrograma favoritarPrograma);

    @Headers("x-api-key: YOUR_API_KEY")
    @PUT("{radioid}/listeners")
    Call<String> setRadioListener(@Path("radioid") String radioId,
                              @Body RadioListener radioListener);

    @Headers("x-api-key: YOUR_API_KEY")
    @GET("{radioid}/favorite-program/{listenerid}")
    Call<FavoriteProgram> favoritesPrograms(@Path("radioid") String radioId, @Path("listenerid") String listenerId);

    @Headers("x-api-key: YOUR_API_KEY")
    @GET("listeners/{id}")
    Call<Listener> getListeners(@Path("id") String id);
}
