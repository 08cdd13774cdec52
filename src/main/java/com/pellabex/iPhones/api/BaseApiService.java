/*
 * Declares the app's HTTP endpoints as Retrofit calls, each mapped to one relative path; most send
 * their arguments as form-encoded POST fields under the server's own key names. Callers get back
 * an unexecuted Call and must enqueue or execute it; the fragments in this document enqueue it and
 * parse the ResponseBody as JSON with a status key. A null argument to an @Field parameter is left
 * out of the form body rather than sent as text.
 */
package com.pellabex.iPhones.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Every endpoint resolves against the base URL given to RetrofitClient. Each call returns a ResponseBody,
 * and callers read its body as a JSON string themselves.
 */
public interface BaseApiService {

    @FormUrlEncoded
    @POST("STASup/")
    Call<ResponseBody> HostupData(
            @Field("stanu1") String stanu1,
            @Field("stanm2") String stanm2,
            @Field("stapw3") String stapw3,
            @Field("starc4")  String starc4,
            @Field("stain5") String stain5,
            @Field("stavc6") String stavc6,
            @Field("staip7") String staip7);

    @FormUrlEncoded
    @POST("STALogin/")
    Call<ResponseBody> HostinData(
            @Field("stamo1") String stamo1,
            @Field("staps2") String staps2,
            @Field("stain3") String stain3);

    /**
     * Every parameter is a String, so the compiler cannot catch two arguments passed in the wrong
     * order; it is the same seven-slot shape as the STASup/ call but with different keys and a
     * different path.
     */
    @FormUrlEncoded
    @POST("STAData/")
    Call<ResponseBody> loginWithGoogle(
            @Field("stam1") String mobile,
            @Field("stau2") String name,
            @Field("stae3") String email,
            @Field("star4")  String referralCode,
            @Field("stai5")  String deviceId,
            @Field("stav6")  String versionCode,
            @Field("staip7") String deviceIp);

    /**
     * This call and the three after it all send user_id first; renaming the Java parameter uid
     * changes nothing in the request.
     */
    @FormUrlEncoded
    @POST("STACLKData/")
    Call<ResponseBody> HostCLKData(
            @Field("user_id") String uid,
            @Field("stacs2") String stacs2,
            @Field("stacws3") String stacws3,
            @Field("stanm4") String stanm4);

    @FormUrlEncoded
    @POST("STAIMPData/")
    Call<ResponseBody> HostIMPData(
            @Field("user_id") String uid,
            @Field("staims2") String staims2,
            @Field("staws3") String staws3,
            @Field("stanm4") String stanm4);

    @FormUrlEncoded
    @POST("STAINTData/")
    Call<ResponseBody> HostINTData(
            @Field("user_id") String uid,
            @Field("stains2") String stains2,
            @Field("staws3") String staws3,
            @Field("stapn4") String stapn4,
            @Field("stanm5") String stanm5);

    @FormUrlEncoded
    @POST("STAVDOData/")
    Call<ResponseBody> saveVideoData(
            @Field("user_id") String uid,
            @Field("stavs2") String videoStatus,
            @Field("staws3") String wifiStatus,
            @Field("stanm4") String taskName);

    @FormUrlEncoded
    @POST("menu/")
    Call<ResponseBody> menuRequest(
            @Field("user_id") String user_id,
            @Field("version_code") String version_code);

    @FormUrlEncoded
    @POST("getFaq/")
    Call<ResponseBody> getFAQDetails(
            @Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("getCharges/")
    Call<ResponseBody> balanceRequest(
            @Field("user_id") String user_id);

    /**
     * Posts to the same saveDomesticRequest/ path as saveDomesticRequest below, but sends nine
     * fields including account, currency and charge details; the server receives whichever field
     * set the caller chose.
     */
    @FormUrlEncoded
    @POST("saveDomesticRequest/")
    Call<ResponseBody> balanceTransferRequest(
            @Field("user_id") String user_id,
            @Field("name") String name,
            @Field("account_id") String account_id,
            @Field("amount") String amount,
            @Field("currency") String currency,
            @Field("point") String point,
            @Field("charge_amount") String charge_amount,
            @Field("charge") String charge,
            @Field("charge_type") String charge_type);

    @FormUrlEncoded
    @POST("getDomesticHistory/")
    Call<ResponseBody> balanceHistory(
            @Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("getClickConfigs/")
    Call<ResponseBody> getClickConfigs(
            @Field("user_id") String user_id,
            @Field("name") String name);

    @FormUrlEncoded
    @POST("getTaskData/")
    Call<ResponseBody> getTaskData(
            @Field("user_id") String uId);

    @FormUrlEncoded
    @POST("shareApp/")
    Call<ResponseBody> shareRequest(
            @Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("savePaytmRequest/")
    Call<ResponseBody> savePaytmRequest(
            @Field("user_id") String user_id,
            @Field("name") String name,
            @Field("point") String point);

    @FormUrlEncoded
    @POST("getTask/")
    Call<ResponseBody> getTask(
            @Field("user_id") String user_id,
            @Field("name") String name);

    /**
     * Shares its path with balanceTransferRequest; this variant sends only user_id, name, point
     * and amount.
     */
    @FormUrlEncoded
    @POST("saveDomesticRequest/")
    Call<ResponseBody> saveDomesticRequest(
            @Field("user_id") String user_id,
            @Field("name") String name,
            @Field("point") String point,
            @Field("amount") String amount);

    @FormUrlEncoded
    @POST("shareYoutube/")
    Call<ResponseBody> shareYoutube(
            @Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("shareTelegram/")
    Call<ResponseBody> shareTelegram(
            @Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("getTaskDataBydate/")
    Call<ResponseBody> getTaskDataBydate(
            @Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("getInsurancepolicy/")
    Call<ResponseBody> getInsurancepolicy(
            @Field("user_id") String uId);

    @FormUrlEncoded
    @POST("getnetworkinfo/")
    Call<ResponseBody> getNetworkInfo(
            @Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("getwalletinfo/")
    Call<ResponseBody> getWalletInfo(
            @Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("getScheduleList/")
    Call<ResponseBody> myCricketTeamList(
            @Field("user_id") String user_id);

    /**
     * Sends five fields, including a schedule id and team name; wifi_status goes out as whatever
     * string the caller passes.
     */
    @FormUrlEncoded
    @POST("saveIplTaskData/")
    Call<ResponseBody> saveIplTaskData(
            @Field("user_id") String user_id,
            @Field("schedule_id") String schedule_id,
            @Field("team_name") String team_name,
            @Field("point") String point,
            @Field("wifi_status") String wifi_status);

    @FormUrlEncoded
    @POST("getIplTaskHistory/")
    Call<ResponseBody> getIplTaskHistory(
            @Field("user_id") String uId
    );

    /**
     * Like saveSpinData and saveIplTaskData, this reports wifi_status as a field; it is the only
     * one here that also carries earn_amount.
     */
    @FormUrlEncoded
    @POST("saveImpressionData/")
    Call<ResponseBody> saveImpressionData(
            @Field("user_id") String uId,
            @Field("impression_status") String impression_status,
            @Field("wifi_status") String wifi_status,
            @Field("name") String name,
            @Field("earn_amount") String earn_amount
    );

    @FormUrlEncoded
    @POST("saveSpinData/")
    Call<ResponseBody> saveSpinData(
            @Field("user_id") String uId,
            @Field("spin_status") String spin_status,
            @Field("wifi_status") String wifi_status,
            @Field("name") String name
    );

    /**
     * Unlike most paths here, this one has no trailing slash, and Retrofit resolves it against the
     * base URL exactly as written.
     */
    @FormUrlEncoded
    @POST("getScratchCardList")
    Call<ResponseBody> getScratchCardList(
            @Field("user_id") String uId

    );

    @GET("getSpinPointList")
    Call<ResponseBody> getSpinPointList();

    /**
     * The amount is a plain string field, and Retrofit applies no numeric formatting, so the
     * caller's text goes out unchanged.
     */
    @FormUrlEncoded
    @POST("saveDailyScratchCard/")
    Call<ResponseBody> saveDailyScratchCard(
            @Field("user_id") String uId,
            @Field("amount") String amount
    );

    @FormUrlEncoded
    @POST("getGiftVoucherList/")
    Call<ResponseBody> getGiftVoucherList(
            @Field("user_id") String uId
    );

}
