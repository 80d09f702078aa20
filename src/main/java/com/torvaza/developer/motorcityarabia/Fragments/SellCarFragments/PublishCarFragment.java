/*
 * Drives the last screen of the sell-car flow, where the seller's ad id and user id come from the
 * host SellYourCarActivity and go with every server call. On each resume it fetches the ad's
 * product record and uses the warranty and verification request codes to decide which panels and
 * buttons are visible. The warranty button checks storage permission, then opens a document
 * picker. onActivityResult turns the picked URI into a File and MIME type and uploads it as
 * multipart. The server reply sets uploadedFileName, which showDoc later opens in a WebView
 * dialog. onStop cancels whichever of the three Retrofit calls is still running.
 */
package com.torvaza.developer.motorcityarabia.Fragments.SellCarFragments;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.DashboardActivity;
import com.torvaza.developer.motorcityarabia.EmailSenderActivity;
import com.torvaza.developer.motorcityarabia.Models.SingleNewCarModel;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.ResponseModels.GeneralResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.SingleNewCarResponse;
import com.torvaza.developer.motorcityarabia.SellYourCarActivity;
import com.torvaza.developer.motorcityarabia.Utility.ToastClass;

import in.gauriinfotech.commons.Commons;

import java.io.File;
import java.net.URISyntaxException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The host must be a SellYourCarActivity: every method casts getActivity() to it for the ad id,
 * user id, ad model and progress dialog, so any other host throws ClassCastException.
 */
public class PublishCarFragment extends Fragment {

    View mView;

    @BindView(R.id.dashboard_btn)
    RelativeLayout dashBtn;

    @BindView(R.id.your_adds_btn)
    RelativeLayout adListBtn;

    @BindView(R.id.edit_car_btn)
    RelativeLayout adCarBtn;

    @BindView(R.id.warranty_button)
    Button warantyButton;

    @BindView(R.id.doc_view_button)
    Button docViewBtn;

    @BindView(R.id.more_warranty_btn)
    Button moreWarrantyBtn;

    @BindView(R.id.more_verify_btn)
    Button moreVerifyBtn;

    @BindView(R.id.scroll_view)
    ScrollView scrollView;

    //BOTTOM BUTTONS
    @BindView(R.id.apply_warrantly)
    Button applyWarranty;

    /**
     * Filled once in onViewCreated from the host activity and sent unchanged with the upload,
     * verification and product-info requests.
     */
    String AdvID    = "";
    String uid      = "";

    /**
     * Kept as fields only so onStop can cancel a call that is still in flight.
     */
    Call <GeneralResponse> sendWarrantyFile;
    Call <GeneralResponse> setVerified;
    Call <SingleNewCarResponse> getUserProduct;

    /**
     * FILE_REQ_CODE tags the document picker result. WARRANTY_REQ and VERIFIED_REQ tag the two
     * EmailSenderActivity launches.
     */
    private static int FILE_REQ_CODE  = 110;
    private static final int WARRANTY_REQ  = 1985;
    private static final int VERIFIED_REQ  = 1986;

    File file;
    String mimeType      = "";
    /**
     * Product id of the ad, set from the server record in getCarVerificationAndWarrantyInfo. It
     * stays empty until that call succeeds, and it is passed as CAR_ID to EmailSenderActivity.
     */
    String pid      = "";
    private String PATH_FILE    = "";

    /**
     * Stored name of the warranty document, set by a successful upload or by the product record.
     * showDoc appends it to the document URL.
     */
    String uploadedFileName =   "";

    @BindView(R.id.info_wrapper_war)
    RelativeLayout infoWrapperWar;

    @BindView(R.id.warranty_wrapper)
    LinearLayout warrantyBtnWrapper;

    //VERIFIED
    @BindView(R.id.info_wrapper_ver)
    RelativeLayout infoWrapperVer;

    @BindView(R.id.verified_note)
    TextView verifiedNote;

    @BindView(R.id.apply_verification)
    Button applyVerification;

    @BindView(R.id.verify_car_wrapper)
    LinearLayout verifyBtnWrapper;

    int verifiedCode;

    boolean verify  =   false;

    @BindView(R.id.eval_main_wrap)
    RelativeLayout eval_main_wrap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView   =   inflater.inflate(R.layout.frag_sell_car_publish_layout,container,false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binds against mView, the view returned from onCreateView, so every @BindView field is
        // null until this line runs.
        ButterKnife.bind(this,mView);

        eval_main_wrap.setVisibility(View.GONE);
        // Both this button and adListBtn open DashboardActivity with CLEAR_TOP and finish the sell
        // flow, so the back button does not return here.
        dashBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent   =   new Intent(getContext(),DashboardActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().finish();
            }
        });

        adListBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent   =   new Intent(getContext(),DashboardActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().finish();
            }
        });


        // Restarts SellYourCarActivity in a new instance and finishes the current one.
        adCarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent   =   new Intent(getContext(),SellYourCarActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().finish();
            }
        });


        // These ids must be read before any request is built, since every API call below sends
        // AdvID and uid.
        AdvID   =   ((SellYourCarActivity)getActivity()).getAdId();
        uid     =   ((SellYourCarActivity)getActivity()).getUid();



        // Opens the viewer for whatever name uploadedFileName holds at click time, which comes
        // either from the last upload or from the product record.
        docViewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDoc(uploadedFileName);
            }
        });

        moreWarrantyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                learnMore(getString(R.string.warranty_more));
            }
        });

        moreVerifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                learnMore(getString(R.string.verification_more));
            }
        });

        //PERMISSIONS
        warantyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                        // From API 23 storage access is a runtime permission.
                        // verifyStoragePermissions either asks for it or, when it is already
                        // granted, opens the picker itself.
                        if (Build.VERSION.SDK_INT >= 23) {
                            verifyStoragePermissions(getActivity());
                        }
                        else if (Build.VERSION.SDK_INT < 23) {
                            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            intent.setType("*/*");
                            Intent intentPick = Intent.createChooser(intent, "File");
                            getActivity().startActivityForResult(intentPick, FILE_REQ_CODE);
                        }

            }
        });




        ((SellYourCarActivity)getActivity()).getAdModel().getVerifiedReq().equals("1");


        applyWarranty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // SECTION_ID "2" marks a warranty request and "1" a verification request. The
                // CAR_ID sent is pid as loaded by the last product-info call.
                Intent intent = new Intent(getActivity(), EmailSenderActivity.class);
                intent.putExtra("CAR_ID",pid);
                intent.putExtra("SECTION_ID","2");
                getActivity().startActivityForResult(intent,WARRANTY_REQ);
            }
        });

        applyVerification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), EmailSenderActivity.class);
                intent.putExtra("CAR_ID",pid);
                intent.putExtra("SECTION_ID","1");
                getActivity().startActivityForResult(intent,VERIFIED_REQ);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

            // The picked URI goes through Commons.getPath to a File and through getMimeType to a
            // type, and both go to sendFileToServer. A canceled pick or a null URI does nothing.
            if (requestCode == FILE_REQ_CODE) {
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri =   data.getData();

                    if(uri != null){
                        try {
                            // Any exception from resolving the path, building the File or
                            // uploading falls through to the catch below and shows the retry
                            // toast.
                            String Fpath = Commons.getPath(uri, getContext());
                            file = new File(Fpath);
                            if (file != null) {
                                // mimeType holds a MIME type such as "application/pdf". A null MIME
                                // type throws inside this try and ends in the error toast.
                                mimeType = getMimeType(uri);
                                sendFileToServer(file, mimeType);
                            }
                        } catch (Exception ex) {
                            Toast.makeText(getContext(), getString(R.string.general_error_retry), Toast.LENGTH_SHORT).show();
                            ex.printStackTrace();
                        }
                    }
                }
            }

    }


    private void sendFileToServer(File file,String mimeType){

        // mimeType comes from getMimeType. It is lowercased before OkHttp parses it as the part's
        // media type.
        mimeType   =   mimeType.toLowerCase();
        // The file becomes a multipart part named "file" with its own file name. MediaType.parse
        // gives the content type of the part.
        RequestBody pFile = RequestBody.create(MediaType.parse(mimeType), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), pFile);

        ((SellYourCarActivity)getActivity()).showProgressDialog(0);

            // They are passed to sendWarrantyFile in the order file, uid, ad id.
            RequestBody adIdBody = RequestBody.create(MediaType.parse("text/plain"), AdvID);
            RequestBody uidBody = RequestBody.create(MediaType.parse("text/plain"), uid);


            // A fresh ApiInterface is created from the non-cached client for each upload. The
            // handle is stored in sendWarrantyFile so onStop can cancel it.
            ApiInterface apiService = ApiClient.getClientNonCached().create(ApiInterface.class);
            sendWarrantyFile  = apiService.sendWarrantyFile(body, uidBody, adIdBody);
            sendWarrantyFile.enqueue(new Callback<GeneralResponse>() {
                @Override
                public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                    ((SellYourCarActivity)getActivity()).cancelProgressDialog();
                    // Only HTTP 200 counts as success. Any other code, including other 2xx codes,
                    // shows the retry toast.
                    if (response.code() == 200) {

                        GeneralResponse csr = response.body();
                        // The server returns the stored file name in status_message. Swapping the
                        // upload button for the view button lets the user open that name through
                        // showDoc.
                        uploadedFileName     =   csr.getStatus_message();
                        Toast.makeText(getContext(), getString(R.string.file_uploaded_success), Toast.LENGTH_SHORT).show();

                        docViewBtn.setVisibility(View.VISIBLE);
                        warantyButton.setVisibility(View.GONE);
                    }
                    else {
                        Toast.makeText(getContext(), getString(R.string.general_error_retry), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<GeneralResponse> call, Throwable t) {
                    // The fragment may already be detached when the callback runs. Returning here
                    // avoids casting a null activity.
                    if (getActivity() == null) return;
                    ((SellYourCarActivity)getActivity()).cancelProgressDialog();
                    // onStop cancels calls on purpose, and those cancels reach onFailure. Checking
                    // isCanceled keeps them from showing the network error toast.
                    if (!call.isCanceled()) {
                        Toast.makeText(getContext(), getString(R.string.intrnet_error), Toast.LENGTH_SHORT).show();
                    }
                }
            });


    }

    /**
     * Resolves a URI to a filesystem path. For content URIs it reads the "_data" column of the
     * first row. For file URIs it returns the URI path. Any other scheme, an empty cursor or any
     * exception gives null.
     */
    public static String getPath(final Context context, final Uri uri) throws URISyntaxException {

        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = { "_data" };
            Cursor cursor = null;

            try {
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                // If query returns null, this call throws NullPointerException. The empty catch
                // below swallows it and the method returns null.
                int column_index = cursor.getColumnIndexOrThrow("_data");
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {}
        }
        // File
        else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }

        return null;
    }


    /**
     * Sends the verification flag ver together with uid and the ad id, and shows a success toast
     * on HTTP 200. The call is stored in setVerified so onStop can cancel it.
     */
    public void makeVerified(int ver){

        setVerified =   ApiClient.getClientNonCached().create(ApiInterface.class).setVerified(uid,AdvID,ver);
        ((SellYourCarActivity)getActivity()).showProgressDialog(0);
        setVerified.enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                ((SellYourCarActivity)getActivity()).cancelProgressDialog();
                // Logs the final request URL taken from the raw OkHttp response, under the tag
                // PUBLISH.
                Log.d("PUBLISH",response.raw().request().url().toString());
                if (response.code() == 200) {

                    GeneralResponse csr = response.body();
                    int status = csr.getStatus_code();

                    Toast.makeText(getContext(), getString(R.string.verification_request_success), Toast.LENGTH_SHORT).show();


                }
                else {
                    Toast.makeText(getContext(), getString(R.string.general_error_retry), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                if (getActivity() == null) return;
                ((SellYourCarActivity)getActivity()).cancelProgressDialog();
                if (!call.isCanceled()) {
                    Toast.makeText(getContext(), getString(R.string.intrnet_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * For content URIs the type comes from the ContentResolver. For all other schemes it is looked
     * up from the file extension. Either path can return null when the type is unknown.
     */
    public String getMimeType(Uri uri)    {
        String mimeType = null;
        // A URI without a scheme makes getScheme() return null, so this equals call throws.
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT))
        {
            ContentResolver cr = getContext().getContentResolver();
            mimeType = cr.getType(uri);
        }
        else
        {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
        }
        return mimeType;
    }



    /**
     * Paints the group with the info_back color. On API 23 and above it uses ContextCompat, and on
     * older levels Resources.getColor.
     */
    public void setBackgroundColor(ViewGroup viewGroup){

        if(Build.VERSION.SDK_INT>=23){
            viewGroup.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.info_back));
        }
        else{
            viewGroup.setBackgroundColor(getResources().getColor(R.color.info_back));
        }
    }


    /**
     * Builds the URL of the stored warranty document from the file name and shows it inside a
     * WebView in a dialog that cannot be canceled.
     */
    private void showDoc(String file){

        String url  =   "https://www.carsite.example/img/product/warranty/"+file;
        // The document address is appended as the url query parameter of an online document
        // viewer. The WebView therefore loads a rendered page, not the raw file.
        url  =   "https://docs.google.com/viewer?url="+url;
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.alert_dialog_webview, null);
        final AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setCancelable(false);
        WebView webView = (WebView)alertLayout.findViewById(R.id.web_view);

        // JavaScript is enabled because the viewer page renders the document with scripts.
        // Built-in zoom lets the user enlarge the page inside the small dialog.
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(url);


        alert.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });

        // this is set the view from XML inside AlertDialog
        final AlertDialog dialog = alert.create();
        // The custom layout is set on the created dialog, not on the builder, and must be in place
        // before show().
        dialog.setView(alertLayout);
        // AlertDialog buttons exist only once the dialog is shown, so the negative button is
        // recolored in onShow. Calling getButton earlier would return null.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccentDark));
            }
        });
        dialog.show();

    }

    /**
     * Shows message in a dialog built from the alert_dialog_message layout, with a single OK
     * button.
     */
    private void learnMore(String message) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.alert_dialog_message, null);
        final AlertDialog.Builder alert = new AlertDialog.Builder(getContext());

        // With cancelable set to false, back presses and outside taps are ignored, so OK is the
        // only way to close the dialog.
        alert.setCancelable(false);

        TextView textView =   (TextView)alertLayout.findViewById(R.id.tv_view);
        textView.setText(message);

        String ok   =   getString(R.string.ok);

        alert.setNegativeButton(ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // this is set the view from XML inside AlertDialog
        final AlertDialog dialog = alert.create();
        dialog.setView(alertLayout);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccentDark));
            }
        });
        dialog.show();
    }

    /**
     * Works like learnMore but adds an "apply now" positive button. Its handler is empty, so
     * pressing it only closes the dialog, as AlertDialog buttons do by default.
     */
    private void applyMore(String message) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.alert_dialog_message, null);
        final AlertDialog.Builder alert = new AlertDialog.Builder(getContext());

        alert.setCancelable(false);

        TextView textView =   (TextView)alertLayout.findViewById(R.id.tv_view);
        textView.setText(message);

        String ok   =   getString(R.string.ok);
        String applyNow   =   getString(R.string.apply_now);

        alert.setNegativeButton(ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alert.setPositiveButton(applyNow, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        // this is set the view from XML inside AlertDialog
        final AlertDialog dialog = alert.create();
        dialog.setView(alertLayout);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccentDark));
            }
        });
        dialog.show();
    }

    /**
     * Cancels the upload, verification and product info calls still in flight when the fragment
     * stops.
     */
    @Override
    public void onStop() {
        // isExecuted is true only once a call has been enqueued, so a call that was built but
        // never sent is left alone. Calls already canceled are skipped.
        if (sendWarrantyFile !=   null) {
            if (sendWarrantyFile.isExecuted() && !sendWarrantyFile.isCanceled()) {
                sendWarrantyFile.cancel();
            }
        }

        if (setVerified !=   null) {
            if (setVerified.isExecuted() && !setVerified.isCanceled()) {
                setVerified.cancel();
            }
        }

        if (getUserProduct !=   null) {
            if (getUserProduct.isExecuted() && !getUserProduct.isCanceled()) {
                getUserProduct.cancel();
            }
        }

        super.onStop();
    }

    /**
     * Loads the ad's product record and sets the warranty and verification sections from it.
     * onResume runs it every time the fragment comes back, for example after the picker or
     * EmailSenderActivity.
     */
    private void getCarVerificationAndWarrantyInfo(){

        ((SellYourCarActivity)getActivity()).showProgressDialog(0);
        // The product call takes the ad id first and the user id second, the reverse of
        // setVerified.
        getUserProduct  =   ApiClient.getClientNonCached().create(ApiInterface.class).getUserProduct(AdvID,uid);
        getUserProduct.enqueue(new Callback<SingleNewCarResponse>() {
            @Override
            public void onResponse(Call<SingleNewCarResponse> call, Response<SingleNewCarResponse> response) {
                ((SellYourCarActivity)getActivity()).cancelProgressDialog();
                if (response.code() == 200) {
                    SingleNewCarResponse csr = response.body();
                    // An empty result list leaves every view as it was, including the scroll view.
                    if (csr.getResult().size() > 0) {
                        scrollView.setVisibility(View.VISIBLE);
                        SingleNewCarModel scm = csr.getResult().get(0);

                        pid =   scm.getProduct_id();

                        // warranty_request must parse as an int, or parseInt throws. The three
                        // branches (>= 1, == 0, < 0) cover every int, so exactly one runs. For
                        // example "2" shows the upload or view button, "0" shows only the info
                        // panel, and "-1" shows the apply button.
                        if (Integer.parseInt(scm.getWarranty_request()) >= 1) {
                            infoWrapperWar.setVisibility(View.GONE);
                            warrantyBtnWrapper.setVisibility(View.VISIBLE);
                            applyWarranty.setVisibility(View.GONE);

                            // A null warranty file leaves both buttons as they were. The name
                            // shown and the presence check both use the server value.
                            if (scm.getWarranty_file() != null) {
                                if (!scm.getWarranty_file().equals("")) {
                                    // The name is taken from scm, the server data.
                                    uploadedFileName    =   scm.getWarranty_file();
                                    docViewBtn.setVisibility(View.VISIBLE);
                                    warantyButton.setVisibility(View.GONE);
                                } else {
                                    docViewBtn.setVisibility(View.GONE);
                                    warantyButton.setVisibility(View.VISIBLE);

                                }
                            }


                        } else if (Integer.parseInt(scm.getWarranty_request()) == 0) {
                            // A value of 0 shows only the info panel and hides every warranty
                            // action.
                            infoWrapperWar.setVisibility(View.VISIBLE);
                            warrantyBtnWrapper.setVisibility(View.GONE);
                            applyWarranty.setVisibility(View.GONE);
                            warantyButton.setVisibility(View.GONE);
                            docViewBtn.setVisibility(View.GONE);


                        } else if (Integer.parseInt(scm.getWarranty_request()) < 0) {

                            // A negative value shows the apply button, which opens
                            // EmailSenderActivity with SECTION_ID "2".
                            infoWrapperWar.setVisibility(View.GONE);
                            warrantyBtnWrapper.setVisibility(View.VISIBLE);

                            applyWarranty.setVisibility(View.VISIBLE);
                            warantyButton.setVisibility(View.GONE);
                            docViewBtn.setVisibility(View.GONE);

                        }

                        // Uses the same three-way split as the warranty code. 1 or more shows the
                        // already-verified note, 0 shows the info panel with its note unchanged,
                        // and a negative value shows the apply button.
                        if (Integer.parseInt(scm.getVerified_request()) >= 1) {

                            infoWrapperVer.setVisibility(View.VISIBLE);
                            verifiedNote.setText(getString(R.string.already_verified));
                            verifyBtnWrapper.setVisibility(View.GONE);
                            applyVerification.setVisibility(View.GONE);

                        } else if (Integer.parseInt(scm.getVerified_request()) == 0) {

                            infoWrapperVer.setVisibility(View.VISIBLE);
                            verifyBtnWrapper.setVisibility(View.GONE);
                            applyVerification.setVisibility(View.GONE);


                        } else if (Integer.parseInt(scm.getVerified_request()) < 0) {

                            infoWrapperVer.setVisibility(View.GONE);
                            verifyBtnWrapper.setVisibility(View.VISIBLE);
                            applyVerification.setVisibility(View.VISIBLE);
                        }

                        // Runs after the warranty branches and overrides them. For example,
                        // warranty_request "-1" with warranty file "a.pdf" first shows the apply
                        // button, then this block hides it and shows the view button.
                        if (scm.getWarranty_file() != null) {
                            if (!scm.getWarranty_file().equals("")) {
                                infoWrapperWar.setVisibility(View.GONE);
                                warrantyBtnWrapper.setVisibility(View.VISIBLE);

                                docViewBtn.setVisibility(View.VISIBLE);
                                applyWarranty.setVisibility(View.GONE);
                                warantyButton.setVisibility(View.GONE);
                            }
                        }

                    }
                }

            }

            @Override
            public void onFailure(Call<SingleNewCarResponse> call, Throwable t) {
                // The same detach and cancel guards as the upload call. Here the error goes
                // through ToastClass instead of a plain Toast.
                if (getActivity() == null) return;
                ((SellYourCarActivity)getActivity()).cancelProgressDialog();
                if (!call.isCanceled()) {
                    ToastClass.getInstance().showCustomMsg(getActivity(),getString(R.string.intrnet_error));
                }
            }
        });
    }



    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume keeps the buttons in line with the server after an upload or
        // an email request made in another activity.
        getCarVerificationAndWarrantyInfo();
    }

    //PERMISSIONS
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Requested together, while verifyStoragePermissions checks only the write permission.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * If write access is missing, it asks for both storage permissions and returns without opening
     * the picker. Otherwise it opens the document picker on the given activity with FILE_REQ_CODE.
     */
    public void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        } else {
            // Permission already granted, open the file picker directly
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            activity.startActivityForResult(Intent.createChooser(intent, "File"), FILE_REQ_CODE);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked. Any permission result whose first entry is granted
        // opens the picker, and a denial or an empty result does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            Intent intentPick = Intent.createChooser(intent, "File");
            getActivity().startActivityForResult(intentPick, FILE_REQ_CODE);
        }

    }


}
