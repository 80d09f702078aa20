/*
 * Sends a refreshed Firebase messaging token to the app's backend when a user is stored as logged
 * in. onTokenRefresh loads the saved user and the new token, then handleToken compares the token
 * with the one saved under "token" in default shared preferences. With nothing saved it calls
 * addToken; otherwise it calls updateToken when the token differs or the language flag is set.
 * Each request is asynchronous and, on an HTTP 200 reply, saves the sent token so the next refresh
 * compares against it.
 */
package com.torvaza.developer.motorcityarabia.Fcm;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.gson.Gson;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;
import com.torvaza.developer.motorcityarabia.Models.User;
import com.torvaza.developer.motorcityarabia.ResponseModels.GeneralResponse;

import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService
{
    private static final String TAG = "MyFirebaseInsIDService";
    SharedPreferences pref;
    User user;
    Call<GeneralResponse> updateToken,addToken;
    MotorCityArabiaGlobal global;
    /**
     * previousToken is filled from preferences in handleToken and sent alongside the new token in
     * update requests.
     */
    String previousToken = "",token = "";
    boolean langChanged = false;
    /**
     * Replaced by the stored user's ID before any request, since requests are made only when a
     * user string exists.
     */
    private String uid="-1";

    @Override
    public void onTokenRefresh()
    {
        pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        final Gson gson = new Gson();
        String user_string = pref.getString("LogedInUser","");
        global = (MotorCityArabiaGlobal) getApplicationContext();
        // Copies the global flag; clearing this field after a successful update leaves
        // MotorCityArabiaGlobal.langChangedHome unchanged.
        langChanged = MotorCityArabiaGlobal.langChangedHome;
        token = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG,"New Token: " + token);

        // With no saved user, no request is made and the stored "token" value is left as it was.
        if(user_string != null && !user_string.trim().equals(""))
        {
            user = gson.fromJson(user_string , User.class);
            uid = user.getUserId();
            handleToken();
        }

    }

    private void update_FCM_Token()
    {
        updateToken = ApiClient.getClientNonCached().create(ApiInterface.class).updateToken(token,previousToken,global.getLang(),uid,"3");
        updateToken.enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                if (response.code()==200)
                {
                    Log.d("FCM_SERVICE_OLD",token);
                    Log.d("FCM_SERIVICE_NEW",token);
                    pref.edit().putString("token",token).commit();
                    langChanged = false;
                }
            }
            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                boolean connectionError = t instanceof SocketTimeoutException;
            }
        });
    }

    private void add_FCM_Token()
    {
        addToken = ApiClient.getClientNonCached().create(ApiInterface.class).addToken(token,global.getLang(),uid,"3");
        addToken.enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                if (response.code()==200)
                {
                    Log.d("FCM_SERVICE_OLD",token);
                    pref.edit().putString("token",token).commit();
                }
            }
            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                boolean connectionError = t instanceof SocketTimeoutException;
            }
        });
    }

    private void handleToken()
    {
        // Example: saved "A", new "B", flag false gives one updateToken call sending "B" with
        // previous "A"; saved "A", new "A", flag false sends nothing.
        if (!pref.getString("token","").equals(""))
        {
            previousToken = pref.getString("token","");
            if (!token.equals(previousToken))
            {
                update_FCM_Token();
            }
            if (langChanged)
            {
                update_FCM_Token();
            }
        }
        else
        {
            add_FCM_Token();
        }
    }
}
