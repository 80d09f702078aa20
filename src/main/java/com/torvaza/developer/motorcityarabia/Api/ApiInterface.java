/*
 * Declares the app's whole HTTP contract for Retrofit. Each abstract method maps to one endpoint
 * path, resolved against the base URL the Retrofit instance was built with. GET methods put their
 * arguments in the URL path or query string. Form-encoded POST methods put them in the request
 * body, and the three multipart methods upload a file part with named text parts beside it. Each
 * method returns an unexecuted Call, which the caller runs once through execute or enqueue, and
 * the converter turns the response body into the declared type. The methods share no state, and
 * every one sends the same fixed MCA-API-KEY header.
 */
package com.torvaza.developer.motorcityarabia.Api;

import com.torvaza.developer.motorcityarabia.MessageCenterScreens.Models.ListingModel;
import com.torvaza.developer.motorcityarabia.MessageCenterScreens.Models.ReadCount;
import com.torvaza.developer.motorcityarabia.Models.FeaturesRequestModel;
import com.torvaza.developer.motorcityarabia.Models.HomeScreenResponseModel;
import com.torvaza.developer.motorcityarabia.Models.MyAdsStats;
import com.torvaza.developer.motorcityarabia.Models.NotificationsModel;
import com.torvaza.developer.motorcityarabia.Models.SingleNewCarModel;
import com.torvaza.developer.motorcityarabia.Models.SpinnerModel;
import com.torvaza.developer.motorcityarabia.ResponseModels.AbuseResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.BrandCarModelResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.BrandCitiesResponseModel;
import com.torvaza.developer.motorcityarabia.ResponseModels.CarVideoResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.CarsCountResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.ChannelResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.ChattedCarResponseModel;
import com.torvaza.developer.motorcityarabia.ResponseModels.CityResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.CommentResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.DealerLocationResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.DealerModelResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.EnquiryResponseModel;
import com.torvaza.developer.motorcityarabia.ResponseModels.FeatureCarResponseModel;
import com.torvaza.developer.motorcityarabia.ResponseModels.FinanceOfferUpdateModelResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.FinanceOffersResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.GeneralAllFeaturesResponseModel;
import com.torvaza.developer.motorcityarabia.ResponseModels.GeneralResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.ImageResourcesModel;
import com.torvaza.developer.motorcityarabia.ResponseModels.ImagesResponseModel;
import com.torvaza.developer.motorcityarabia.ResponseModels.InsuranceResponseModel;
import com.torvaza.developer.motorcityarabia.ResponseModels.KeyValueResponseModel;
import com.torvaza.developer.motorcityarabia.ResponseModels.MessagesResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.NewsBrandResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.NewsCatResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.NewsCommentsResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.NewsResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.OfferResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.PriceCarResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.SavedSearchesResponseModel;
import com.torvaza.developer.motorcityarabia.ResponseModels.SingleNewCarResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.SingleNewsResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.SpinnerResponseModel;
import com.torvaza.developer.motorcityarabia.ResponseModels.TextStatsResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.UserResponse;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiInterface {


    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @FormUrlEncoded
    @POST("user/add_token")
    Call<GeneralResponse> addToken(
            @Field("token") String token,
            @Field("lang") String lang,
            @Field("uid") String uid,
            @Field("app_type") String app_type
    );


    /**
     * Sends 23 form fields in parameter order, all Strings, so numbers such as price or
     * downpayment go exactly as the caller formatted them. Every argument is positional, so
     * swapping two adjacent Strings still compiles but sends each value under the other's name.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @FormUrlEncoded
    @POST("financialrequest/loan_apply")
    Call<GeneralResponse> applyFinance(
            @Field("user_id") String user_id,
            @Field("product_type") String product_type,
            @Field("brand_id") String brand_id,
            @Field("model_id") String model_id,
            @Field("built_year") String built_year,
            @Field("price") String price,
            @Field("downpayment") String downpayment,
            @Field("first_name") String first_name,
            @Field("last_name") String last_name,
            @Field("email") String email,
            @Field("phone") String phone,
            @Field("country") String country,
            @Field("city") String city,
            @Field("work_sector") String work_sector,
            @Field("employment_duration") String employment_duration,
            @Field("monthly_salary") String monthly_salary,
            @Field("commitment") String commitment,
            @Field("company_name") String company_name,
            @Field("occupation") String occupation,
            @Field("isTCPA") String isTCPA,
            @Field("age") String age,
            @Field("product_id") String product_id,
            @Field("fin_com_id") String fin_com_id
    );


    /**
     * Sends 31 String form fields and, unlike applyFinance, no user_id. Arguments are bound by
     * position only, so a caller that inserts or reorders a value silently shifts every later
     * field.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @FormUrlEncoded
    @POST("financialrequest/insurance_apply")
    Call<GeneralResponse> applyInsurance(
            @Field("product_type") String product_type,
            @Field("brand_id") String brand_id,
            @Field("model_id") String model_id,
            @Field("built_year") String built_year,
            @Field("price") String price,
            @Field("seat_capacity") String seat_capacity,
            @Field("chassis_no") String chassis_no,
            @Field("plate_type") String plate_type,
            @Field("name") String name,
            @Field("iqama") String iqama,
            @Field("email") String email,
            @Field("phone") String phone,
            @Field("dob") String dob,
            @Field("nationality") String nationality,
            @Field("country") String country,
            @Field("city") String city,
            @Field("vehicle_type") String vehicle_type,
            @Field("insurance_type") String insurance_type,
            @Field("occupation") String occupation,
            @Field("accident_d") String accident_d,
            @Field("accident_dp") String accident_dp,
            @Field("accident") String accident,
            @Field("driver_less_21") String driver_less_21,
            @Field("hire") String hire,
            @Field("damage_gcc") String damage_gcc,
            @Field("damage_els") String damage_els,
            @Field("handicap") String handicap,
            @Field("insured") String insured,
            @Field("insured_company") String insured_company,
            @Field("accident_5y") String accident_5y,
            @Field("isTCPA") String isTCPA
    );


    /**
     * pid and uid are primitive ints, so they are sent on every call, even as 0. The String fields
     * drop out of the body when null.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @FormUrlEncoded
    @POST("user/request")
    Call<GeneralResponse> applyVerificationValidation(
            @Field("pid") int pid,
            @Field("uid") int uid,
            @Field("name") String name,
            @Field("email") String email,
            @Field("city") String city,
            @Field("contact") String contact,
            @Field("section") String section,
            @Field("message") String message,
            @Field("lang") String lang
    );


    /**
     * The body carries only uid and lang; no password value travels with this request.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @FormUrlEncoded
    @POST("user/change_password")
    Call<GeneralResponse> changeMyPassword(
            @Field("uid") String uid,
            @Field("lang") String lang
    );


    /**
     * The wire names come from the annotations, so the third argument is sent as deduction
     * whatever the Java parameter is called. Both int fields are always present in the body.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @FormUrlEncoded
    @POST("car/clear_notification_counter")
    Call<GeneralResponse> clearNotificationsData(
            @Field("user_id") String user_id,
            @Field("section") int section,
            @Field("deduction") int decuction
    );


    /**
     * The five int ids (pid, dealer_id, uid, mid, bid) are always sent. A caller with no dealer
     * still produces dealer_id=0, while null Strings such as type_sub are left out.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @FormUrlEncoded
    @POST("dealer/send_email")
    Call<GeneralResponse> contactDealer(
            @Field("pid") int pid,
            @Field("dealer_id") int dealer_id,
            @Field("uid") int uid,
            @Field("mid") int mid,
            @Field("bid") int bid,
            @Field("name") String name,
            @Field("email") String email,
            @Field("city") String city,
            @Field("phone") String phone,
            @Field("type") String type,
            @Field("section") String section,
            @Field("msg") String msg,
            @Field("type_sub") String type_sub,
            @Field("lang") String lang
    );

    /**
     * Java names differ from wire names here: offerId is sent as offer_id and dealerId as
     * dealer_id. Three ints are always sent, and the four Strings are skipped when null.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @FormUrlEncoded
    @POST("dealer/send_email_finance")
    Call<GeneralResponse> contactOfferEmail(
            @Field("offer_id") int offerId,
            @Field("name") String name,
            @Field("email") String email,
            @Field("phone") String phone,
            @Field("offer_type") String offerType,
            @Field("dealer_id") int dealerId,
            @Field("fin_com_id") int fin_com_id
    );

    /**
     * Posts a single user_id field, and the response is converted into a ReadCount rather than the
     * shared GeneralResponse.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @FormUrlEncoded
    @POST("messagecenter/count_read_notifications")
    Call<ReadCount> count_read_notification(
            @Field("user_id") String userId
    );


    @FormUrlEncoded
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @POST("messagecenter/create_ticket")
    Call<String> createTicket(
            @Field("user_id") String userId,
            @Field("user_type") String userType,
            @Field("subject") String subject,
            @Field("title") String title,
            @Field("description") String description,
            @Field("message_type") String messageType
    );

    /**
     * The declared result is a bare List<ListingModel>, so the converter parses the body straight
     * into a list without a wrapper model. message_type is an int here, so it is always sent.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @FormUrlEncoded
    @POST("messagecenter/fetch_section_data")
    Call<List<ListingModel>> fetchMessageCenterSectionData(
            @Field("user_id") String userId,
            @Field("message_type") int messageType,
            @Field("limit_start") int limit_start,
            @Field("limit_end") int limitEnd
    );

    /**
     * Returns the same list type as fetchMessageCenterSectionData, keyed by message_center_id.
     * Here message_type is a String, so a null value leaves it out, while the two paging ints are
     * always sent.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @FormUrlEncoded
    @POST("messagecenter/fetch_threaded_detail")
    Call<List<ListingModel>> fetchMessageDetail(
            @Field("message_center_id") String messageCenterId,
            @Field("message_type") String messageType,
            @Field("limit_start") int limit_start,
            @Field("limit_end") int limitEnd
    );


    /**
     * Posts only user_id and converts the reply into NotificationsModel.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @FormUrlEncoded
    @POST("car/fetch_notification_counts")
    Call<NotificationsModel> fetchNotificationsData(
            @Field("user_id") String user_id
    );


    /**
     * A GET whose only argument becomes ?lang=…; a null lang sends the bare path with no query
     * string. The response converts directly into a list of SpinnerModel.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("messagecenter/fetch_ticket_types")
    Call<List<SpinnerModel>> fetch_ticket_types(
            @Query("lang") String lang
    );

    /**
     * type is an int form field, not a String, so the caller passes the numeric code; pid,
     * dealer_id and type are always sent.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @FormUrlEncoded
    @POST("car/abuse")
    Call<GeneralResponse> flagCar(
            @Field("pid") int pid,
            @Field("dealer_id") int dealer_id,
            @Field("email") String email,
            @Field("name") String name,
            @Field("type") int type,
            @Field("msg") String msg
    );


    /**
     * Query parameters follow parameter order; lang en with 0 and 10 builds
     * car/all_videos?lang=en&limit_start=0&limit_end=10.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/all_videos")
    Call<CarVideoResponse> get1AllVideos(
            @Query("lang") String lang,
            @Query("limit_start") int limit_start,
            @Query("limit_end") int limit_end
    );


    /**
     * One optional lang query parameter, converted into AbuseResponse.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("abuse/types")
    Call<AbuseResponse> getAbuseTypes(
            @Query("lang") String lang
    );


    /**
     * bid is a String here, so it can be omitted by passing null; compare the int bid of
     * getBrandOffers, which is always sent.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/all_features")
    Call<GeneralAllFeaturesResponseModel> getAllFeatures(
            @Query("lang") String lang,
            @Query("bid") String bid,
            @Query("user_id") String user_id
    );


    /**
     * Each List becomes one repeated parameter per element, in list order: a bid of ["3","7"] adds
     * bid[]=3 and bid[]=7. An empty or null list adds nothing, so that filter is absent rather
     * than empty.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/all_features_search")
    Call<GeneralAllFeaturesResponseModel> getAllFeaturesSearch(
            @Query("lang") String lang,
            @Query("car_type") String car_type,
            @Query("user_type") String user_type,
            @Query("bid[]") List<String> bid,
            @Query("mid[]") List<String> mid,
            @Query("city[]") List<String> city,
            @Query("start_price") String start_price,
            @Query("end_price") String end_price,
            @Query("start_mileage") String start_mileage,
            @Query("end_mileage") String end_mileage,
            @Query("body_style[]") List<String> body_style,
            @Query("year[]") List<String> year,
            @Query("dealers_id") String dealers_id,
            @Query("grid") String grid
    );


    /**
     * Sends app_type as the only query parameter, and the reply is read through GeneralResponse.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("utility/app_version_history")
    Call<GeneralResponse> getAppVersion(
            @Query("app_type") String app_type
    );


    /**
     * Lookup list for body styles, returned in the SpinnerResponseModel shape shared by many
     * dropdown endpoints below.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/bodystyles")
    Call<SpinnerResponseModel> getBodyTypes(
            @Query("lang") String lang
    );


    /**
     * All three numeric parameters are ints and always appear in the query string; lang alone is
     * optional.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/offers_for_brand")
    Call<OfferResponse> getBrandOffers(
            @Query("lang") String lang,
            @Query("bid") int bid,
            @Query("limit_start") int limit_start,
            @Query("limit_end") int limit_end
    );


    /**
     * Returns FeatureCarResponseModel for the given lang only.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/car_features")
    Call<FeatureCarResponseModel> getCarFeatures(
            @Query("lang") String lang
    );


    /**
     * lim is an int query parameter; lang en with lim 6 gives
     * car/most_watched_videos?lang=en&lim=6.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/most_watched_videos")
    Call<CarVideoResponse> getCarMostWatched(
            @Query("lang") String lang,
            @Query("lim") int lim
    );


    /**
     * Both values are Strings, so either can be dropped from the URL when null.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/preview")
    Call<SingleNewCarResponse> getCarPreview(
            @Query("lang") String lang,
            @Query("id") String id
    );


    /**
     * Path placeholders are filled and URL-encoded: lang en with lim 5 yields car/videos/en/5. A
     * null lang throws IllegalArgumentException when the request is built, because path values
     * cannot be skipped.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/videos/{lang}/{lim}")
    Call<CarVideoResponse> getCarVideos(
            @Path("lang") String lang,
            @Path("lim") int lim
    );


    /**
     * Six query parameters; the five ints are always sent, so a caller without a filter still
     * sends 0 for it.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/brand_cities")
    Call<BrandCitiesResponseModel> getCarsCities(
            @Query("lang") String lang,
            @Query("bid") int bid,
            @Query("limit_start") int limit_start,
            @Query("limit_end") int limit_end,
            @Query("car_type") int car_type,
            @Query("user_type") int user_type
    );


    /**
     * car_ids is one String, so several ids must already be joined by the caller; it is not
     * expanded like the List parameters.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/compared_features")
    Call<FeaturesRequestModel> getCarsFeaturesBiding(
            @Query("lang") String lang,
            @Query("car_ids") String car_ids
    );


    /**
     * product_id is sent before lang in the query string, following parameter order.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/cars_comparison")
    Call<SingleNewCarResponse> getCarsForComparison(
            @Query("product_id") String product_id,
            @Query("lang") String lang
    );

    /**
     * Reuses NewsBrandResponse as the reply type; city_id is an int and always sent.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/brand_offers")
    Call<NewsBrandResponse> getCarsOffers(
            @Query("source") String source,
            @Query("lang") String lang,
            @Query("city_id") int cityId
    );


    /**
     * A form POST whose four ints are always in the body; only lang can drop out when null.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @FormUrlEncoded
    @POST("user/channeled_cars")
    Call<ChattedCarResponseModel> getChanneledCars(
            @Field("uid") int uid,
            @Field("limit_start") int limitStart,
            @Field("limit_end") int limitEnd,
            @Field("source") int source,
            @Field("lang") String lang
    );


    /**
     * Like getChanneledCars, plus product_id and seller as int fields that are always sent.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @FormUrlEncoded
    @POST("user/channels")
    Call<ChannelResponse> getChannels(
            @Field("uid") int uid,
            @Field("limit_start") int limitStart,
            @Field("limit_end") int limitEnd,
            @Field("source") int source,
            @Field("product_id") int productId,
            @Field("lang") String lang,
            @Field("seller") int seller
    );


    /**
     * Sends both user_id and uid as separate form fields, with six ints always present and no
     * optional fields.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @FormUrlEncoded
    @POST("user/chat_messages")
    Call<MessagesResponse> getChatMessages(
            @Field("channel_id") int channelId,
            @Field("user_id") int userId,
            @Field("uid") int uid,
            @Field("limit_start") int limitStart,
            @Field("limit_end") int limitEnd,
            @Field("source") int source,
            @Field("from") int from
    );


    /**
     * Both values go into the path: lang en with id 3 yields city/get_cities/en/3. A null lang
     * fails when the request is built.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("city/get_cities/{lang}/{id}")
    Call<CityResponse> getCities(
            @Path("lang") String lang,
            @Path("id") int id
    );


    /**
     * Despite the method name, the endpoint is financialrequest/vehicle_types; it takes only lang.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("financialrequest/vehicle_types")
    Call<SpinnerResponseModel> getCondition(
            @Query("lang") String lang
    );


    /**
     * The reply is a bare List<SingleNewCarModel>, not a wrapper response, so the converter parses
     * the body directly into the list.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @FormUrlEncoded
    @POST("car/dealer_inventory_cars")
    Call<List<SingleNewCarModel>> getDealerCars(
            @Field("id") String id,
            @Field("product_type") String product_type,
            @Field("lang") String lang,
            @Field("limit_start") int limit_start,
            @Field("limit_end") int limit_end
    );


    /**
     * source_screen is an int and always sent; id is a String and omitted when null.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/dealer")
    Call<DealerModelResponse> getDealerInfo(
            @Query("lang") String lang,
            @Query("id") String id,
            @Query("source_screen") int source_screen
    );


    /**
     * Takes lang and id, both optional Strings, and returns DealerLocationResponse.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/dealer_locations")
    Call<DealerLocationResponse> getDealerLocation(
            @Query("lang") String lang,
            @Query("id") String id
    );


    /**
     * city_id and bid are ints and always sent, while source and lang are Strings and drop out
     * when null.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/offer_companies_listing")
    Call<FinanceOffersResponse> getDealersCompaniesOffers(
            @Query("source") String source,
            @Query("city_id") int city_id,
            @Query("bid") int bid,
            @Query("lang") String lang,
            @Query("limit_start") int limit_start,
            @Query("limit_end") int limit_end
    );


    /**
     * The dealer list is converted into UserResponse, the same type used by the login and profile
     * calls.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/dealers_list")
    Call<UserResponse> getDealersInfo(
            @Query("lang") String lang,
            @Query("bid") int bid,
            @Query("city_id") int city_id,
            @Query("limit_start") int limitStart,
            @Query("limit_end") int limitEnd
    );


    /**
     * Single-lang lookup returned as SpinnerResponseModel.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("financialrequest/employment_length")
    Call<SpinnerResponseModel> getEmploymentLength(
            @Query("lang") String lang
    );


    /**
     * The query string follows parameter order, with map entries placed between lang and
     * limit_start: one entry k=v gives
     * user/enquiries?pid=…&uid=…&lang=…&k=v&limit_start=…&limit_end=…. A null map, or a null value
     * in it, throws IllegalArgumentException.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("user/enquiries")
    Call<EnquiryResponseModel> getEnquiries(
            @Query("pid") String id,
            @Query("uid") String uid,
            @Query("lang") String lang,
            @QueryMap Map<String, String> filterArray,
            @Query("limit_start") int limit_start,
            @Query("limit_end") int limit_end
    );


    /**
     * Both values fill the path; lang en with lim 4 yields news/featured/en/4.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("news/featured/{lang}/{lim}")
    Call<NewsResponse> getFeaturedNews(
            @Path("lang") String lang,
            @Path("lim") int lim
    );


    /**
     * offer_type and both limits are ints and always sent. The bid, mid and built_year Strings are
     * skipped when null, which widens the filter.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/offers_listing")
    Call<OfferResponse> getFilteredOffers(
            @Query("lang") String lang,
            @Query("bid") String bid,
            @Query("mid") String mid,
            @Query("built_year") String built_year,
            @Query("offer_type") int offer_type,
            @Query("limit_start") int limit_start,
            @Query("limit_end") int limit_end
    );


    /**
     * cat is a String query parameter and is omitted when null; lim is always sent.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/media_filter")
    Call<CarVideoResponse> getFilteredVideos(
            @Query("lang") String lang,
            @Query("lim") int lim,
            @Query("cat") String cat
    );


    /**
     * Takes lang and id as optional Strings and returns the dropdown model.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("financialrequest/cities")
    Call<SpinnerResponseModel> getFinanceCities(
            @Query("lang") String lang,
            @Query("id") String id
    );


    /**
     * Returns KeyValueResponseModel instead of the dropdown model used by the other
     * financialrequest lookups.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/finance_features")
    Call<KeyValueResponseModel> getFinanceFeatures(
            @Query("lang") String lang
    );


    /**
     * The path begins with a capital R exactly as written, and Retrofit sends it unchanged.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("Resource/main_images")
    Call<ImageResourcesModel> getHomeImages(
            @Query("lang") String lang
    );


    /**
     * The three limits are Strings, so any of them can be left out by passing null; callers format
     * the numbers themselves.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("Resource/home_screen_data")
    Call<HomeScreenResponseModel> getHomeScreenData(
            @Query("lang") String lang,
            @Query("brand_limit") String brand_limit,
            @Query("brand_src") String brand_src,
            @Query("news_limit") String news_limit
    );


    /**
     * One form field, adv, with the reply converted into ImagesResponseModel.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @FormUrlEncoded
    @POST("car/ad_images")
    Call<ImagesResponseModel> getImages(
            @Field("adv") String adv
    );


    /**
     * Single-lang lookup for the insurance type dropdown.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("financialrequest/insurance_types")
    Call<SpinnerResponseModel> getInsType(
            @Query("lang") String lang
    );


    /**
     * Shares InsuranceResponseModel with getInsurancePartners and getInsuranceSlider; only the
     * path differs.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("financialrequest/insurance_offers")
    Call<InsuranceResponseModel> getInsuranceOffers(
            @Query("lang") String lang
    );


    /**
     * Same reply type and argument as getInsuranceOffers, on the partners path.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("financialrequest/insurance_partners")
    Call<InsuranceResponseModel> getInsurancePartners(
            @Query("lang") String lang
    );


    /**
     * Same reply type and argument as getInsuranceOffers, on the slider path.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("financialrequest/insurance_slider")
    Call<InsuranceResponseModel> getInsuranceSlider(
            @Query("lang") String lang
    );


    /**
     * A GET carrying id, uid and like in the query string; uid and like are ints and always
     * present.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/media_like")
    Call<GeneralResponse> getLike(
            @Query("id") String id,
            @Query("uid") int uid,
            @Query("like") int like
    );


    /**
     * Single-lang lookup on financialrequest/make.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("financialrequest/make")
    Call<SpinnerResponseModel> getMake(
            @Query("lang") String lang
    );


    /**
     * One of two getModels overloads; Java picks this one when the call passes four ints after
     * lang, and it targets car/models.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/models")
    Call<BrandCarModelResponse> getModels(
            @Query("lang") String lang,
            @Query("bid") int bid,
            @Query("car_type") int car_type,
            @Query("city_id") int city_id,
            @Query("user_type") int user_type
    );


    /**
     * The second getModels overload, chosen for (String, String) arguments; it targets
     * financialrequest/models and returns the dropdown model.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("financialrequest/models")
    Call<SpinnerResponseModel> getModels(
            @Query("lang") String lang,
            @Query("bid") String bid
    );


    /**
     * Single-lang lookup for the income dropdown.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("financialrequest/monthly_income")
    Call<SpinnerResponseModel> getMonthlyIncome(
            @Query("lang") String lang
    );


    /**
     * filter is an int form field, so every call sends one, even when it is 0.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @FormUrlEncoded
    @POST("car/my_ads")
    Call<SingleNewCarResponse> getMyAds(
            @Field("uid") String uid,
            @Field("lang") String lang,
            @Field("limit_start") int limitStart,
            @Field("limit_end") int limitEnd,
            @Field("filter") int filter
    );


    /**
     * Posts only uid and returns MyAdsStats.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @FormUrlEncoded
    @POST("car/my_ads_stats")
    Call<MyAdsStats> getMyAdsStats(
            @Field("uid") String uid
    );


    /**
     * Posts to car/my_alerts without any src field; getMyAlertsNotified uses the same path with
     * src added.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @FormUrlEncoded
    @POST("car/my_alerts")
    Call<SingleNewCarResponse> getMyAlerts(
            @Field("uid") String uid,
            @Field("lang") String lang,
            @Field("limit_start") int limitStart,
            @Field("limit_end") int limitEnd
    );


    /**
     * Same endpoint and fields as getMyAlerts plus an int src, which is always sent, so the two
     * calls differ only by the presence of src.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @FormUrlEncoded
    @POST("car/my_alerts")
    Call<SingleNewCarResponse> getMyAlertsNotified(
            @Field("uid") String uid,
            @Field("lang") String lang,
            @Field("limit_start") int limitStart,
            @Field("limit_end") int limitEnd,
            @Field("src") int src
    );


    /**
     * Four form fields, two of them paging ints that are always sent.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @FormUrlEncoded
    @POST("car/my_cars")
    Call<SingleNewCarResponse> getMyCars(
            @Field("uid") String uid,
            @Field("lang") String lang,
            @Field("limit_start") int limitStart,
            @Field("limit_end") int limitEnd
    );


    /**
     * A GET, so all six values ride in the query string; from and product_id are ints and always
     * sent.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("user/enquired_cars")
    Call<SingleNewCarResponse> getMyEnquiredCars(
            @Query("uid") String uid,
            @Query("lang") String lang,
            @Query("limit_start") int limitStart,
            @Query("limit_end") int limitEnd,
            @Query("from") int from,
            @Query("product_id") int product_id
    );


    /**
     * Posts uid alone and returns the UserResponse model.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @FormUrlEncoded
    @POST("user/my_info")
    Call<UserResponse> getMyInfo(
            @Field("uid") String uid
    );


    /**
     * Single-lang lookup for the nationality dropdown.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("financialrequest/nationalities")
    Call<SpinnerResponseModel> getNationalities(
            @Query("lang") String lang
    );


    /**
     * dealers_id is the only String filter besides lang, so it alone can be dropped; the other six
     * ints are always sent.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/brand_cars")
    Call<BrandCarModelResponse> getNewBrandedCars(
            @Query("lang") String lang,
            @Query("bid") int bid,
            @Query("limit_start") int limitStart,
            @Query("limit_end") int limitEnd,
            @Query("car_type") int car_type,
            @Query("city_id") int city_id,
            @Query("dealers_id") String dealers_id,
            @Query("user_type") int user_type
    );


    /**
     * The Java parameter uId is sent under the wire name uid; both ints always appear.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/newcar")
    Call<SingleNewCarResponse> getNewCar(
            @Query("lang") String lang,
            @Query("id") int id,
            @Query("uid") int uId
    );


    /**
     * lang comes first, then each map entry as its own query parameter. A null map or null value
     * throws IllegalArgumentException, while an empty map sends lang only.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/brands")
    Call<NewsBrandResponse> getNewCarBrands(
            @Query("lang") String lang,
            @QueryMap Map<String, String> filterArray
    );


    /**
     * car_type precedes lang in the query string, following parameter order.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/prices")
    Call<PriceCarResponse> getNewCarPrices(
            @Query("car_type") int car_type,
            @Query("lang") String lang
    );


    /**
     * built_year is a String and omitted when null; the other five numeric filters are ints and
     * always sent.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/dealers_brand_cars")
    Call<BrandCarModelResponse> getNewDealerBrandedCars(
            @Query("lang") String lang,
            @Query("bid") int bid,
            @Query("limit_start") int limitStart,
            @Query("limit_end") int limitEnd,
            @Query("car_type") int car_type,
            @Query("built_year") String built_year,
            @Query("mid") int mid,
            @Query("user_id") int user_id
    );


    /**
     * Like getNewDealerBrandedCars plus start_price and end_price ints; built_year is the only
     * numeric filter that can be omitted.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/dealers_priced_cars")
    Call<BrandCarModelResponse> getNewDealerPricedCars(
            @Query("lang") String lang,
            @Query("start_price") int start_price,
            @Query("end_price") int end_price,
            @Query("limit_start") int limitStart,
            @Query("limit_end") int limitEnd,
            @Query("car_type") int car_type,
            @Query("built_year") String built_year,
            @Query("bid") int bid,
            @Query("mid") int mid,
            @Query("user_id") int user_id
    );


    /**
     * Price bounds are ints: 50000 and 100000 add start_price=50000&end_price=100000 to the query
     * string, along with the other four ints.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/priced_cars")
    Call<BrandCarModelResponse> getNewPricedCars(
            @Query("lang") String lang,
            @Query("start_price") int start_price,
            @Query("end_price") int end_price,
            @Query("limit_start") int limitStart,
            @Query("limit_end") int limitEnd,
            @Query("car_type") int car_type,
            @Query("user_type") int user_type
    );


    /**
     * Three path segments are filled in order: en, 0 and 10 yield news/all_news/en/0/10.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("news/all_news/{lang}/{lim_start}/{lim_end}")
    Call<NewsResponse> getNews(
            @Path("lang") String lang,
            @Path("lim_start") int lim_start,
            @Path("lim_end") int lim_end
    );


    /**
     * Single-lang lookup returned as NewsBrandResponse.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("news/brands")
    Call<NewsBrandResponse> getNewsBrands(
            @Query("lang") String lang
    );


    /**
     * Single-lang lookup returned as NewsCatResponse.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("news/categories")
    Call<NewsCatResponse> getNewsCat(
            @Query("lang") String lang
    );


    /**
     * No lang parameter is sent; id selects the article and the two ints page through its
     * comments.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("news/comments")
    Call<NewsCommentsResponse> getNewsComments(
            @Query("id") String id,
            @Query("limit_start") int limit_start,
            @Query("limit_end") int limit_end
    );


    /**
     * offer_id and offer_type are ints and always sent, and the reply is OfferResponse.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/offer")
    Call<OfferResponse> getOffer(
            @Query("lang") String lang,
            @Query("offer_id") int offerId,
            @Query("offer_type") int offerType
    );


    /**
     * Both values fill the path: en and 3 yield car/offers/en/3.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/offers/{lang}/{lim}")
    Call<OfferResponse> getOffers(
            @Path("lang") String lang,
            @Path("lim") int lim
    );


    /**
     * source and lang are optional Strings; the two paging ints are always sent.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/offers_cities")
    Call<BrandCitiesResponseModel> getOffersCities(
            @Query("source") String source,
            @Query("lang") String lang,
            @Query("limit_start") int limitStart,
            @Query("limit_end") int limitEnd
    );


    /**
     * Eleven query parameters, mostly Strings that drop out when null; limit_start, limit_end and
     * city_id are ints and always present.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/car_all_offers")
    Call<FinanceOfferUpdateModelResponse> getOffersForSpecificCar(
            @Query("dealer_id") String dealerId,
            @Query("bid") String bid,
            @Query("mid") String mid,
            @Query("year") String year,
            @Query("lang") String lang,
            @Query("limit_start") int limitStart,
            @Query("limit_end") int limitEnd,
            @Query("city_id") int cityId,
            @Query("product_type") String product_type,
            @Query("user_type") String user_type,
            @Query("product_id") String productId
    );


    /**
     * city_id is sent first in the query string; the two limits and city_id are the only values
     * that cannot be omitted.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/single_company_offers")
    Call<FinanceOfferUpdateModelResponse> getOffersFromSpecificDealer(
            @Query("city_id") int city_id,
            @Query("source") String source,
            @Query("dealer_id") String dealer_id,
            @Query("bid") String bid,
            @Query("offer_type") String offer_type,
            @Query("lang") String lang,
            @Query("limit_start") int limit_start,
            @Query("limit_end") int limit_end
    );


    /**
     * Single-lang lookup for plate types.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("financialrequest/plate_type")
    Call<SpinnerResponseModel> getPlateType(
            @Query("lang") String lang
    );


    /**
     * All four values are Strings, so an unset bid, mid or built_year can be passed as null to
     * leave it out of the query.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/product")
    Call<SpinnerResponseModel> getProduct(
            @Query("lang") String lang,
            @Query("bid") String bid,
            @Query("mid") String mid,
            @Query("built_year") String built_year
    );


    /**
     * Single-lang lookup on car/product_brands.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/product_brands")
    Call<SpinnerResponseModel> getProductBrands(
            @Query("lang") String lang
    );


    /**
     * Takes lang and bid, both optional Strings.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/product_models")
    Call<SpinnerResponseModel> getProductModels(
            @Query("lang") String lang,
            @Query("bid") String bid
    );


    /**
     * Sends mid before bid and no lang parameter at all.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/product_years")
    Call<SpinnerResponseModel> getProductYear(
            @Query("mid") String mid,
            @Query("bid") String bid
    );


    /**
     * Only two path segments vary, and the last is fixed at 10: lang 1 with lim 20 yields
     * news/all_news/1/20/10. getNews, by contrast, takes both limits.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("news/all_news/{lang}/{lim}/10")
    Call<NewsResponse> getRangedNews(
            @Path("lang") int lang,
            @Path("lim") int lim
    );


    /**
     * Four optional String query parameters: id, cid, bid and lang.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("news/related")
    Call<NewsResponse> getRelatedNews(
            @Query("id") String id,
            @Query("cid") String cid,
            @Query("bid") String bid,
            @Query("lang") String lang
    );


    /**
     * Takes lang, bid and cid as optional Strings and returns CarVideoResponse.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/videos_related")
    Call<CarVideoResponse> getRelatedVideo(
            @Query("lang") String lang,
            @Query("bid") String bid,
            @Query("cid") String cid
    );


    /**
     * A form POST with uid, lang and two paging ints, returning SavedSearchesResponseModel.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @FormUrlEncoded
    @POST("user/saved_searches")
    Call<SavedSearchesResponseModel> getSavedSearches(
            @Field("uid") String uid,
            @Field("lang") String lang,
            @Field("limit_start") int limitStart,
            @Field("limit_end") int limitEnd
    );


    /**
     * Six String query parameters, each omitted when null, so the server receives only the filters
     * the caller set.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("financialrequest/search_bodystyles")
    Call<SpinnerResponseModel> getSearchBodyTypes(
            @Query("lang") String lang,
            @Query("car_type") String car_type,
            @Query("user_type") String user_type,
            @Query("bid") String bid,
            @Query("mid") String mid,
            @Query("city_id") String city_id
    );


    /**
     * Same pattern as getSearchBodyTypes with id in place of city_id.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("financialrequest/search_cities")
    Call<SpinnerResponseModel> getSearchCities(
            @Query("lang") String lang,
            @Query("id") String id,
            @Query("car_type") String car_type,
            @Query("user_type") String user_type,
            @Query("bid") String bid,
            @Query("mid") String mid
    );


    /**
     * Three optional String filters on financialrequest/search_make.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("financialrequest/search_make")
    Call<SpinnerResponseModel> getSearchMake(
            @Query("lang") String lang,
            @Query("car_type") String car_type,
            @Query("user_type") String user_type
    );


    /**
     * Adds bid to the getSearchMake filters.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("financialrequest/search_model")
    Call<SpinnerResponseModel> getSearchModels(
            @Query("lang") String lang,
            @Query("bid") String bid,
            @Query("car_type") String car_type,
            @Query("user_type") String user_type
    );


    /**
     * Single-lang lookup for seating capacity.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("financialrequest/seat_capacity")
    Call<SpinnerResponseModel> getSeatingCapacity(
            @Query("lang") String lang
    );

    /**
     * Takes only lang, and the count is read through GeneralResponse.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/showroom_cars_count")
    Call<GeneralResponse> getShowroomCount(
            @Query("lang") String lang
    );


    /**
     * The Java parameter bod_type is sent as body_type; all seven values are Strings and optional.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/similar_cars")
    Call<SingleNewCarResponse> getSimilarCars(
            @Query("lang") String lang,
            @Query("mid") String mid,
            @Query("body_type") String bod_type,
            @Query("type") String type,
            @Query("user_id") String user_id,
            @Query("user_type") String user_type,
            @Query("pid") String pid
    );


    /**
     * The endpoint is car/compare; id is an int and always sent.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/compare")
    Call<SingleNewCarResponse> getSingleCar(
            @Query("lang") String lang,
            @Query("id") int id
    );


    /**
     * Takes lang and id, both optional Strings, and returns SingleNewsResponse.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("news/get")
    Call<SingleNewsResponse> getSingleNews(
            @Query("lang") String lang,
            @Query("id") String id
    );


    /**
     * Same shape as getHomeImages, on the slider_images path.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("Resource/slider_images")
    Call<ImageResourcesModel> getSliderImages(
            @Query("lang") String lang
    );


    /**
     * Eight String form fields; any null value is left out of the body.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @FormUrlEncoded
    @POST("user/social_user")
    Call<UserResponse> getSocialUsers(
            @Field("email") String email,
            @Field("social_id") String social_id,
            @Field("lname") String lname,
            @Field("fname") String fname,
            @Field("gender") String gender,
            @Field("platform") String platform,
            @Field("social_tok") String social_tok,
            @Field("tok_exp") String tok_exp
    );


    /**
     * Four String query parameters; the Java name id is sent as user_id.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("dealer/user_brands")
    Call<SpinnerResponseModel> getUserBrandsSell(
            @Query("user_id") String id,
            @Query("lang") String lang,
            @Query("type") String type,
            @Query("src") String src
    );


    /**
     * Takes only lang and returns CarsCountResponse.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/users_cars_count")
    Call<CarsCountResponse> getUserCarsCount(
            @Query("lang") String lang
    );


    /**
     * cid is sent before lang; both are optional.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("user/cities")
    Call<SpinnerResponseModel> getUserCities(
            @Query("cid") String cid,
            @Query("lang") String lang
    );


    /**
     * Extends getUserBrandsSell with brand_id, sent from the Java parameter brandId.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("dealer/user_models")
    Call<SpinnerResponseModel> getUserModelsSell(
            @Query("user_id") String id,
            @Query("lang") String lang,
            @Query("type") String type,
            @Query("brand_id") String brandId,
            @Query("src") String src
    );


    /**
     * A form POST carrying pid and uid, returning SingleNewCarResponse.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @FormUrlEncoded
    @POST("user/user_car")
    Call<SingleNewCarResponse> getUserProduct(
            @Field("pid") String pid,
            @Field("uid") String uid
    );


    /**
     * Four optional String form fields, returning TextStatsResponse.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @FormUrlEncoded
    @POST("dealer/user_stats_text")
    Call<TextStatsResponse> getUserStatsText(
            @Field("user_id") String user_id,
            @Field("user_type") String user_type,
            @Field("fin_com_id") String fin_com_id,
            @Field("lang") String lang
    );


    /**
     * Extends getUserModelsSell with model_id, sent from modelId.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("dealer/user_years")
    Call<SpinnerResponseModel> getUserYearsSell(
            @Query("user_id") String id,
            @Query("lang") String lang,
            @Query("type") String type,
            @Query("brand_id") String brandId,
            @Query("model_id") String modelId,
            @Query("src") String src
    );


    /**
     * email and password travel as form fields in the POST body, so they never appear in the URL.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @FormUrlEncoded
    @POST("user/get_user")
    Call<UserResponse> getUsers(
            @Field("email") String email,
            @Field("password") String password
    );


    /**
     * Single-lang lookup on financialrequest/vehicle_use_type.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("financialrequest/vehicle_use_type")
    Call<SpinnerResponseModel> getVehTypes(
            @Query("lang") String lang
    );


    /**
     * Takes lang and id and returns CarVideoResponse.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/video")
    Call<CarVideoResponse> getVideo(
            @Query("lang") String lang,
            @Query("id") String id
    );


    /**
     * Same shape as getNewsComments on the car/video_comments path, and it also returns
     * NewsCommentsResponse.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/video_comments")
    Call<NewsCommentsResponse> getVideoComments(
            @Query("id") String id,
            @Query("limit_start") int limit_start,
            @Query("limit_end") int limit_end
    );


    /**
     * Single-lang lookup returned as NewsBrandResponse.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/video_brands")
    Call<NewsBrandResponse> getVideosBrands(
            @Query("lang") String lang
    );


    /**
     * Single-lang lookup returned as NewsCatResponse.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/video_categories")
    Call<NewsCatResponse> getVideosCat(
            @Query("lang") String lang
    );


    /**
     * Single-lang lookup for work sectors.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("financialrequest/work_sectors")
    Call<SpinnerResponseModel> getWorkSectors(
            @Query("lang") String lang
    );


    /**
     * Five int query parameters after lang, all always sent, with mid last.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/years")
    Call<BrandCarModelResponse> getYears(
            @Query("lang") String lang,
            @Query("bid") int bid,
            @Query("car_type") int car_type,
            @Query("city_id") int city_id,
            @Query("user_type") int user_type,
            @Query("mid") int mid
    );

    /**
     * sold is a String form field, so the caller chooses its textual value.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @FormUrlEncoded
    @POST("car/mark_sold")
    Call<GeneralResponse> markSold(
            @Field("product_id") String product_id,
            @Field("sold") String sold
    );


    /**
     * The nineteen named fields come first, then each map entry as another form field. A null map
     * or null value throws IllegalArgumentException, and a map key equal to a named field sends
     * that name twice.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @FormUrlEncoded
    @POST("car/sell")
    Call<GeneralResponse> postAdd(
            @Field("grade") String grade,
            @Field("trim_en") String trim_en,
            @Field("trim_ar") String trim_ar,
            @Field("price") String price,
            @Field("kilometers") String kilometers,
            @Field("exterior_color") String exterior_color,
            @Field("interior_color") String interior_color,
            @Field("transmission") String transmission,
            @Field("fuel_type") String fuel_type,
            @Field("product_condition") String product_condition,
            @Field("bid") String bid,
            @Field("mid") String mid,
            @Field("city") String city,
            @Field("year") String year,
            @Field("user_type") String user_type,
            @Field("uid") String uid,
            @Field("score") String score,
            @Field("adv") String adv,
            @Field("source") String source,
            @FieldMap Map<String, String> flavures
    );


    /**
     * Four String form fields plus an int uid that is always sent.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @FormUrlEncoded
    @POST("news/post_comment")
    Call<CommentResponse> postComment(
            @Field("id") String id,
            @Field("comment") String comment,
            @Field("name") String name,
            @Field("email") String email,
            @Field("uid") int uid
    );


    /**
     * Same field set as postComment but posted to car/post_video_comment.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @FormUrlEncoded
    @POST("car/post_video_comment")
    Call<CommentResponse> postVideoComments(
            @Field("id") String id,
            @Field("comment") String comment,
            @Field("name") String name,
            @Field("email") String email,
            @Field("uid") int uid
    );


    /**
     * pid and uid are ints and always sent; email is dropped when null.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @FormUrlEncoded
    @POST("car/alert")
    Call<GeneralResponse> priceAlert(
            @Field("pid") int pid,
            @Field("uid") int uid,
            @Field("email") String email
    );


    /**
     * offer_id is an int and always sent; rating, offer_type, uid and device_id are Strings and
     * optional.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @FormUrlEncoded
    @POST("car/rate_offer")
    Call<GeneralResponse> rateOffer(
            @Field("offer_id") int offerId,
            @Field("rating") String rating,
            @Field("offer_type") String offer_type,
            @Field("uid") String uid,
            @Field("device_id") String device_id
    );


    /**
     * Thirteen String form fields in positional order; a null value, such as whatsapp, is simply
     * left out of the body.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @FormUrlEncoded
    @POST("user/create_user")
    Call<UserResponse> registerUser(
            @Field("show_mobile") String show_mobile,
            @Field("email") String email,
            @Field("password") String password,
            @Field("fname") String fname,
            @Field("lname") String lname,
            @Field("phone") String phone,
            @Field("gender") String gender,
            @Field("accept") String accept,
            @Field("newsletter") String newsletter,
            @Field("city") String city,
            @Field("usertype") String usertype,
            @Field("lang") String lang,
            @Field("whatsapp") String whatsapp
    );


    /**
     * A GET, so uid and msg_id ride in the URL query string.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("user/remove_enquiry")
    Call<GeneralResponse> removeEnquiry(
            @Query("uid") String uid,
            @Query("msg_id") String msg_id
    );


    /**
     * Four String form fields identifying the ad, the user and which image to drop.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @FormUrlEncoded
    @POST("car/remove_car_image")
    Call<GeneralResponse> removeImages(
            @Field("adv") String adv,
            @Field("uid") String uid,
            @Field("image_type") String image_type,
            @Field("previous_image") String previous_image
    );

    /**
     * One of four removal calls with identical uid and pid fields; only the path separates them,
     * so the method chosen decides what gets removed.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @FormUrlEncoded
    @POST("car/remove_my_ad")
    Call<GeneralResponse> removeMyAd(
            @Field("uid") String uid,
            @Field("pid") String pid
    );


    /**
     * Same fields as removeMyAd, posted to car/remove_saved_alerts.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @FormUrlEncoded
    @POST("car/remove_saved_alerts")
    Call<GeneralResponse> removeMyAlert(
            @Field("uid") String uid,
            @Field("pid") String pid
    );


    /**
     * Same fields as removeMyAd, posted to car/remove_saved_car.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @FormUrlEncoded
    @POST("car/remove_saved_car")
    Call<GeneralResponse> removeMyCar(
            @Field("uid") String uid,
            @Field("pid") String pid
    );


    /**
     * Same fields as removeMyAd, posted to car/remove_enquired_car.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @FormUrlEncoded
    @POST("car/remove_enquired_car")
    Call<GeneralResponse> removeMyEnquiredCar(
            @Field("uid") String uid,
            @Field("pid") String pid
    );


    /**
     * A GET carrying uid and id in the query string.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("user/remove_search")
    Call<GeneralResponse> removeSearch(
            @Query("uid") String uid,
            @Query("id") String id
    );

    /**
     * The reply text travels in the URL query string, and Retrofit URL-encodes it.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("user/enquiry_reply")
    Call<GeneralResponse> replyEnquiry(
            @Query("uid") String uid,
            @Query("msg_id") String msg_id,
            @Query("reply") String reply,
            @Query("lang") String lang
    );

    /**
     * Like createTicket, this returns Call<String>, so it needs a String-capable converter.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @FormUrlEncoded
    @POST("messagecenter/reply_in_thread")
    Call<String> replyTicket(
            @Field("user_id") String user_id,
            @Field("description") String description,
            @Field("message_center_id") String message_center_id
    );


    /**
     * Posts email and lang to user/reset.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @FormUrlEncoded
    @POST("user/reset")
    Call<GeneralResponse> restPassword(
            @Field("email") String email,
            @Field("lang") String lang
    );


    /**
     * All three fields are ints, so activate_notification is always explicit, with 0 being a real
     * value.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @FormUrlEncoded
    @POST("car/save")
    Call<GeneralResponse> saveCar(
            @Field("pid") int pid,
            @Field("uid") int uid,
            @Field("activate_notification") int activate_notification
    );


    /**
     * Sends search_type both as a single field and as repeated search_type[] entries from the
     * list. An empty or null list adds no search_type[] entries.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @FormUrlEncoded
    @POST("car/save_search_listing")
    Call<GeneralResponse> saveMyFiltersSearches(
            @Field("uid") int uid,
            @Field("brand_id") String brand_id,
            @Field("model_id") String model_id,
            @Field("city_id") String city_id,
            @Field("start_price") String start_price,
            @Field("end_price") String end_price,
            @Field("mileage_start") String mileage_start,
            @Field("mileage_end") String mileage_end,
            @Field("body_style") String body_style,
            @Field("search_type") String search_type,
            @Field("exterior_color") String exterior_color,
            @Field("fuel_type") String fuel_type,
            @Field("transmission") String transmission,
            @Field("interior_color") String interior_color,
            @Field("model_year") String model_year,
            @Field("engine_size") String engine_size,
            @Field("search_type[]") List<String> searchTypeArray,
            @Field("seller_type") String seller
    );


    /**
     * Same endpoint as saveMyFiltersSearches, but most filters are Lists, each expanded to
     * repeated name[] fields in list order: a brandIdList of ["3","7"] sends brand_id[]=3 and
     * brand_id[]=7.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @FormUrlEncoded
    @POST("car/save_search_listing")
    Call<GeneralResponse> saveMySearches(
            @Field("activate_notification") int activateNotification,
            @Field("uid") int uid,
            @Field("brand_id[]") List<String> brandIdList,
            @Field("model_id[]") List<String> modelIdList,
            @Field("city_id[]") List<String> cityIdList,
            @Field("price[]") List<String> priceList,
            @Field("mileage[]") List<String> mileageList,
            @Field("body_style[]") List<String> bodyStyleList,
            @Field("premium") String premium,
            @Field("warranty_mark") String warrantyMark,
            @Field("verified_mark") String verifiedMark,
            @Field("search_type") String searchType,
            @Field("model_year[]") List<String> modelYearList,
            @Field("seller_type") String carType,
            @Field("exterior_color[]") List<String> exColor,
            @Field("interior_color[]") List<String> intColor,
            @Field("fuel_type[]") List<String> fuelType,
            @Field("transmission[]") List<String> transmission,
            @Field("engine_size[]") List<String> engineSize
    );


    /**
     * The city, body_style and search_type lists expand to repeated [] parameters, while the other
     * filters are single Strings dropped when null; the two limits are always sent.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/search")
    Call<SingleNewCarResponse> searchCars(
            @Query("lang") String lang,
            @Query("bid") String brand_id,
            @Query("mid") String model,
            @Query("city[]") List<String> cityArray,
            @Query("starting_price") String start_price,
            @Query("ending_price") String end_price,
            @Query("starting_mileage") String starting_mileage,
            @Query("ending_mileage") String ending_mileage,
            @Query("body_style[]") List<String> body_style,
            @Query("premium") String premium,
            @Query("warranty") String warranty,
            @Query("verified") String verified,
            @Query("limit_start") int limit_start,
            @Query("limit_end") int limitEnd,
            @Query("search_type[]") List<String> searchTypeArray,
            @Query("model_year") String model_year,
            @Query("uid") String uid,
            @Query("user_type") String user_type
    );

    /**
     * Same query parameters as searchCars without uid, on car/search_count, and the count is read
     * through GeneralResponse.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/search_count")
    Call<GeneralResponse> searchCarsCount(
            @Query("lang") String lang,
            @Query("bid") String brand_id,
            @Query("mid") String model,
            @Query("city[]") List<String> cityArray,
            @Query("starting_price") String start_price,
            @Query("ending_price") String end_price,
            @Query("starting_mileage") String starting_mileage,
            @Query("ending_mileage") String ending_mileage,
            @Query("body_style[]") List<String> body_style,
            @Query("premium") String premium,
            @Query("warranty") String warranty,
            @Query("verified") String verified,
            @Query("limit_start") int limit_start,
            @Query("limit_end") int limitEnd,
            @Query("search_type[]") List<String> searchTypeArray,
            @Query("model_year") String model_year,
            @Query("user_type") String user_type
    );


    /**
     * Shares the car/search endpoint with searchCars; it drops premium, warranty and verified and
     * adds colour, fuel, transmission, engine size and dealers_id filters.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/search")
    Call<SingleNewCarResponse> searchCarsFiltered(
            @Query("lang") String lang,
            @Query("bid") String brand_id,
            @Query("mid") String model,
            @Query("city[]") List<String> cityArray,
            @Query("starting_price") String start_price,
            @Query("ending_price") String end_price,
            @Query("starting_mileage") String starting_mileage,
            @Query("ending_mileage") String ending_mileage,
            @Query("body_style[]") List<String> body_style,
            @Query("limit_start") int limit_start,
            @Query("limit_end") int limitEnd,
            @Query("exterior_color") String exterior_color,
            @Query("fuel_type") String fuel_type,
            @Query("transmission") String transmission,
            @Query("interior_color") String interior_color,
            @Query("model_year") String model_year,
            @Query("engine_size") String engine_size,
            @Query("search_type[]") List<String> searchTypeArray,
            @Query("uid") String uid,
            @Query("dealers_id") String dealers_id,
            @Query("user_type") String user_type
    );

    /**
     * Sends search_type both as a single parameter and as repeated search_type[] entries; the
     * single one disappears when null, the repeated ones when the list is empty or null.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/search_count")
    Call<GeneralResponse> searchCarsFilteredCount(
            @Query("lang") String lang,
            @Query("bid") String brand_id,
            @Query("mid") String model,
            @Query("city[]") List<String> cityArray,
            @Query("starting_price") String start_price,
            @Query("ending_price") String end_price,
            @Query("starting_mileage") String starting_mileage,
            @Query("ending_mileage") String ending_mileage,
            @Query("body_style[]") List<String> body_style,
            @Query("limit_start") int limit_start,
            @Query("limit_end") int limitEnd,
            @Query("search_type") String search_type,
            @Query("exterior_color") String exterior_color,
            @Query("fuel_type") String fuel_type,
            @Query("transmission") String transmission,
            @Query("interior_color") String interior_color,
            @Query("model_year") String model_year,
            @Query("engine_size") String engine_size,
            @Query("search_type[]") List<String> searchTypeArray,
            @Query("dealers_id") String dealers_id,
            @Query("user_type") String user_type
    );


    /**
     * Nearly every filter is a List sent as repeated [] parameters. s_order is an int and always
     * sent, unlike every other ordering-free filter.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/search_grid")
    Call<SingleNewCarResponse> searchGridCars(
            @Query("lang") String lang,
            @Query("bid[]") List<String> bid,
            @Query("mid[]") List<String> mid,
            @Query("city[]") List<String> city,
            @Query("starting_price") String start_price,
            @Query("ending_price") String end_price,
            @Query("starting_mileage") String starting_mileage,
            @Query("ending_mileage") String ending_mileage,
            @Query("body_style[]") List<String> body_style,
            @Query("limit_start") int limit_start,
            @Query("limit_end") int limitEnd,
            @Query("exterior_color[]") List<String> exterior_color,
            @Query("fuel_type[]") List<String> fuel_type,
            @Query("transmission[]") List<String> transmission,
            @Query("interior_color[]") List<String> interior_color,
            @Query("model_year[]") List<String> model_year,
            @Query("engine_size[]") List<String> engine_size,
            @Query("search_type") String search_type,
            @Query("uid") String uId,
            @Query("dealers_id") String dealers_id,
            @Query("user_type") String user_type,
            @Query("price[]") List<String> price_range,
            @Query("kilometers[]") List<String> kilometers,
            @Query("s_order") int s_order
    );

    /**
     * Mirrors searchGridCars on search_grid_count without s_order, so the count sees the same
     * filters but no ordering parameter.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/search_grid_count")
    Call<GeneralResponse> searchGridCarsCount(
            @Query("lang") String lang,
            @Query("bid[]") List<String> bid,
            @Query("mid[]") List<String> mid,
            @Query("city[]") List<String> city,
            @Query("starting_price") String start_price,
            @Query("ending_price") String end_price,
            @Query("starting_mileage") String starting_mileage,
            @Query("ending_mileage") String ending_mileage,
            @Query("body_style[]") List<String> body_style,
            @Query("limit_start") int limit_start,
            @Query("limit_end") int limitEnd,
            @Query("exterior_color[]") List<String> exterior_color,
            @Query("fuel_type[]") List<String> fuel_type,
            @Query("transmission[]") List<String> transmission,
            @Query("interior_color[]") List<String> interior_color,
            @Query("model_year[]") List<String> model_year,
            @Query("engine_size[]") List<String> engine_size,
            @Query("search_type") String search_type,
            @Query("uid") String uId,
            @Query("dealers_id") String dealers_id,
            @Query("user_type") String user_type,
            @Query("price[]") List<String> price_range,
            @Query("kilometers[]") List<String> kilometers
    );


    /**
     * The map is the whole query: an empty map calls news/search with no query string, and a null
     * map or null value throws IllegalArgumentException.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("news/search")
    Call<NewsResponse> searchNews(
            @QueryMap Map<String, String> filterArray
    );

    /**
     * Same map-only contract as searchNews, on car/search_videos.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/search_videos")
    Call<CarVideoResponse> searchVideos(
            @QueryMap Map<String, String> filterArray
    );


    /**
     * Wire names come from the annotations, so productId is sent as pid and recieverId as
     * reciever_id. Seven int fields are always present; msg alone is dropped when null.
     */
    @FormUrlEncoded
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @POST("dealer/send_chat_message")
    Call<MessagesResponse> sendChatMessage(
            @Field("pid") int productId,
            @Field("reciever_id") int recieverId,
            @Field("sender_id") int senderId,
            @Field("msg") String message,
            @Field("seller") int seller,
            @Field("channel_id") int channel_id,
            @Field("source") int source,
            @Field("user_source") int userSource
    );


    /**
     * The file part's annotation has no name because a MultipartBody.Part carries its own
     * form-data name and filename. The four RequestBody parts are named by their annotations, and
     * a null part is skipped.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @Multipart
    @POST("car/upload_photos")
    Call<GeneralResponse> sendFile(
            @Part MultipartBody.Part file,
            @Part("uid") RequestBody uid,
            @Part("user_type") RequestBody userType,
            @Part("image_type") RequestBody imageType,
            @Part("adv") RequestBody adv
    );


    /**
     * Same parts as sendFile plus previous_image, posted to car/upload_photos_new.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @Multipart
    @POST("car/upload_photos_new")
    Call<GeneralResponse> sendFileNew(
            @Part MultipartBody.Part file,
            @Part("uid") RequestBody uid,
            @Part("user_type") RequestBody userType,
            @Part("image_type") RequestBody imageType,
            @Part("adv") RequestBody adv,
            @Part("previous_image") RequestBody previous_image
    );


    /**
     * A multipart upload with the file part and only uid and adv as text parts.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @Multipart
    @POST("car/ad_optional")
    Call<GeneralResponse> sendWarrantyFile(
            @Part MultipartBody.Part file,
            @Part("uid") RequestBody uid,
            @Part("adv") RequestBody adv
    );


    /**
     * A GET whose count and score are ints, always present in the query string.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/image_count")
    Call<GeneralResponse> setImageCount(
            @Query("uid") String uid,
            @Query("adv") String adv,
            @Query("count") int count,
            @Query("score") int score
    );


    /**
     * verified is an int query parameter; 0 is still sent.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/verified")
    Call<GeneralResponse> setVerified(
            @Query("uid") String uid,
            @Query("adv") String adv,
            @Query("verified") int verified
    );


    /**
     * Sends only id in the query string.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/update_call_counter")
    Call<GeneralResponse> updateCallCounter(
            @Query("id") String id
    );


    /**
     * Three String form fields; feature carries the whole feature value as one field, not as a
     * list.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @FormUrlEncoded
    @POST("car/update_desc_features")
    Call<GeneralResponse> updateDescFeatures(
            @Field("adv") String adv,
            @Field("feature") String feature,
            @Field("user_type") String user_type
    );


    /**
     * Seven String form fields; any left null are omitted from the body.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @FormUrlEncoded
    @POST("car/update_basic_info_desc")
    Call<GeneralResponse> updateDescInfo(
            @Field("adv") String adv,
            @Field("bid") String bid,
            @Field("mid") String mid,
            @Field("city") String city,
            @Field("year") String year,
            @Field("prod_type") String prod_type,
            @Field("user_type") String user_type
    );


    /**
     * status is an int and always sent alongside id.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("user/update_enquiry_view")
    Call<GeneralResponse> updateEnquiryViewStatus(
            @Query("id") String id,
            @Query("status") int status
    );


    /**
     * Ten String form fields; a null value omits that field from the body.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @FormUrlEncoded
    @POST("user/edit_profile")
    Call<GeneralResponse> updateInfo(
            @Field("show_mobile") String show_mobile,
            @Field("uid") String uid,
            @Field("fname") String fname,
            @Field("lname") String lname,
            @Field("phone") String phone,
            @Field("dob") String dob,
            @Field("city") String city,
            @Field("newsletter") String newsletter,
            @Field("mobile_verified") String mobile_verified,
            @Field("whatsapp") String whatsapp
    );


    /**
     * record_id and status as String form fields.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @FormUrlEncoded
    @POST("car/updateSavedCarsForNotification")
    Call<GeneralResponse> updateSavedCarNotifications(
            @Field("record_id") String record_id,
            @Field("status") String status
    );


    /**
     * score is an int and always sent; uid, adv and user_type are optional Strings.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @GET("car/update_score")
    Call<GeneralResponse> updateScore(
            @Query("uid") String uid,
            @Query("adv") String adv,
            @Query("score") int score,
            @Query("user_type") String user_type
    );


    /**
     * Same two fields as updateSavedCarNotifications, posted to a different path.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @FormUrlEncoded
    @POST("car/updateSearchResultForNotification")
    Call<GeneralResponse> updateSearchNotification(
            @Field("record_id") String record_id,
            @Field("status") String status
    );


    /**
     * Like addToken but also sends previoustoken; each field is dropped when null.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @FormUrlEncoded
    @POST("user/update_token")
    Call<GeneralResponse> updateToken(
            @Field("token") String token,
            @Field("previoustoken") String previoustoken,
            @Field("lang") String lang,
            @Field("uid") String uid,
            @Field("app_type") String app_type
    );


    /**
     * Posts feature_id and user_id, and the result is read through GeneralResponse.
     */
    @Headers("MCA-API-KEY: YOUR_API_KEY")
    @FormUrlEncoded
    @POST("packagemanagment/verify_package_feature")
    Call<GeneralResponse> verifyUserPacakgeFeature(
            @Field("feature_id") String feature_id,
            @Field("user_id") String user_id
    );

}
