/*
 * Declares the radio backend's HTTP API for the AWS API Gateway mobile connector, which builds a
 * proxy that turns each method call into a request. Each path is appended to the base endpoint
 * from @Service, and @Operation fixes the verb. Path placeholders are filled by matching
 * @Parameter names, query parameters are added to the URL, and an argument without @Parameter is
 * sent as the JSON body. Replies are mapped by Gson into the declared return type.
 */
package br.com.cyroto.rcapp.fmclubeiturama.service;

import br.com.cyroto.rcapp.fmclubeiturama.models.Empty;
import br.com.cyroto.rcapp.fmclubeiturama.models.ResponseCheck;
import br.com.cyroto.rcapp.fmclubeiturama.models.ResponseMsg;
import br.com.cyroto.rcapp.fmclubeiturama.models.listener.Listener;
import br.com.cyroto.rcapp.fmclubeiturama.models.listener.RadioListener;
import br.com.cyroto.rcapp.fmclubeiturama.models.podcast.Podcasts;
import br.com.cyroto.rcapp.fmclubeiturama.models.programs.FavoritarPrograma;
import br.com.cyroto.rcapp.fmclubeiturama.models.programs.Hosts;
import br.com.cyroto.rcapp.fmclubeiturama.models.programs.Programs;
import br.com.cyroto.rcapp.fmclubeiturama.models.promotion.Participant;
import br.com.cyroto.rcapp.fmclubeiturama.models.promotion.Participantes;
import br.com.cyroto.rcapp.fmclubeiturama.models.promotion.ParticiparPromocao;
import br.com.cyroto.rcapp.fmclubeiturama.models.promotion.Promotions;
import br.com.cyroto.rcapp.fmclubeiturama.models.radio.Configs;
import br.com.cyroto.rcapp.fmclubeiturama.models.radio.Group;
import br.com.cyroto.rcapp.fmclubeiturama.models.radio.Settings;
import br.com.cyroto.rcapp.fmclubeiturama.models.social.Comment;
import br.com.cyroto.rcapp.fmclubeiturama.models.social.Comments;
import br.com.cyroto.rcapp.fmclubeiturama.models.social.LikeSong;
import br.com.cyroto.rcapp.fmclubeiturama.models.social.MusicalOrders;
import br.com.cyroto.rcapp.fmclubeiturama.models.social.Post;
import br.com.cyroto.rcapp.fmclubeiturama.models.social.Posts;

import com.amazonaws.mobileconnectors.apigateway.ApiRequest;
import com.amazonaws.mobileconnectors.apigateway.ApiResponse;
import com.amazonaws.mobileconnectors.apigateway.annotation.Operation;
import com.amazonaws.mobileconnectors.apigateway.annotation.Parameter;
import com.amazonaws.mobileconnectors.apigateway.annotation.Service;

import kotlin.Result;

/**
 * This endpoint is the single base URL for every operation, so changing it moves all of them at
 * once.
 */
@Service(endpoint = "https://gateway.example/prod")
public interface AccessPlayClient {

    @Operation(path = "/configs/{version}", method = "GET")
    Configs configsVersionGet(@Parameter(name = "version", location = "path") String version);

    @Operation(path = "/configs/{version}", method = "OPTIONS")
    Empty configsVersionOptions();

    @Operation(path = "/listeners/{id}/check", method = "GET")
    ResponseCheck listenersIdCheckGet(@Parameter(name = "id", location = "path") String id);

    @Operation(path = "/listeners/{id}/check", method = "OPTIONS")
    Empty listenersIdCheckOptions();

    @Operation(path = "/listeners/{id}", method = "GET")
    Listener listenersIdGet(@Parameter(name = "id", location = "path") String id);

    @Operation(path = "/listeners/{id}", method = "OPTIONS")
    Empty listenersIdOptions();

    @Operation(path = "/listeners", method = "OPTIONS")
    Empty listenersOptions();

    /**
     * Shares its verb and path with listenersPostNew below; the two differ only in the declared
     * return type, Empty here and kotlin.Result<Empty> there.
     */
    @Operation(path = "/listeners", method = "POST")
    Empty listenersPost(Listener body);

    /**
     * POST  /listeners
     *
     * @param body Listener
     * @return Result
     */
    @Operation(method = "POST", path = "/listeners")
    Result<Empty> listenersPostNew(Listener body);

    /**
     * Same pairing as the POST: listenersPutNew sends the same PUT /listeners and differs only in
     * its return type.
     */
    @Operation(path = "/listeners", method = "PUT")
    Empty listenersPut(Listener body);

    /**
     * PUT /listeners
     *
     * @param body Listener
     * @return Result
     */
    @Operation(method = "PUT", path = "/listeners")
    Result<Empty> listenersPutNew(Listener body);

    @Operation(path = "/promo-live/{radioid}", method = "OPTIONS")
    Empty promoLiveRadioidOptions();

    /**
     * Every parameter is annotated, so only radioid goes into the path and no body is sent.
     */
    @Operation(path = "/promo-live/{radioid}", method = "POST")
    Empty promoLiveRadioidPost(@Parameter(name = "radioid", location = "path")  String radioid);

    /**
     * Arguments run timestamp first, then radioid, the reverse of the path order; substitution
     * goes by name, so swapping the two strings at a call site still compiles but requests a
     * different resource.
     */
    @Operation(path = "/promo-live/{radioid}/{timestamp}", method = "GET")
    Empty promoLiveRadioidTimestampGet(@Parameter(name = "timestamp", location = "path")  String timestamp, @Parameter(name = "radioid", location = "path")  String radioid);

    @Operation(path = "/promo-live/{radioid}/{timestamp}", method = "OPTIONS")
    Empty promoLiveRadioidTimestampOptions();

    /**
     * The only lookup here keyed by a radio group id instead of a radio id; the reply decodes into
     * Group.
     */
    @Operation(path = "/radiogroup/{radioGroupId}", method = "GET")
    Group radiogroupRadioGroupIdGet(@Parameter(name = "radioGroupId", location = "path") String radioGroupId);

    @Operation(path = "/radiogroup/{radioGroupId}", method = "OPTIONS")
    Empty radiogroupRadioGroupIdOptions();

    @Operation(path = "/{radioid}/blog/categories", method = "GET")
    Empty radioidBlogCategoriesGet(@Parameter(name = "radioid", location = "path")  String radioid);

    @Operation(path = "/{radioid}/blog/categories", method = "OPTIONS")
    Empty radioidBlogCategoriesOptions();

    /**
     * Takes four Strings in the order limit, categorie, radioid, offset, which does not match the
     * path; for example ("10", "pop", "42", "0") requests /42/blog/post-list/10/0/pop. limit and
     * offset are Strings, so callers convert numbers themselves.
     */
    @Operation(path = "/{radioid}/blog/post-list/{limit}/{offset}/{categorie}", method = "GET")
    Empty radioidBlogPostListLimitOffsetCategorieGet(@Parameter(name = "limit", location = "path")  String limit, @Parameter(name = "categorie", location = "path")  String categorie, @Parameter(name = "radioid", location = "path")  String radioid, @Parameter(name = "offset", location = "path")  String offset);

    @Operation(path = "/{radioid}/blog/post-list/{limit}/{offset}/{categorie}", method = "OPTIONS")
    Empty radioidBlogPostListLimitOffsetCategorieOptions();

    /**
     * The same listing without the category segment; the arguments go limit, radioid, offset, so
     * ("10", "42", "20") requests /42/blog/post-list/10/20.
     */
    @Operation(path = "/{radioid}/blog/post-list/{limit}/{offset}", method = "GET")
    Empty radioidBlogPostListLimitOffsetGet(@Parameter(name = "limit", location = "path")  String limit, @Parameter(name = "radioid", location = "path")  String radioid, @Parameter(name = "offset", location = "path")  String offset);

    @Operation(path = "/{radioid}/blog/post-list/{limit}/{offset}", method = "OPTIONS")
    Empty radioidBlogPostListLimitOffsetOptions();

    /**
     * post comes before radioid, again the opposite of the path order.
     */
    @Operation(path = "/{radioid}/blog/post/{post}", method = "GET")
    Empty radioidBlogPostPostGet(@Parameter(name = "post", location = "path")  String post, @Parameter(name = "radioid", location = "path")  String radioid);

    @Operation(path = "/{radioid}/blog/post/{post}", method = "OPTIONS")
    Empty radioidBlogPostPostOptions();

    /**
     * listenerid is the first argument and radioid the second, while the path puts radioid first.
     */
    @Operation(path = "/{radioid}/favorite-program/{listenerid}", method = "GET")
    Empty radioidFavoriteProgramListeneridGet(@Parameter(name = "listenerid", location = "path")  String listenerid, @Parameter(name = "radioid", location = "path")  String radioid);

    @Operation(path = "/{radioid}/favorite-program/{listenerid}", method = "OPTIONS")
    Empty radioidFavoriteProgramListeneridOptions();

    @Operation(path = "/{radioid}/favorite-program", method = "OPTIONS")
    Empty radioidFavoriteProgramOptions();

    @Operation(path = "/{radioid}/favorite-program", method = "POST")
    ResponseMsg radioidFavoriteProgramPost(@Parameter(name = "radioid", location = "path") String radioid, FavoritarPrograma body);

    /**
     * LikeSong travels as the JSON body, so radioId is sent both in the path and inside the body,
     * and nothing in this interface ties the two values together.
     */
    @Operation(path = "/{radioid}/favorite-song", method = "POST")
    ResponseMsg radioidFavoriteSongPost(@Parameter(name = "radioid", location = "path")  String radioid, LikeSong body);

    /**
     * The bare single-segment /{radioid} GET, decoded into Settings; any value passed here is
     * taken as a radio id.
     */
    @Operation(path = "/{radioid}", method = "GET")
    Settings radioidGet(@Parameter(name = "radioid", location = "path") String radioid);

    /**
     * GET  /{radioid}/hosts
     *
     * @param radioid  (required)
     * @return Hosts
     */
    @Operation(path = "/{radioid}/hosts", method = "GET")
    Hosts radioidHostsGet(@Parameter(name = "radioid", location = "path") String radioid);

    /**
     * Shares PUT /{radioid}/listeners with radioidListenersPut below; this variant sends a
     * RadioListener as the body, while the other sends none.
     */
    @Operation(path = "/{radioid}/listeners", method = "PUT")
    Empty radioidListenerPut(@Parameter(name = "radioid", location = "path") String radioid, RadioListener body);

    @Operation(path = "/{radioid}/listeners", method = "OPTIONS")
    Empty radioidListenersOptions();

    @Operation(path = "/{radioid}/listeners", method = "PUT")
    Empty radioidListenersPut(@Parameter(name = "radioid", location = "path")  String radioid);

    /**
     * MusicalOrders becomes the body, with its listener and music objects nested in the JSON.
     */
    @Operation(path = "/{radioid}/musical-orders", method = "POST")
    ResponseMsg radioidMusicalOrdersPost(@Parameter(name = "radioid", location = "path")  String radioid, MusicalOrders body);

    @Operation(path = "/{radioid}", method = "OPTIONS")
    Empty radioidOptions();

    /**
     * Posts a ParticiparPromocao body to the singular /participant path, while
     * radioidParticipantsPost below posts a Participant body to /participants.
     */
    @Operation(path = "/{radioid}/participant", method = "POST")
    ResponseMsg radioidParticipantPost(@Parameter(name = "radioid", location = "path")  String radioid, ParticiparPromocao body);

    /**
     * Reads from the singular /participant/{promotionid} path, with radioid and promotionid filled
     * in by name.
     */
    @Operation(path = "/{radioid}/participant/{promotionid}", method = "GET")
    Participantes radioidParticipantsGet(@Parameter(name = "radioid", location = "path")  String radioid, @Parameter(name = "promotionid", location = "path") String promotionid);

    /**
     * Declared void, so nothing from the reply reaches the caller.
     */
    @Operation(path = "/{radioid}/participants", method = "POST")
    void radioidParticipantsPost(@Parameter(name = "radioid", location = "path")  String radioid, Participant body);

    @Operation(path = "/{radioid}/podcasts", method = "GET")
    Podcasts radioidPodcastsGet(@Parameter(name = "radioid", location = "path")  String radioid);

    /**
     * lastKey goes into the query string; its name and String type match Posts.lastKey, so the
     * previous page's getLastKey() can be passed back unchanged to ask for the next page.
     */
    @Operation(path = "/{radioid}/posts", method = "GET")
    Posts radioidPostsGet(@Parameter(name = "radioid", location = "path")  String radioid, @Parameter(name = "lastKey", location = "query")  String lastKey);

    /**
     * Post is both the body and the return type, so the caller gets back a Post decoded from the
     * reply.
     */
    @Operation(path = "/{radioid}/posts", method = "POST")
    Post radioidPostsPost(@Parameter(name = "radioid", location = "path")  String radioid, Post body);

    /**
     * The arguments go postId, radioid, lastKey. Comments.lastKey is a BigDecimal and must become
     * a String first: toString() can give exponent form (new BigDecimal("1E+3") yields "1E+3"),
     * while toPlainString() gives "1000".
     */
    @Operation(path = "/{radioid}/posts/{postId}/comments", method = "GET")
    Comments radioidPostsPostIdCommentsGet(@Parameter(name = "postId", location = "path")  String postId, @Parameter(name = "radioid", location = "path")  String radioid, @Parameter(name = "lastKey", location = "query")  String lastKey);

    /**
     * The Comment body is sent as JSON, with its null fields left out under Gson's defaults, and
     * the reply decodes into a Comment.
     */
    @Operation(path = "/{radioid}/posts/{postId}/comments", method = "POST")
    Comment radioidPostsPostIdCommentsPost(@Parameter(name = "postId", location = "path")  String postId, @Parameter(name = "radioid", location = "path")  String radioid, Comment body);

    @Operation(path = "/{radioid}/programs", method = "GET")
    Programs radioidProgramsGet(@Parameter(name = "radioid", location = "path")  String radioid);

    @Operation(path = "/{radioid}/promotions", method = "GET")
    Promotions radioidPromotionsGet(@Parameter(name = "radioid", location = "path")  String radioid);

    @Operation(path = "/search-radio", method = "GET")
    Empty searchRadioGet();

    /**
     * state and city fill the two path segments, and here the argument order matches the path
     * order.
     */
    @Operation(path = "/search-radio/{state}/{city}", method = "GET")
    Empty searchRadioStateCityGet(@Parameter(name = "state", location = "path")  String state, @Parameter(name = "city", location = "path")  String city);

    @Operation(path = "/search-radio/{state}/{city}", method = "OPTIONS")
    Empty searchRadioStateCityOptions();

    @Operation(path = "/sendemail", method = "OPTIONS")
    Empty sendemailOptions();

    /**
     * Declares no parameters, so the request carries no body.
     */
    @Operation(path = "/sendemail", method = "POST")
    Empty sendemailPost();

    @Operation(path = "/state/{stateId}", method = "GET")
    Empty stateStateIdGet(@Parameter(name = "stateId", location = "path") String stateId);

    @Operation(path = "/state/{stateId}", method = "OPTIONS")
    Empty stateStateIdOptions();

    /**
     * Invokes an API.
     *
     * @param request API Gateway request.
     * @return API Gateway response.
     */
    ApiResponse execute(ApiRequest request);
}
