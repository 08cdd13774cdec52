/*
 * Shows the user's Telegram join screen, filled from values stored in mApp: name, PIN, mobile
 * number, join logo, join description and a Base64-encoded profile picture. When the network is
 * up, two banner ads are loaded into fixed containers, from AdMob or Facebook depending on the
 * stored ad type. Tapping the picture opens a camera-or-gallery chooser. onActivityResult then
 * saves the picked bitmap back into mApp as Base64 and redraws it from that stored copy. Tapping
 * the join layout asks the API for a link for the member id and opens it with ACTION_VIEW. The ad
 * views are kept in fields so onDestroy can release them.
 */
package com.pellabex.iPhones.activitys;

import okhttp3.ResponseBody;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellabex.iPhones.R;
import com.pellabex.iPhones.api.ApiClient;
import com.pellabex.iPhones.api.BaseApiService;
import com.pellabex.iPhones.utils.AppUtils;
import com.pellabex.iPhones.utils.Logger;
import com.pellabex.iPhones.utils.mApp;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.grantland.widget.AutofitTextView;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class TelegramActivity extends AppCompatActivity {

    private ImageView backButton;
    private CircleImageView profilePicView;
    private TextView titleView;
    private TextView myPinView;
    private TextView mobileNumberView;
    private AutofitTextView joinDescView;
    private RelativeLayout joinLinkLayout;

    /**
     * Holds the link from the last successful reply; it stays empty until shareOnTelegram gets
     * one.
     */
    private String shareMessage = "";

    /**
     * The two request codes must differ, because onActivityResult tells a camera result from a
     * gallery result only by this number.
     */
    private final int cameraRequestCode = 1;
    private final int galleryRequestCode = 2;
    /**
     * The last picked bitmap, replaced on every camera or gallery result.
     */
    private Bitmap photo;
    private InputStream photoStream;

    /**
     * The camera branch points this at the JPEG it writes. The gallery branch sets it from the
     * MediaStore path, or null when there is no path.
     */
    private File imageFile = null;
    private String imagePath = null;
    private BaseApiService apiService;

    /**
     * Only one pair of these is ever created, AdMob or Facebook, and neither pair is created when
     * offline. The others stay null, which is why onDestroy checks each one.
     */
    private com.google.android.gms.ads.AdView adView1;
    private AdView facebookAdView1;
    private com.google.android.gms.ads.AdView adView2;
    private AdView facebookAdView2;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telegram_join);

        // Created once here and used later by shareOnTelegram.
        apiService = ApiClient.createApiService();

        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(v -> onBackPressed());

        // Ads are requested only when a network is available. Offline, a no-internet dialog is
        // shown, but the rest of the screen is still filled in below.
        if (AppUtils.isNetworkAvailable(this)) {
            //Admob :: banner
            if (mApp.getAdType().toLowerCase().equals("admob".toLowerCase())) {
                //Advertise!
                com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                        .addTestDevice(getResources().getString(R.string.devise_test_id))
                        .build();

                // The ad-type check ignores case, so "AdMob" also lands in this branch. Every
                // other value, including an empty one, goes to the Facebook branch.
                adView1 = new com.google.android.gms.ads.AdView(this);
                adView1.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                adView1.setAdUnitId(mApp.getAdmobBanner());
                RelativeLayout layout1 = findViewById(R.id.rel_impression_add1);
                layout1.addView(adView1);

                adView2 = new com.google.android.gms.ads.AdView(this);
                adView2.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                adView2.setAdUnitId(mApp.getAdmobBanner());
                RelativeLayout layout2 = findViewById(R.id.rel_impression_add2);
                layout2.addView(adView2);

                // Both views are attached to their containers before loading, and the same
                // AdRequest is reused for both.
                adView1.loadAd(adRequest);
                adView2.loadAd(adRequest);

            } //Facebook :: Banner
            else {
                // The tablet flag picks the banner height: 90 on tablets, 50 otherwise.
                boolean isTablet = getResources().getBoolean(R.bool.is_tablet);
                facebookAdView1 = new AdView(this, mApp.getFbBanner(), isTablet ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
                // All callbacks are empty, so a failed load is ignored and the container simply
                // stays empty.
                facebookAdView1.setAdListener(new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }


                });
                // Add the ad view to your activity layout
                RelativeLayout adContainer = findViewById(R.id.rel_impression_add1);
                adContainer.addView(facebookAdView1);

                // Request an ad
                facebookAdView1.loadAd();

                facebookAdView2 = new AdView(this, mApp.getFbBanner(), isTablet ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
                facebookAdView2.setAdListener(new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }


                });
                // Add the ad view to your activity layout
                RelativeLayout adContainer2 = findViewById(R.id.rel_impression_add2);
                adContainer2.addView(facebookAdView2);

                // Request an ad
                facebookAdView2.loadAd();
            }
        } else {
            AppUtils.showNoInternetDialog(this);
        }


        // The asset font is applied to the three profile text views below.
        Typeface myCustomFont = Typeface.createFromAsset(getAssets(),
                "fonts/AQUATICO-REGULAR.OTF");
        //profile name view
        titleView = findViewById(R.id.tvTitle);
        titleView.setText("Name : " + mApp.getUsername());
        titleView.setTypeface(myCustomFont);
        //pin number view
        myPinView = findViewById(R.id.tvMyPin);
        myPinView.setText("PIN No : " + mApp.getPin());
        myPinView.setTypeface(myCustomFont);
        //mobile number view
        mobileNumberView = findViewById(R.id.tvMobileNumber);
        mobileNumberView.setText("Mo. No : " + mApp.getMobileNo());
        mobileNumberView.setTypeface(myCustomFont);

        //load join logo image
        if (mApp.getJoinLogo().equals("null")) {
            // The stored logo may be the literal text "null"; in that case the bundled app icon is
            // shown instead of loading a URL.
            com.bumptech.glide.Glide.with(this).
                    load(R.drawable.appicon).
                    into((ImageView) findViewById(R.id.ivJoinIcon));
        } else {
            com.bumptech.glide.Glide.with(this).
                    load(mApp.getJoinLogo()).
                    into((ImageView) findViewById(R.id.ivJoinIcon));
        }


        if (AppUtils.isNetworkAvailable(this)) {
        }
        // Set profile pic
        profilePicView = findViewById(R.id.ivProfilePic);
        // An empty stored string means no saved picture, so the layout's default image stays.
        // Malformed data decodes to null and clears the view.
        if (!mApp.getProfilePicBitmap().equals("")) {
            profilePicView.setImageBitmap(decodeBase64ToBitmap(mApp.getProfilePicBitmap()));
        }
        profilePicView.setOnClickListener(v -> showImagePickerDialog());


        //join description
        joinDescView = findViewById(R.id.tvJoinDesc);
        // The literal text "null" is shown as an empty description.
        joinDescView.setText(mApp.getJoinDescription().equals("null") ? "" : mApp.getJoinDescription());

        //join link
        joinLinkLayout = findViewById(R.id.tvJoinLink);
        // The network is checked again at tap time, since it may have changed after onCreate.
        joinLinkLayout.setOnClickListener(v -> {
            if (AppUtils.isNetworkAvailable(this)) {
                shareOnTelegram();
            } else {
                AppUtils.showNoInternetDialog(this);
            }
        });




    }


    /**
     * Base64.decode throws on bad input; that is caught and null is returned. BitmapFactory also
     * returns null when the bytes are not an image, so callers must accept a null result.
     */
    public Bitmap decodeBase64ToBitmap(String base64String) {
        try {
            byte[] decodedString = Base64.decode(base64String, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        } catch (Exception e) {
            e.getMessage();

        }
        return null;
    }

    private void showImagePickerDialog() {
        try {
            // Only checks whether CAMERA is already granted and never asks for it. Without it,
            // just a toast appears, so the gallery choice cannot be reached either.
            if (getPackageManager().checkPermission(
                    Manifest.permission.CAMERA, getPackageName())
                    == PackageManager.PERMISSION_GRANTED) {

                final CharSequence[] items = {"Take Photo",
                        "Choose From Gallery", "Cancel"};

                AlertDialog.Builder builder = new AlertDialog.Builder(
                        this);
                builder.setTitle("Select Option");
                builder.setItems(items, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // Choices are matched by their label text, so renaming an entry in items
                        // means changing these comparisons too.
                        if (items[item].equals("Take Photo")) {
                            dialog.dismiss();
                            Intent cameraIntent = new Intent(
                                    android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                            // The result comes back through onActivityResult, tagged with
                            // cameraRequestCode.
                            startActivityForResult(cameraIntent,
                                    cameraRequestCode);

                        } else if (items[item].equals("Choose From Gallery")) {
                            dialog.dismiss();
                            Intent pickPhoto = new Intent(
                                    Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(pickPhoto,
                                    galleryRequestCode);
                        } else if (items[item].equals("Cancel")) {
                            dialog.dismiss();
                        }
                    }
                });
                builder.show();
            } else {
                AppUtils.showToast(this,"Camera Permission error 1",3);
            }
        } catch (Exception e) {
            AppUtils.showToast(this,"Camera Permission error 2",3);
            e.printStackTrace();
        }
    }

    /**
     * resultCode is not checked. A cancelled pick usually gives a null intent, the dereference
     * throws inside the try, and the catch leaves the picture unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent imageReturnedIntent) {

        /* Profile Pic User Click Camera or Gallery ADD and Display */
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        photoStream = null;
        if (requestCode == cameraRequestCode) {
            try {
                Uri selectedImage = imageReturnedIntent.getData();
                // With no output URI given, the camera returns only a small thumbnail bitmap under
                // the "data" extra.
                photo = (Bitmap) imageReturnedIntent.getExtras().get("data");
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // These quality-50 JPEG bytes go only to the file. The copy kept in mApp is a
                // separate PNG made by encodeBitmapToBase64.
                photo.compress(Bitmap.CompressFormat.JPEG, 50, bytes);
                Logger.debug("Activity", "Pick from Camera::>>> ");
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                        Locale.getDefault()).format(new Date());
                // The name is "IMG_" plus the current time in yyyyMMdd_HHmmss form, inside a
                // folder named after the app on external storage.
                imageFile = new File(Environment.getExternalStorageDirectory()
                        + "/" + getString(R.string.app_name), "IMG_" + timeStamp + ".jpg");

                try {
                    // If the folder does not exist or cannot be written, the IOException is caught
                    // and the profile update below still runs.
                    imageFile.createNewFile();
                    try (FileOutputStream fo = new FileOutputStream(imageFile)) {
                        fo.write(bytes.toByteArray());
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The path is recorded even if writing the file failed.
                imagePath = imageFile.getAbsolutePath();
                // The picture is stored first and then decoded back from storage for display, so
                // the view shows exactly what mApp holds.
                mApp.setProfilePicBitmap(encodeBitmapToBase64(photo));
                profilePicView.setImageBitmap(decodeBase64ToBitmap(mApp.getProfilePicBitmap()));
                Logger.info("msg", "bitmap 1: " + photo);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        /* --------if camera code condition ended-------- */
        else if (requestCode == galleryRequestCode) {
            try {
                Uri selectedImage = imageReturnedIntent.getData();
                // Loads the full-size image behind the returned content URI.
                photo = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImage);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 50, bytes);
                Logger.debug("Activity", "Pick from Gallery::>>> ");
                // Cloud and document sources give no file path; the picture is kept without a file.
                imagePath = getImagePathFromUri(selectedImage);
                // Stays null when no file path is known for the picked image.
                imageFile = imagePath != null ? new File(imagePath) : null;
                mApp.setProfilePicBitmap(encodeBitmapToBase64(photo));
                profilePicView.setImageBitmap(decodeBase64ToBitmap(mApp.getProfilePicBitmap()));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Reads the DATA column of the first row. A null cursor, a missing column or an empty result
     * throws, and the exception reaches onActivityResult, whose catch then skips the remaining
     * steps there.
     */
    public String getImagePathFromUri(Uri uri) {
        Cursor cursor = managedQuery(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(columnIndex);
    }

    public String encodeBitmapToBase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect. Base64.DEFAULT inserts line
        // breaks, which decodeBase64ToBitmap's DEFAULT decoding accepts.
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }

    /**
     * Fetches a link for the current user id and opens it with ACTION_VIEW. The progress indicator
     * shown here is hidden when the reply or a network failure arrives.
     */
    private void shareOnTelegram() {

        try {
            // The progress dialog opened here is closed in both onResponse and onFailure.
            AppUtils.showProgressDialog(this);
        } catch (Exception e) {
            e.printStackTrace();
        }


        Toast.makeText(TelegramActivity.this, "Wait for JOIN CHANNEL Button...Click on it to earn money.",
                Toast.LENGTH_LONG).show();

        // The request is keyed by member id. Retrofit delivers these callbacks on the Android main
        // thread, so views and startActivity can be used directly inside them.
        apiService.shareTelegram(mApp.getMemberId())
                .enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // dismiss dialog
                            AppUtils.hideProgressDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (response.isSuccessful()) {

                            try {
                                JSONObject res = new JSONObject(response.body().string());

                                // A missing "status" or "message" key throws JSONException, which
                                // is caught and printed with no message to the user.
                                if (res.getString("status").equals("success")) {
                                    shareMessage = res.getString("message");
                                    Logger.info("msg", "shareTelegramResp()  TelgramSubscribe MSG :- " + shareMessage);


                                    // A success reply with an empty message carries no link, so
                                    // the user is asked to tap again.
                                    if (shareMessage.equals("")) {
                                        AppUtils.showToast(TelegramActivity.this, "Click Me Again!!!", 5);
                                    } else {
                                        try {
                                            // Whichever installed app handles the link's scheme
                                            // opens it. If none does, a toast is shown instead of
                                            // a crash.
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(shareMessage)));
                                        } catch (ActivityNotFoundException e) {
                                            AppUtils.showToast(TelegramActivity.this, "No app can open this link", 3);
                                        }

                                    }
                                } else {
                                    // A non-success status shows the server's own message to the
                                    // user.
                                    String message = res.getString("message");
                                    AppUtils.showToast(TelegramActivity.this, message, 3);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }


                        } else {
                            // A non-2xx reply is only logged; the user sees nothing.
                            Logger.info("msg", "shareRequest Resp FAIL ");

                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        try {
                            AppUtils.hideProgressDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Logger.debug("msg", "onFailure: ERROR > " + t.toString());
                        // Any transport failure is reported to the user as a missing connection.
                        AppUtils.showNoInternetDialog(TelegramActivity.this);

                    }
                });
    }

    @Override
    public void onDestroy() {
        // Releases whichever ad views were created, before the superclass teardown.
        if (adView1 != null) {
            adView1.destroy();
        }
        if (adView2 != null) {
            adView2.destroy();
        }
        if (facebookAdView1 != null) {
            facebookAdView1.destroy();
        }
        if (facebookAdView2 != null) {
            facebookAdView2.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        try {
            // Closes the screen directly instead of using the default back handling.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
