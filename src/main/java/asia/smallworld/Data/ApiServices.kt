/*
 * Declares the HTTP contract between the app and its backend as a Retrofit service interface, with
 * one abstract method per endpoint for accounts, profiles, the feed, social actions, jobs, events,
 * companies, photos, blogs, bookmarks and résumé sections. Retrofit turns each annotated method
 * into a request: the verb and relative path come from the annotation, @Path values fill the
 * braces, @Query values become the query string, and @Body objects are serialized by the converter
 * the Retrofit instance was built with. Most methods return an RxJava Observable, so nothing goes
 * over the network until a caller subscribes, and each subscription sends a fresh request.
 * Authenticated calls take the token as an explicit argument rather than reading shared state, so
 * every caller must supply it.
 */
package asia.smallworld.Data

import asia.smallworld.Data.model.RequestModels.ApplyEvent
import asia.smallworld.Data.model.RequestModels.ApplyJob
import asia.smallworld.Data.model.RequestModels.Block
import asia.smallworld.Data.model.RequestModels.Blog
import asia.smallworld.Data.model.RequestModels.Bookmark
import asia.smallworld.Data.model.RequestModels.CreateAcademicBackgroundRequest
import asia.smallworld.Data.model.RequestModels.CreateLanguageRequest
import asia.smallworld.Data.model.RequestModels.CreateLinkRequest
import asia.smallworld.Data.model.RequestModels.CreateWorkRequest
import asia.smallworld.Data.model.RequestModels.FacebookLoginRequest
import asia.smallworld.Data.model.RequestModels.NewPasswordRequest
import asia.smallworld.Data.model.RequestModels.Photo
import asia.smallworld.Data.model.RequestModels.PostCommentRequest
import asia.smallworld.Data.model.RequestModels.QualificationRequest
import asia.smallworld.Data.model.RequestModels.ResumeRequest
import asia.smallworld.Data.model.RequestModels.UpdateResumeRequest
import asia.smallworld.Data.model.Resources.AboutSelf
import asia.smallworld.Data.model.Resources.Follow
import asia.smallworld.Data.model.Resources.Like
import asia.smallworld.Data.model.Resources.TokenModel
import asia.smallworld.Data.model.Resources.User
import asia.smallworld.Data.model.ResponseModels.ApplyEventResponse
import asia.smallworld.Data.model.ResponseModels.BaseResponse
import asia.smallworld.Data.model.ResponseModels.BasicInfoModel
import asia.smallworld.Data.model.ResponseModels.BlockUserResponse
import asia.smallworld.Data.model.ResponseModels.BlogResponse
import asia.smallworld.Data.model.ResponseModels.BlogsResponseModel
import asia.smallworld.Data.model.ResponseModels.BookmarkListResponse
import asia.smallworld.Data.model.ResponseModels.BookmarkResponse
import asia.smallworld.Data.model.ResponseModels.CompaniesResponse
import asia.smallworld.Data.model.ResponseModels.CompanyDetailResponse
import asia.smallworld.Data.model.ResponseModels.DislikeResponse
import asia.smallworld.Data.model.ResponseModels.EmailCheckResponse
import asia.smallworld.Data.model.ResponseModels.EventDetailResponse
import asia.smallworld.Data.model.ResponseModels.EventsResponse
import asia.smallworld.Data.model.ResponseModels.ExperienceModel
import asia.smallworld.Data.model.ResponseModels.FeedResponse
import asia.smallworld.Data.model.ResponseModels.FollowResponse
import asia.smallworld.Data.model.ResponseModels.FollowerResponse
import asia.smallworld.Data.model.ResponseModels.FollowingResponse
import asia.smallworld.Data.model.ResponseModels.HomeResponse
import asia.smallworld.Data.model.ResponseModels.JobDetailResponse
import asia.smallworld.Data.model.ResponseModels.JobResponse
import asia.smallworld.Data.model.ResponseModels.LikeResponse
import asia.smallworld.Data.model.ResponseModels.NotificationResponse
import asia.smallworld.Data.model.ResponseModels.PhotoResponse
import asia.smallworld.Data.model.ResponseModels.PhotosResponseModel
import asia.smallworld.Data.model.ResponseModels.PostCommentResponse
import asia.smallworld.Data.model.ResponseModels.PrefrenceModel
import asia.smallworld.Data.model.ResponseModels.ProfileResponse
import asia.smallworld.Data.model.ResponseModels.ResumeResponse
import asia.smallworld.Data.model.ResponseModels.ResumesResponse
import asia.smallworld.Data.model.ResponseModels.SearchResponse
import asia.smallworld.Data.model.ResponseModels.SuggestionResponse
import asia.smallworld.Data.model.ResponseModels.UserResponse

import io.reactivex.Completable
import io.reactivex.Observable

import java.util.HashMap

import okhttp3.ResponseBody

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
 * Retrofit.create builds the implementation at runtime from these annotations, so a method's name
 * is never sent anywhere, while changing an annotation's path, verb or placeholder name changes
 * the request. The token argument is copied verbatim into the Authorization header, and Retrofit
 * adds no scheme prefix, so whatever the server expects must already be in the string.
 */
interface ApiServices {

    /**
     * No Authorization header is sent here, nor in login, isValidUser, loginFacebook,
     * resetPassword and newPassword, because none of these methods take a token parameter.
     */
    @POST("user/register")
    fun createAccount(@Body user: User): Observable<UserResponse>

    @POST("user/login")
    fun login(@Body user: User): Observable<UserResponse>

    @GET("user/login/{email}")
    fun isValidUser(
        @Path("email") email: String
    ): Observable<EmailCheckResponse>

    @GET("user/profile/{userId}")
    fun getProfile(@Header("Authorization") token: String, @Path("userId") userId: String): Observable<ProfileResponse>

    /**
     * These four overloads and updateProfileToken all PUT the same user/profile/{userId} URL and
     * differ only in body type. Kotlin picks the overload from the static type of the last
     * argument, so a value typed as Any or another common supertype matches none of them and will
     * not compile. The HashMap form lets a caller send an arbitrary set of string fields.
     */
    @PUT("user/profile/{userId}")
    fun updateProfile(@Header("Authorization") token: String, @Path("userId") userId: String, @Body basicInfoModel: BasicInfoModel): Observable<ProfileResponse>

    @PUT("user/profile/{userId}")
    fun updateProfile(@Header("Authorization") token: String, @Path("userId") userId: String, @Body experienceModel: ExperienceModel): Observable<ProfileResponse>

    @PUT("user/profile/{userId}")
    fun updateProfile(@Header("Authorization") token: String, @Path("userId") userId: String, @Body prefrenceModel: PrefrenceModel): Observable<ProfileResponse>

    @PUT("user/profile/{userId}")
    fun updateProfile(@Header("Authorization") token: String, @Path("userId") userId: String, @Body hashmap: HashMap<String, String>): Observable<ProfileResponse>

    @PUT("user/profile/{userId}")
    fun updateProfileToken(@Header("Authorization") token: String, @Path("userId") userId: String, @Body tokenModel: TokenModel): Observable<ProfileResponse>

    @GET("home")
    fun home(@Header("Authorization") token: String): Observable<HomeResponse>

    /**
     * Liking posts a Like body, but undoing it through dislike is a DELETE addressed by the type
     * and id path segments, so the caller must keep both values from the liked item.
     */
    @POST("user/like")
    fun like(@Header("Authorization") token: String, @Body like: Like): Observable<LikeResponse>

    @DELETE("user/dislike/{type}/{id}")
    fun dislike(@Header("Authorization") token: String, @Path("type") type: String, @Path("id") id: String): Observable<DislikeResponse>

    @POST("follow")
    fun follow(@Header("Authorization") token: String, @Body follow: Follow): Observable<FollowResponse>

    /**
     * Argument order mirrors the four placeholders: follower id and type, then following id and
     * type. All four are Strings, so swapping two still compiles and silently targets a different
     * pair.
     */
    @DELETE("unfollow/{follower_id}/{follower_type}/{following_id}/{following_type}")
    fun unfollow(@Header("Authorization") token: String, @Path("follower_id") follower_id: String, @Path("follower_type") follower_type: String, @Path("following_id") following_id: String, @Path("following_type") following_type: String): Observable<ResponseBody>

    @POST("user/login/facebook")
    fun loginFacebook(@Body token: FacebookLoginRequest): Observable<UserResponse>

    /**
     * From Kotlin, leaving out limit and page sends limit=0 and page=0, because the default values
     * are filled in before Retrofit sees the call. Passing null instead drops the parameter from
     * the URL entirely. Java callers get no defaults and must pass every argument. The same
     * applies to the other paginated lists below.
     */
    @GET("events")
    fun events(@Header("Authorization") token: String, @Query("limit") limit: Int? = 0, @Query("page") page: Int? = 0): Observable<EventsResponse>

    @POST("user/comment")
    fun postComment(@Body commentRequest: PostCommentRequest, @Header("Authorization") token: String): Observable<PostCommentResponse>

    /**
     * Here and in several methods below, the token comes after the path argument. With two String
     * parameters, a call such as eventDetail(token, eventId) still compiles but sends the token as
     * the id.
     */
    @GET("event/{event_id}")
    fun eventDetail(@Path("event_id") eventId: String, @Header("Authorization") token: String): Observable<EventDetailResponse>

    /**
     * getNotification takes no parameters at all, so it carries neither a path value nor an
     * Authorization header.
     */
    @GET("notification")
    fun getNotification(): Observable<NotificationResponse>

    /**
     * fetchFollowers and fetchFollowingList take the user id first and the token second. They hit
     * parallel followers/ and following/ paths but decode into different response types.
     */
    @GET("followers/user/{user_id}")
    fun fetchFollowers(@Path("user_id") userId: String, @Header("Authorization") token: String): Observable<FollowerResponse>

    @GET("following/user/{user_id}")
    fun fetchFollowingList(@Path("user_id") userId: String, @Header("Authorization") token: String): Observable<FollowingResponse>

    /**
     * applyForJob and applyForEvent post different body types to separate paths, but both decode
     * into ApplyEventResponse.
     */
    @POST("user/job/apply")
    fun applyForJob(@Body applyjob: ApplyJob, @Header("Authorization") token: String): Observable<ApplyEventResponse>

    @POST("user/event/apply")
    fun applyForEvent(@Body applyEvent: ApplyEvent, @Header("Authorization") token: String): Observable<ApplyEventResponse>

    @GET("user/feed")
    fun fetchFeeds(@Header("Authorization") token: String, @Query("limit") limit: Int? = 0, @Query("page") page: Int? = 0): Observable<FeedResponse>

    /**
     * Both search overloads hit GET search. With no arguments, or only query, limit or page,
     * Kotlin chooses this overload because it leaves fewer default parameters unused. Null values
     * for q are omitted from the URL.
     */
    @GET("search")
    fun search(@Query("q") query: String? = null,
               @Query("limit") limit: Int? = 0,
               @Query("page") page: Int? = 0
    ): Observable<SearchResponse>

    /**
     * Naming industry, position, experience or location selects this overload, which sends them
     * under the single-letter keys i, p, e and l. A filter left null is dropped from the query
     * string, while omitted limit and page still go out as 0.
     */
    @GET("search")
    fun search(@Query("q") query: String? = null,
               @Query("i") industry: String? = null,
               @Query("p") position: String? = null,
               @Query("e") experience: String? = null,
               @Query("l") location: String? = null,
               @Query("limit") limit: Int? = 0,
               @Query("page") page: Int? = 0
    ): Observable<SearchResponse>

    /**
     * This method returns Completable rather than Observable, so it signals only completion or an
     * error. With Retrofit's RxJava adapter, a non-2xx status arrives as an HttpException. Post
     * type precedes comment id, and both are Strings.
     */
    @DELETE("user/comment/{post_type}/{comment_id}")
    fun deleteComment(@Path("post_type") postType: String,
                      @Path("comment_id") commentId: String,
                      @Header("Authorization") token: String): Completable

    /**
     * Password reset is a GET with the email in the path. newPassword then posts a
     * NewPasswordRequest, and both decode into BaseResponse.
     */
    @GET("user/reset/{email}")
    fun resetPassword(@Path("email") email: String): Observable<BaseResponse>
    
    @POST("user/reset/password")
    fun newPassword(@Body passwordRequest: NewPasswordRequest): Observable<BaseResponse>

    @GET("jobs")
    fun jobs(@Header("Authorization") token: String, @Query("limit") limit: Int? = 0, @Query("page") page: Int? = 0): Observable<JobResponse>

    /**
     * The company detail is read from the company/jobs path, keyed by company id, and decoded as
     * CompanyDetailResponse.
     */
    @GET("company/jobs/{company_id}")
    fun companyDetail(@Path("company_id") company_id: String, @Header("Authorization") token: String): Observable<CompanyDetailResponse>

    @GET("job/{job_id}")
    fun jobDetail(@Path("job_id") job_id: String, @Header("Authorization") token: String): Observable<JobDetailResponse>

    /**
     * block and report post the same Block body type to different paths and share
     * BlockUserResponse, so a change to Block alters both requests.
     */
    @POST("user/block")
    fun block(@Header("Authorization") token: String, @Body block: Block): Observable<BlockUserResponse>

    @POST("user/report")
    fun report(@Header("Authorization") token: String, @Body block: Block): Observable<BlockUserResponse>

    @GET("user/suggestion")
    fun suggestion(@Header("Authorization") token: String, @Query("limit") limit: Int? = 0, @Query("page") page: Int? = 0): Observable<SuggestionResponse>

    /**
     * Blocked users are decoded as SuggestionResponse, the same type the suggestion list uses, so
     * editing that model changes the parsing for both calls.
     */
    @GET("user/block")
    fun blockedusers(@Header("Authorization") token: String): Observable<SuggestionResponse>

    @DELETE("user/unblock/{user_id}")
    fun unblock(@Header("Authorization") token: String, @Path("user_id") user_id: String): Observable<ResponseBody>

    @POST("user/photo")
    fun photo(@Header("Authorization") token: String, @Body photo: Photo): Observable<PhotoResponse>

    @GET("user/photos/{userId}")
    fun photos(@Header("Authorization") token: String, @Path("userId") userId: String, @Query("limit") limit: Int? = 0, @Query("page") page: Int? = 0): Observable<PhotosResponseModel>

    /**
     * Unlike the other deletes, deletePhoto wraps the body in Response, so the Observable emits
     * for any HTTP status and the caller must check code() or isSuccessful() itself. The deletes
     * typed as plain ResponseBody instead fail with HttpException on a non-2xx status.
     */
    @DELETE("user/photo/{photo_id}")
    fun deletePhoto(@Header("Authorization") token: String, @Path("photo_id") photo_id: String): Observable<Response<ResponseBody>>

    /**
     * Three blog overloads share one name: the POST creates, the PUT with blog_id updates, and the
     * GET with userId lists. The PUT and GET forms both start with (token, id). A Blog as the
     * third argument selects the update, while omitting it or passing Ints selects the paginated
     * list. Create and update decode into PhotoResponse.
     */
    @POST("user/blog")
    fun blog(@Header("Authorization") token: String, @Body blog: Blog): Observable<PhotoResponse>

    @PUT("user/blog/{blog_id}")
    fun blog(@Header("Authorization") token: String, @Path("blog_id") blog_id: String, @Body blog: Blog): Observable<PhotoResponse>

    @GET("user/blogs/{userId}")
    fun blog(@Header("Authorization") token: String, @Path("userId") userId: String, @Query("limit") limit: Int? = 0, @Query("page") page: Int? = 0): Observable<BlogsResponseModel>

    /**
     * A single blog is read under user/blog/{blogId}, the same path pattern that update and delete
     * use with blog_id.
     */
    @GET("user/blog/{blogId}")
    fun blogbyId(@Header("Authorization") token: String, @Path("blogId") blogId: String): Observable<BlogResponse>

    @DELETE("user/blog/{blog_id}")
    fun deleteBlog(@Header("Authorization") token: String, @Path("blog_id") blog_id: String): Observable<ResponseBody>

    /**
     * createBookmark takes the token first, while deleteBookmark and bookmarkList take it after
     * the id.
     */
    @POST("user/bookmark")
    fun createBookmark(@Header("Authorization") token: String, @Body bookmark: Bookmark): Observable<BookmarkResponse>

    @DELETE("user/bookmark/{bookmark_id}")
    fun deleteBookmark(@Path("bookmark_id") bookmark_id: String, @Header("Authorization") token: String): Observable<ResponseBody>

    @GET("user/bookmark/{user_id}")
    fun bookmarkList(@Path("user_id") userId: String, @Header("Authorization") token: String, @Query("limit") limit: Int? = 0, @Query("page") page: Int? = 0): Observable<BookmarkListResponse>

    @GET("companies")
    fun companies(@Header("Authorization") token: String, @Query("limit") limit: Int? = 0, @Query("page") page: Int? = 0): Observable<CompaniesResponse>

    /**
     * createResume posts a ResumeRequest. updateResume and updateAboutSelfInResume both PUT
     * user/resume/{resume_id} but with different body types, so each sends only what its own model
     * serializes.
     */
    @POST("user/resume")
    fun createResume(@Header("Authorization") token: String, @Body resume: ResumeRequest): Observable<ResumeResponse>

    @PUT("user/resume/{resume_id}")
    fun updateResume(@Header("Authorization") token: String, @Path("resume_id") resumeId: String, @Body resume: UpdateResumeRequest): Observable<ResumeResponse>

    @PUT("user/resume/{resume_id}")
    fun updateAboutSelfInResume(@Header("Authorization") token: String, @Path("resume_id") resumeId: String, @Body aboutself: AboutSelf): Observable<ResumeResponse>

    @GET("user/resumes/{userId}")
    fun resumes(@Header("Authorization") token: String,
                @Path("userId") userId: String,
                @Query("limit") limit: Int? = 0,
                @Query("page") page: Int? = 0): Observable<ResumesResponse>

    @DELETE("user/resume/{resume_id}")
    fun deleteResume(@Header("Authorization") token: String, @Path("resume_id") resume_id: String): Observable<ResponseBody>

    /**
     * The link, academic, qualification, work and language sections each follow one pattern. POST
     * to user/resume/<section> creates, PUT with the section id updates using the same request
     * type, and DELETE with that id removes the section. Creates and updates decode into
     * BaseResponse, while deletes return the raw ResponseBody. The create paths carry no résumé
     * id, so any tie to a particular résumé rests on the request model.
     */
    @POST("user/resume/link")
    fun createResumeLink(@Header("Authorization") token: String, @Body linkRequest: CreateLinkRequest): Observable<BaseResponse>

    @POST("user/resume/academic")
    fun createResumeAcademicBackground(@Header("Authorization") token: String, @Body academicBackgroundRequest: CreateAcademicBackgroundRequest): Observable<BaseResponse>

    @POST("user/resume/qualification")
    fun createResumeQualification(@Header("Authorization") token: String, @Body qualificationRequest: QualificationRequest): Observable<BaseResponse>

    @POST("user/resume/work")
    fun createResumeWork(@Header("Authorization") token: String, @Body work: CreateWorkRequest): Observable<BaseResponse>

    @PUT("user/resume/link/{link_id}")
    fun updateResumeLink(@Header("Authorization") token: String, @Path("link_id") link_id: String, @Body linkRequest: CreateLinkRequest): Observable<BaseResponse>

    @PUT("user/resume/academic/{academic_id}")
    fun updateResumeAcademicBackground(@Header("Authorization") token: String, @Path("academic_id") academic_id: String, @Body academicBackgroundRequest: CreateAcademicBackgroundRequest): Observable<BaseResponse>

    @PUT("user/resume/qualification/{qualification_id}")
    fun updateResumeQualification(@Header("Authorization") token: String, @Path("qualification_id") qualification_id: String, @Body qualificationRequest: QualificationRequest): Observable<BaseResponse>

    @PUT("user/resume/work/{work_id}")
    fun updateResumeWork(@Header("Authorization") token: String, @Path("work_id") work_id: String, @Body work: CreateWorkRequest): Observable<BaseResponse>

    /**
     * Each delete takes only the token and the section's own id. Because both are Strings, the
     * order token-then-id must be kept.
     */
    @DELETE("user/resume/link/{link_id}")
    fun deleteLink(@Header("Authorization") token: String, @Path("link_id") link_id: String): Observable<ResponseBody>

    @DELETE("user/resume/qualification/{qualification_id}")
    fun deleteQualification(@Header("Authorization") token: String, @Path("qualification_id") qualification_id: String): Observable<ResponseBody>

    @DELETE("user/resume/work/{work_id}")
    fun deleteWork(@Header("Authorization") token: String, @Path("work_id") work_id: String): Observable<ResponseBody>

    @DELETE("user/resume/academic/{academic_id}")
    fun deleteAcademic(@Header("Authorization") token: String, @Path("academic_id") academic_id: String): Observable<ResponseBody>

    /**
     * Language follows the same create, update and delete pattern as the other résumé sections,
     * sharing CreateLanguageRequest between create and update.
     */
    @POST("user/resume/language")
    fun createResumelanguage(@Header("Authorization") token: String, @Body languagerequest: CreateLanguageRequest): Observable<BaseResponse>

    @PUT("user/resume/language/{language_id}")
    fun updateResumelanguage(@Header("Authorization") token: String, @Path("language_id") language_id: String, @Body languagerequest: CreateLanguageRequest): Observable<BaseResponse>

    @DELETE("user/resume/language/{language_id}")
    fun deleteLanguage(@Header("Authorization") token: String, @Path("language_id") language_id: String): Observable<ResponseBody>

}
