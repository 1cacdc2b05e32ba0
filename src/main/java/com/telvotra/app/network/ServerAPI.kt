/*
 * Declares the app's REST API as a Retrofit interface: areas, ads, auth, profile and media,
 * Instagram linking, connections, matches, chat messages, devices, purchases, updates, support and
 * invitations. Each method returns an RxJava Observable, except auth, which returns a Maybe. Every
 * method except getAreas and auth takes the Authorization header value as a plain string from the
 * caller. This interface adds no prefix or token handling of its own. Path ids use encoded = true.
 * Optional paging and filter values go through nullable @Query parameters.
 */
package com.telvotra.app.network

import com.telvotra.app.models.Medium
import com.telvotra.app.models.MenuUpdate
import com.telvotra.app.models.MessageItem
import com.telvotra.app.models.QueryRequest
import com.telvotra.app.models.UserModel
import com.telvotra.app.models.areaForMap.AreaEntity
import com.telvotra.app.models.requests.AndroidClaim
import com.telvotra.app.models.requests.AuthInstaRequest
import com.telvotra.app.models.requests.AuthRequest
import com.telvotra.app.models.requests.ConnectionsSearchMoreRequest
import com.telvotra.app.models.requests.ConnectionsSearchRequest
import com.telvotra.app.models.requests.MatchMessageRequest
import com.telvotra.app.models.requests.PutDeviceTokenRequest
import com.telvotra.app.models.requests.PutFriendCodeRequest
import com.telvotra.app.models.requests.PutMessageToChatRequest
import com.telvotra.app.models.requests.PutSupportMessageRequest
import com.telvotra.app.models.requests.ReportRequest
import com.telvotra.app.models.requests.SetFileMediaRequest
import com.telvotra.app.models.requests.TopSpotRequest
import com.telvotra.app.models.responses.AdsResponse
import com.telvotra.app.models.responses.AuthResponse
import com.telvotra.app.models.responses.BaseResponse
import com.telvotra.app.models.responses.ClaimResponse
import com.telvotra.app.models.responses.DeleteMeResponse
import com.telvotra.app.models.responses.GetFriendCodeResponse
import com.telvotra.app.models.responses.GetUserInstagramConnectResponse
import com.telvotra.app.models.responses.GetUserInstagramFeddResponse
import com.telvotra.app.models.responses.InstaAuthorizeResponse
import com.telvotra.app.models.responses.JustStatusResponse
import com.telvotra.app.models.responses.LikeResponse
import com.telvotra.app.models.responses.MatchMessageResponse
import com.telvotra.app.models.responses.MatchesResponse
import com.telvotra.app.models.responses.MessagesResponse
import com.telvotra.app.models.responses.MyAdmirersResponse
import com.telvotra.app.models.responses.ProfileItems
import com.telvotra.app.models.responses.ProfileItemsMore

import io.reactivex.Maybe
import io.reactivex.Observable

import java.util.ArrayList

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every path here starts with "/", so Retrofit resolves it from the host root of the base URL, and
 * any path segment in the base URL is dropped.
 */
interface ServerAPI {

    //-------------------------------- AREAS 'n ADS
    @GET("/api/v1/areas")
    fun getAreas(): Observable<ArrayList<AreaEntity>>

    /**
     * A null authToken makes Retrofit leave the Authorization header out entirely, rather than
     * sending an empty header; this holds for every method below.
     */
    @GET("/api/v1/ads")
    fun getAds(
        @Header("Authorization") authToken: String?
    ): Observable<AdsResponse>

    /**
     * Maybe emits the parsed AuthResponse once and completes. With the RxJava 2 adapter, a non-2xx
     * status arrives as an HttpException error instead.
     */
    @POST("/api/v1/auth/token")
    fun auth(
        @Body authRequest: AuthRequest
    ): Maybe<AuthResponse>

    /**
     * Sends the whole UserModel as the body and emits the user object the server returns.
     */
    @PUT("/api/v1/users/me")
    fun putMe(
        @Header("Authorization") authToken: String?,
        @Body user: UserModel
    ): Observable<UserModel>

    /**
     * Posts the Instagram authorization data and emits an InstaAuthorizeResponse;
     * postDisconnectInstagram is parsed into the same response type.
     */
    @POST("/api/v1/users/me/connect/instagram/authorize")
    fun postInstagramAuthorize(
        @Header("Authorization") authToken: String?,
        @Body authInstaRequest: AuthInstaRequest
    ): Observable<InstaAuthorizeResponse>

    @GET("/api/v1/users/me/connect/instagram/request")
    fun getUserInstagramConnect(
        @Header("Authorization") authToken: String?
    ): Observable<GetUserInstagramConnectResponse>

    /**
     * With encoded = true the id is inserted as given, without percent-encoding, so a "/" or "%"
     * in it changes the resulting URL; the same applies to every encoded path below.
     */
    @GET("/api/v1/users/{id}/instagram/feed")
    fun getUserInstaFeed(
        @Header("Authorization") authToken: String?,
        @Path("id", encoded = true) userId: String?
    ): Observable<GetUserInstagramFeddResponse>

    @POST("/api/v1/users/me/disconnect/instagram")
    fun postDisconnectInstagram(
        @Header("Authorization") authToken: String?
    ): Observable<InstaAuthorizeResponse>

    /**
     * Reports an Android top-spot purchase; the reply is parsed as LikeResponse, the same type the
     * like endpoints return.
     */
    @POST("/api/v1/mobile_purchases/android/top_spot")
    fun postTopSpot(
        @Header("Authorization") authToken: String?,
        @Body topSpot: TopSpotRequest
    ): Observable<LikeResponse>

    /**
     * Fetches another user's profile by id into the same UserModel type that getMe uses.
     */
    @GET("/api/v1/users/{id}")
    fun getUserById(
        @Header("Authorization") authToken: String?,
        @Path("id", encoded = true) userId: String
    ): Observable<UserModel>

    //-------------------------------- CONNECTIONS
    @POST("/api/v1/connections/search")
    fun connectionsSearch(
        @Header("Authorization") authToken: String?,
        @Body searchExcept: ConnectionsSearchRequest?
    ): Observable<ProfileItems>

    /**
     * Same request and response types as connectionsSearch; only the "/v2" path differs.
     */
    @POST("/api/v1/connections/search/v2")
    fun connectionsSearchNew(
        @Header("Authorization") authToken: String?,
        @Body searchExcept: ConnectionsSearchRequest?
    ): Observable<ProfileItems>

    /**
     * Likes the target user; the server's LikeResponse is emitted as the single item.
     */
    @POST("/api/v1/connections/like/{targetUserId}")
    fun connectionsLike(
        @Header("Authorization") authToken: String?,
        @Path("targetUserId", encoded = true) targetUserId: String
    ): Observable<LikeResponse>

    /**
     * Same contract as connectionsLike, sent to the "/v2" path.
     */
    @POST("/api/v1/connections/like/v2/{targetUserId}")
    fun connectionsLikeNew(
        @Header("Authorization") authToken: String?,
        @Path("targetUserId", encoded = true) targetUserId: String
    ): Observable<LikeResponse>

    /**
     * Pass, report, undo and block all reply with a JustStatusResponse.
     */
    @POST("/api/v1/connections/pass/{targetUserId}")
    fun connectionsPass(
        @Header("Authorization") authToken: String?,
        @Path("targetUserId", encoded = true) targetUserId: String
    ): Observable<JustStatusResponse>

    /**
     * Unlike block, a report also carries a ReportRequest body.
     */
    @POST("/api/v1/connections/report/{targetUserId}")
    fun connectionsReport(
        @Header("Authorization") authToken: String?,
        @Path("targetUserId", encoded = true) targetUserId: String?,
        @Body reportRequest: ReportRequest?
    ): Observable<JustStatusResponse>

    /**
     * Uses its own request type, ConnectionsSearchMoreRequest, and its own response type,
     * ProfileItemsMore, rather than those of connectionsSearch.
     */
    @POST("/api/v1/connections/more")
    fun connectionsMore(
        @Header("Authorization") authToken: String?,
        @Body searchExcept: ConnectionsSearchMoreRequest?
    ): Observable<ProfileItemsMore>

    /**
     * Undoes the swipe on the target user through the user-scoped path "/connections/{id}/undo"
     * instead of an action-first path.
     */
    @POST("/api/v1/connections/{targetUserId}/undo")
    fun undoSwipe(
        @Header("Authorization") authToken: String?,
        @Path("targetUserId", encoded = true) targetUserId: String
    ): Observable<JustStatusResponse>

    @POST("/api/v1/connections/block/{targetUserId}")
    fun connectionsBlock(
        @Header("Authorization") authToken: String?,
        @Path("targetUserId", encoded = true) targetUserId: String?
    ): Observable<JustStatusResponse>

    @GET("/api/v1/connections/admirers")
    fun connectionsAdmirers(
        @Header("Authorization") authToken: String?,
        @Query("limit") limit: Int?,
        @Query("after") after: String?,
        @Query("before") before: String?,
        @Query("filtered") filtered: Boolean?
    ): Observable<MyAdmirersResponse>

    //-------------------------------- MATCHES
    @GET("/api/v1/matches")
    fun getMatches(
        @Header("Authorization") authToken: String?,
        @Query("sort") sort: String?,
        @Query("limit") limit: Int?,
        @Query("after") after: String?,
        @Query("before") before: String?
    ): Observable<MatchesResponse>

    /**
     * Same path as delFromFavorite; POST marks the match as a favourite and DELETE removes the
     * mark.
     */
    @POST("/api/v1/matches/{matchId}/fav")
    fun addToFavorite(
        @Header("Authorization") authToken: String?,
        @Path("matchId", encoded = true) matchId: String
    ): Observable<JustStatusResponse>

    @DELETE("/api/v1/matches/{matchId}/fav")
    fun delFromFavorite(
        @Header("Authorization") authToken: String?,
        @Path("matchId", encoded = true) matchId: String
    ): Observable<JustStatusResponse>

    /**
     * Paging values travel as query parameters and the search criteria as the QueryRequest body,
     * in one POST.
     */
    @POST("/api/v1/matches/search")
    fun searchMatches(
        @Header("Authorization") authToken: String?,
        @Query("limit") limit: Int?,
        @Query("after") after: String?,
        @Query("before") before: String?,
        @Body queryRequest: QueryRequest?
    ): Observable<MatchesResponse>

    /**
     * DELETE on the match itself, while delFromFavorite deletes only its "/fav" sub-resource.
     */
    @DELETE("/api/v1/matches/{matchId}")
    fun matchesDelete(
        @Header("Authorization") authToken: String?,
        @Path("matchId", encoded = true) matchId: String
    ): Observable<JustStatusResponse>

    /**
     * Same verb and path as putMessageToChat; the two differ only in body type and in how the
     * reply is parsed (MatchMessageResponse versus MessageItem).
     */
    @POST("/api/v1/matches/{matchId}/messages")
    fun matchesMessage(
        @Header("Authorization") authToken: String?,
        @Path("matchId", encoded = true) matchId: String,
        @Body matchMessageRequest: MatchMessageRequest?
    ): Observable<MatchMessageResponse>

    //-------------------------------- MESSAGES
    @GET("/api/v1/matches/{matchId}/messages")
    fun getChatMessages(
        @Header("Authorization") authToken: String?,
        @Path("matchId", encoded = true) matchId: String?,
        @Query("limit") limit: Int?,
        @Query("after") after: String?,
        @Query("before") before: String?
    ): Observable<MessagesResponse>

    /**
     * Posts a chat message and emits the created message as a MessageItem.
     */
    @POST("/api/v1/matches/{matchId}/messages")
    fun putMessageToChat(
        @Header("Authorization") authToken: String?,
        @Path("matchId", encoded = true) matchId: String?,
        @Body putMessageToChatRequest: PutMessageToChatRequest?
    ): Observable<MessageItem>

    //-------------------------------- DEVICES
    @PUT("/api/v1/devices/{deviceToken}")
    fun putDeviceToken(
        @Header("Authorization") authToken: String?,
        @Path("deviceToken", encoded = true) deviceToken: String,
        @Body putDeviceTokenRequest: PutDeviceTokenRequest?
    ): Observable<BaseResponse>

    @DELETE("/api/v1/devices/{deviceToken}")
    fun deleteDeviceToken(
        @Header("Authorization") authToken: String?,
        @Path("deviceToken", encoded = true) deviceToken: String
    ): Observable<BaseResponse>

    /**
     * Response<Void?> makes the RxJava 2 adapter emit the raw response for any HTTP status without
     * reading a body. The caller must check code() or isSuccessful(); only transport failures
     * become errors.
     */
    @DELETE("/api/v1/users/me/media/{fileId}")
    fun deleteFileLikeMedia(
        @Header("Authorization") authToken: String?,
        @Path("fileId", encoded = true) fileId: String?
    ): Observable<Response<Void?>>

    /**
     * Adds a media entry described by SetFileMediaRequest and emits the resulting Medium.
     */
    @POST("/api/v1/users/me/media")
    fun setFileLikeMedia(
        @Header("Authorization") authToken: String?,
        @Body setFileMediaRequest: SetFileMediaRequest?
    ): Observable<Medium>

    /**
     * Submits an Android purchase claim and emits the server's ClaimResponse.
     */
    @POST("/api/v1/mobile_purchases/android/claim")
    fun androidClaim(
        @Header("Authorization") authToken: String?,
        @Body androidClaim: AndroidClaim?
    ): Observable<ClaimResponse>

    //-------------------------------- ME
    @GET("/api/v1/users/me")
    fun getMe(
        @Header("Authorization") authToken: String?
    ): Observable<UserModel>

    /**
     * Deletes the signed-in account on the server.
     */
    @DELETE("/api/v1/users/me")
    fun deleteMe(
        @Header("Authorization") authToken: String?
    ): Observable<DeleteMeResponse>

    //-------------------------------- UPDATES
    @GET("/api/v1/users/me/updates")
    fun getMenuUpdates(
        @Header("Authorization") authToken: String?,
        @Query("admirersCountSince") admirersCountSince: Long?,
        @Query("matchesWithOppositeMessagesCountSince") matchesWithOppositeMessagesCountSince: Long?
    ): Observable<MenuUpdate>

    //-------------------------------- SUPPORTS
    @POST("/api/v1/supports")
    fun putSupportMessage(
        @Header("Authorization") authToken: String?,
        @Body putSupportMessageRequest: PutSupportMessageRequest?
    ): Observable<BaseResponse>

    //-------------------------------- INVITATIONS
    @GET("/api/v1/invitations")
    fun getInvitationCode(@Header("Authorization") authToken: String?
    ): Observable<GetFriendCodeResponse>

    /**
     * Claims a friend's invitation code; getInvitationCode reads the user's own code.
     */
    @POST("/api/v1/invitations/claim")
    fun putInvitationCode(@Header("Authorization") authToken: String?,
                          @Body putFriendCodeRequest: PutFriendCodeRequest?
    ): Observable<BaseResponse>
}
