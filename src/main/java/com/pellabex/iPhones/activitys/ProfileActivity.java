/*
 * Shows the member's balance, name, email, PIN and mobile number read from mApp, fills two banner
 * slots with either AdMob or Facebook ads, and lets the member replace the round profile picture.
 * Tapping the picture opens a camera-or-gallery chooser when the camera permission is granted.
 * onActivityResult turns the returned image into a Bitmap, stores it in mApp as a Base64 PNG
 * string and redisplays it by decoding that same string. That stored string is the state shared
 * across the screen: onCreate shows it when it is non-empty, and onBackPressed copies it into
 * HomeActivity's image before finishing. onDestroy releases whichever banners were created.
 */
package com.pellabex.iPhones.activitys;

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

import com.pellabex.iPhones.R;
import com.pellabex.iPhones.utils.Logger;
import com.pellabex.iPhones.utils.AppUtils;
import com.pellabex.iPhones.utils.mApp;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;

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

public class ProfileActivity extends AppCompatActivity {

    private TextView pinText;
    private TextView mobileText;
    private TextView nameText;
    private TextView emailText;
    private TextView earnAmountText;
    private ImageView backButton;
    /**
     * Holds the image from the latest camera or gallery result; onActivityResult compresses it and
     * encodes it for storage in mApp.
     */
    private Bitmap photoBitmap;
    private InputStream inputStream;
    /**
     * Set to the camera save location or to the gallery file path; it stays null when a gallery
     * source gives no path.
     */
    private File photoFile = null;
    private String photoPath = null;
    private CircleImageView profilePic;
    /**
     * Request codes passed to startActivityForResult; onActivityResult compares against them to
     * tell a camera result (1) from a gallery result (2).
     */
    private final int requestCamera = 1;
    private final int requestGallery = 2;

    /**
     * Only one pair of banners is created, depending on the ad type, and none are created offline,
     * so the other fields stay null and onDestroy checks each one.
     */
    private AdView fbBannerTop;
    private com.google.android.gms.ads.AdView admobBannerTop;

    private AdView fbBannerBottom;
    private com.google.android.gms.ads.AdView admobBannerBottom;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        backButton = findViewById(R.id.ivBack);

        backButton.setOnClickListener(view -> {

            onBackPressed();

        });

        // Ads are set up only with a network; offline, both RelativeLayout slots stay empty and
        // all four banner fields remain null.
        if (AppUtils.isNetworkAvailable(ProfileActivity.this)) {

            // Both sides are lower-cased, so the match on "admob" ignores case; any other value
            // goes to the Facebook branch.
            if (mApp.getAdType().toLowerCase().equals("admob".toLowerCase())) {

                // One request, built with the test-device id from resources, is shared by both
                // AdMob banners.
                AdRequest adRequest = new AdRequest.Builder().addTestDevice(this.getResources().getString(R.string.devise_test_id)).build();

                admobBannerTop = new com.google.android.gms.ads.AdView(this);
                admobBannerTop.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                admobBannerTop.setAdUnitId(mApp.getAdmobBanner());
                ((RelativeLayout) findViewById(R.id.rel_impression_add1)).addView(admobBannerTop);

                admobBannerBottom = new com.google.android.gms.ads.AdView(this);
                admobBannerBottom.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                // The bottom banner uses the same AdMob unit id as the top one.
                admobBannerBottom.setAdUnitId(mApp.getAdmobBanner());
                ((RelativeLayout) findViewById(R.id.rel_impression_add2)).addView(admobBannerBottom);

                // Loading starts only after both views are attached to their slots.
                admobBannerTop.loadAd(adRequest);
                admobBannerBottom.loadAd(adRequest);
            } else {

                // The is_tablet resource picks the Facebook banner height: 90 on tablets, 50
                // otherwise, and both banners use that height.
                boolean isTablet = this.getResources().getBoolean(R.bool.is_tablet);
                fbBannerTop = new AdView(this, mApp.getFbBanner(), isTablet ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
                // Every listener callback is empty, so load errors, clicks and impressions do not
                // change anything on the screen.
                fbBannerTop.setAdListener(new com.facebook.ads.AdListener() {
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
                ((RelativeLayout) findViewById(R.id.rel_impression_add1)).addView(fbBannerTop);
                fbBannerTop.loadAd();

                fbBannerBottom = new AdView(this, mApp.getFbBanner(), isTablet ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
                fbBannerBottom.setAdListener(new com.facebook.ads.AdListener() {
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
                ((RelativeLayout) findViewById(R.id.rel_impression_add2)).addView(fbBannerBottom);
                fbBannerBottom.loadAd();
            }
        }

        // The font is loaded from assets once here and applied to all five profile text views
        // below.
        Typeface tf = Typeface.createFromAsset(this.getAssets(), "fonts/AQUATICO-REGULAR.OTF");

        earnAmountText = findViewById(R.id.tvEarnAmount);
        // The text is the currency symbol from resources, a space, then the balance from mApp; a
        // balance of 120 shows as "<symbol> 120".
        earnAmountText.setText(this.getResources().getString(R.string.ruppies_symbol) + " " + mApp.getBalance());
        earnAmountText.setTypeface(tf);

        nameText = findViewById(R.id.tvTitle);
        nameText.setText("Name : " + mApp.getUsername());
        nameText.setTypeface(tf);

        emailText = findViewById(R.id.tvEmailId);
        emailText.setText("Email Id : " + mApp.getEmail());
        emailText.setTypeface(tf);

        pinText = findViewById(R.id.tvMyPin);
        pinText.setText("PIN No : " + mApp.getPin());
        pinText.setTypeface(tf);

        mobileText = findViewById(R.id.tvMobileNumber);
        mobileText.setText("Mo. No : " + mApp.getMobileNo());
        mobileText.setTypeface(tf);

        if (AppUtils.isNetworkAvailable(ProfileActivity.this)) {
        }

        profilePic = findViewById(R.id.ivProfilePic);

        // An empty stored string means no picture has been saved yet, so the image from the layout
        // stays in place.
        if (!mApp.getProfilePicBitmap().equals("")) {
            profilePic.setImageBitmap(decodeImage(mApp.getProfilePicBitmap()));
        }

        profilePic.setOnClickListener(view -> {

            showImagePickerDialog();

        });

    }

    /**
     * Reverses encodeImage by Base64-decoding the string and decoding the bytes with
     * BitmapFactory. It returns null if Base64 decoding throws or if BitmapFactory cannot read the
     * bytes, and the caller then passes that null to setImageBitmap.
     */
    public Bitmap decodeImage(String data) {
        Bitmap bitmap = null;
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.getMessage();
        }
        return bitmap;
    }

    private void showImagePickerDialog() {

        try {

            // The CAMERA permission is checked through PackageManager for this package before any
            // dialog appears. Without it only a toast shows, so the gallery option cannot be
            // reached either.
            int res = this.getPackageManager().checkPermission(android.Manifest.permission.CAMERA, this.getPackageName());
            if (res == PackageManager.PERMISSION_GRANTED) {

                final CharSequence[] options = {"Take Photo", "Choose From Gallery", "Cancel"};
                AlertDialog.Builder builder = new AlertDialog.Builder(ProfileActivity.this);
                builder.setTitle("Select Option");
                builder.setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // Choices are matched by their label text, so renaming an entry in options
                        // also means changing the matching branch.
                        if (options[item].equals("Take Photo")) {
                            dialog.dismiss();
                            // No output URI is set on this intent, so the result comes back in
                            // onActivityResult with requestCamera.
                            Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(takePicture, requestCamera);
                        } else if (options[item].equals("Choose From Gallery")) {
                            dialog.dismiss();
                            Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(pickPhoto, requestGallery);
                        } else if (options[item].equals("Cancel")) {
                            dialog.dismiss();
                        }
                    }
                });
                builder.show();
            } else {

                AppUtils.showToast(ProfileActivity.this, "Camera Permission error 1", 3);
            }

        } catch (Exception e) {

            AppUtils.showToast(ProfileActivity.this, "Camera Permission error 2", 3);
            e.printStackTrace();
        }
    }

    /**
     * Each branch is wrapped in its own try/catch, so missing data or a decode failure is only
     * printed. Any failure before setProfilePicBitmap leaves the stored picture unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {

        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        inputStream = null;

        if (requestCode == requestCamera) {

            try {

                imageReturnedIntent.getData();
                // With no output URI, the camera app returns a small thumbnail Bitmap under the
                // "data" extra, and that thumbnail is what gets stored.
                photoBitmap = (Bitmap) imageReturnedIntent.getExtras().get("data");

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // This JPEG at quality 50 is only what gets written to the file; the stored
                // profile string is encoded separately as PNG by encodeImage.
                photoBitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytes);

                Logger.debug("Activity", "Pick from Camera::>>> ");

                // The name follows the pattern IMG_<yyyyMMdd>_<HHmmss>.jpg, so two captures in the
                // same second map to the same file, and the second one overwrites the first.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                File imageFile = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name), "IMG_" + timeStamp + ".jpg");
                photoFile = imageFile;
                // An IOException from creating or writing the file is only printed; photoPath and
                // the stored picture are still set after it.
                try {
                    imageFile.createNewFile();
                    // try-with-resources closes the stream even if the write throws.
                    try (FileOutputStream fo = new FileOutputStream(imageFile)) {
                        fo.write(bytes.toByteArray());
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                photoPath = photoFile.getAbsolutePath();

                // The picture is saved as a Base64 PNG string in mApp, and the view is filled by
                // decoding that string back, so the view shows exactly what onCreate and
                // onBackPressed will later read.
                mApp.setProfilePicBitmap(encodeImage(photoBitmap));
                profilePic.setImageBitmap(decodeImage(mApp.getProfilePicBitmap()));

                Logger.info("msg", "bitmap 1: " + photoBitmap);

            } catch (Exception e) {

                e.printStackTrace();
            }

        } else if (requestCode == requestGallery) {

            try {

                // The intent is null when the pick is cancelled
                Uri selectedImage = imageReturnedIntent.getData();

                // Loads the full-size image behind the content URI through the ContentResolver.
                photoBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                photoBitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytes);

                Logger.debug("Activity", "Pick from Gallery::>>> ");

                // Cloud and document sources give no file path; the picture is kept without a file.
                photoPath = getImagePath(selectedImage);
                photoFile = photoPath != null ? new File(photoPath) : null;

                mApp.setProfilePicBitmap(encodeImage(photoBitmap));
                profilePic.setImageBitmap(decodeImage(mApp.getProfilePicBitmap()));

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * Queries the MediaStore DATA column for the URI and returns that column's value from the
     * first row. managedQuery ties the cursor to this activity's lifecycle, so the cursor is not
     * closed here. Any exception from the lookup goes to the catch in onActivityResult.
     */
    public String getImagePath(Uri uri) {

        Cursor cursor = managedQuery(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(columnIndex);
    }

    /**
     * PNG is lossless, so the quality value of 100 has no effect. The DEFAULT flag wraps the
     * Base64 output in lines, and decodeImage's DEFAULT decode accepts that.
     */
    public String encodeImage(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] byteArrayImage = baos.toByteArray();
        return Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
    }

    /**
     * Destroys each banner that exists before calling the superclass; the null checks cover the ad
     * type that was not chosen and the offline case.
     */
    @Override
    public void onDestroy() {
        if (admobBannerTop != null) {
            admobBannerTop.destroy();
        }
        if (admobBannerBottom != null) {
            admobBannerBottom.destroy();
        }
        if (fbBannerTop != null) {
            fbBannerTop.destroy();
        }
        if (fbBannerBottom != null) {
            fbBannerBottom.destroy();
        }
        super.onDestroy();
    }

    /**
     * Before closing, the stored picture is copied into HomeActivity's shared profile image view,
     * once that screen has been opened, so the home screen shows the new one.
     */
    @Override
    public void onBackPressed() {
        try {

            // When the stored string is empty, HomeActivity's image is left as it is.
            if (!mApp.getProfilePicBitmap().equals("") && HomeActivity.profileImage != null)
                HomeActivity.profileImage.setImageBitmap(decodeImage(mApp.getProfilePicBitmap()));

            finish();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
