/*
 * Serves as the start screen: it shows a banner ad when a network is up, and its four buttons lead
 * to the camera, the system image picker, the saved collection and a store search. Camera and
 * gallery results are handed to MainActivity through the default shared preferences under
 * "selectedImage", not as intent extras. The two pending flags record which picker was launched
 * last, so onActivityResult can tell the results apart, and they survive recreation through
 * onSaveInstanceState. Each button checks its permissions first and requests only a missing one;
 * after a grant the user taps the button again.
 */
package pribenia.photobeautify;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import photosbeautify.pribenia.photosbeautify.R;

public class HomeScreenActivity extends Activity implements View.OnClickListener{

    private ImageButton CameraButton, GalleryButton;
    /**
     * Set to 1 just before the gallery picker starts and reset to 0 when the camera starts;
     * onActivityResult uses this flag, not the request code, to choose the gallery branch.
     */
    int gallerypickpending = 0;
    /**
     * Set to 1 by openCamera; in onActivityResult it counts only together with request code 0.
     */
    int camerapickpending = 0;
    /**
     * Request codes passed to requestPermissions and matched in onRequestPermissionsResult; they
     * share names with the Manifest permissions but hold plain ints (23, 24, 25) that must stay
     * distinct from each other.
     */
    private int READ_EXTERNAL_STORAGE = 23;
    private int CAMERA = 24;
    private int WRITE_EXTERNAL_STORAGE = 25;
    /**
     * Last URI returned by the gallery picker; it is only logged and written to preferences.
     */
    Uri selectedImageUri;
    /**
     * Content URI of the MediaStore row that openCamera creates for the camera to write into;
     * stays null until the first camera launch.
     */
    Uri capturedImageUri = null;
    ImageButton myCollectionButton;


    private  ImageButton moreAppButton;
    /**
     * Set by the first Back press and cleared again 3 seconds later; see onBackPressed.
     */
    private Boolean exit = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and setContentView, because window features cannot be
        // requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_screen);
        // A screen recreated while a picker is open gets back which picker it launched.
        if (savedInstanceState != null) {
            gallerypickpending = savedInstanceState.getInt("gallerypickpending");
            camerapickpending = savedInstanceState.getInt("camerapickpending");
            capturedImageUri = savedInstanceState.getParcelable("capturedImageUri");
        }


        initButtons();

        // The network check runs once, here; with no active network the ad container is hidden
        // instead of being left empty.
        if (hasInternetConnection()) {


            // The banner is built in code and added into the googlead container, with its unit id
            // taken from AdUnitIds.
            final AdView adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(AdUnitIds.bannerAdUnitId);

            final RelativeLayout layout = (RelativeLayout)findViewById(R.id.googlead);
            layout.addView(adView);


            // Create an ad request.
            final AdRequest adRequest = new AdRequest.Builder().build();

            // Start loading the ad.
            adView.loadAd(adRequest);

        }else{
            RelativeLayout layout = (RelativeLayout)findViewById(R.id.googlead);
            layout.setVisibility(View.GONE);
        }


        CameraButton.setOnClickListener(this);

        GalleryButton.setOnClickListener(this);
        myCollectionButton.setOnClickListener(this);
        moreAppButton.setOnClickListener(this);
        //Creating directory if it doesn't exist.
        File photoBeautifyDir = new File(Environment.getExternalStorageDirectory(), "PhotoBeautify");

        if (!photoBeautifyDir.exists()) {
            photoBeautifyDir.mkdirs();
        }

    }

    /**
     * Must run after setContentView, since findViewById looks the buttons up in the inflated
     * layout; onClick compares the clicked view against these references.
     */
    private void initButtons() {

        CameraButton = (ImageButton) findViewById(R.id.Btn_Camera);
        GalleryButton = (ImageButton) findViewById(R.id.Btn_Gallery);
        myCollectionButton = (ImageButton) findViewById(R.id.Btn_MyCollection);
        moreAppButton = (ImageButton) findViewById(R.id.imgbtn_MoreappOpen);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("gallerypickpending", gallerypickpending);
        outState.putInt("camerapickpending", camerapickpending);
        outState.putParcelable("capturedImageUri", capturedImageUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (gallerypickpending == 1){

            if (resultCode == Activity.RESULT_OK) {

                selectedImageUri = data.getData();
                Log.e("Display ui.....", "" + selectedImageUri);

                // The URI is stored in string form under "selectedImage", and MainActivity reads
                // it from the same default preferences; commit writes synchronously, so the value
                // is saved before MainActivity starts.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();

                editor.putString("selectedImage", ""+selectedImageUri);
                editor.commit();

                Intent intent = new Intent(HomeScreenActivity.this, MainActivity.class);

                // This activity stays on the back stack beneath MainActivity.
                startActivity(intent);
            }
        }

        else if (camerapickpending == 1 && requestCode == 0) {

            // The photo already sits in the row at capturedImageUri, because the camera wrote to
            // EXTRA_OUTPUT; the result intent is not read on this path.
            if ( resultCode == Activity.RESULT_OK) {
                Log.e("selectedImageUri*****", ""+capturedImageUri);

                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();

                editor.putString("selectedImage", ""+capturedImageUri);
                editor.commit();

                Intent intent = new Intent(HomeScreenActivity.this, MainActivity.class);

                startActivity(intent);


            } else if ( resultCode == RESULT_CANCELED) {
                // The empty row that openCamera inserted is removed again.
                getContentResolver().delete(capturedImageUri, null, null);
                Toast.makeText(this, "Picture was not taken", Toast.LENGTH_SHORT).show();

            } else {
                // Result codes other than OK or canceled also remove the row, so no empty entry
                // stays in MediaStore.
                getContentResolver().delete(capturedImageUri, null, null);
                Toast.makeText(this, "Picture was not taken", Toast.LENGTH_SHORT).show();
            }

        }

    }

    @Override
    public void onClick(View v) {


        if (v == CameraButton) {
            // Loading is asynchronous: the isLoaded check right after loadAd covers a load that
            // has already finished, and onAdLoaded shows the ad when loading completes later.
            final InterstitialAd interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(AdUnitIds.interstitialAdUnitId);
            // Requests from the emulator are marked as coming from a test device, so they receive
            // test ads.
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
                    .build();
            interstitialAd.loadAd(adRequest);

            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
            interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {

                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }

                }

                @Override
                public void onAdFailedToLoad(int i) {

                }
            });

            // The camera needs camera and write permission, checked in that order, and only the
            // first missing one is requested per tap. With both missing, the first tap asks for
            // camera, the second asks for write, and the third opens the camera.
            if(hasCameraPermission()) {
                if(hasWriteStoragePermission()){
                    openCamera();
                    return;
                }
                requestWriteStoragePermission();
                return;
            }
            requestCameraPermission();
        }

        else if (v == GalleryButton) {
            final InterstitialAd interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(AdUnitIds.interstitialAdUnitId);
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
                    .build();
            interstitialAd.loadAd(adRequest);

            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
            interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {

                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                }
            });

            // The gallery needs read and then write permission, with the same one-request-per-tap
            // order as the camera.
            if(hasReadStoragePermission()) {
                if(hasWriteStoragePermission()){
                    // The flags are set before launching so that onActivityResult takes the
                    // gallery branch for this result.
                    gallerypickpending = 1;
                    camerapickpending = 0;


                    // ACTION_PICK on the external images collection returns the chosen image as a
                    // content URI in the result intent's data.
                    Intent pickGalleryPhoto = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pickGalleryPhoto, 1);
                    return;
                }
                requestWriteStoragePermission();
                return;
            }
            requestReadStoragePermission();
        }

        else if (v == myCollectionButton) {
            final InterstitialAd interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(AdUnitIds.interstitialAdUnitId);
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
                    .build();
            interstitialAd.loadAd(adRequest);

            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
            interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {

                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                }
            });
            // The collection needs only read permission; if the request is denied, the user stays
            // on this screen.
            if(hasReadStoragePermission()) {
                Intent intent = new Intent(HomeScreenActivity.this, MyCollectionActivity.class);
                startActivity(intent);
            }
            else {
                requestReadStoragePermission();
            }
        }

        else if (v == moreAppButton)
        {
            // The market scheme is handled by a store app; when none is installed, startActivity
            // throws ActivityNotFoundException, which becomes a toast.
            Uri uri = Uri.parse("market://search?q=PribeNia");
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Clears the gallery flag so this result cannot enter the gallery branch. A MediaStore row is
     * inserted first to get a content URI, which is passed as EXTRA_OUTPUT so the camera app
     * writes the full-size photo there. The title is "photo", then the yyyyMMdd_HHmmss stamp
     * (eight date digits, an underscore, six time digits), then ".jpg".
     */
    private void openCamera() {
        camerapickpending = 1;

            gallerypickpending = 0;

        String imageFileName = "photo" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";

        ContentValues cv = new ContentValues();

        cv.put(MediaStore.Images.Media.TITLE, imageFileName);
        cv.put(MediaStore.Images.Media.DESCRIPTION, "Image captured by camera");
        capturedImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);

        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, capturedImageUri);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == READ_EXTERNAL_STORAGE) {

            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Toast.makeText(HomeScreenActivity.this, "Permission granted now you can read the storage", Toast.LENGTH_LONG).show();

            } else {
                Toast.makeText(HomeScreenActivity.this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }

        }

        else if (requestCode == CAMERA) {

            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Toast.makeText(HomeScreenActivity.this, "Permission granted now you can capture image from camera", Toast.LENGTH_LONG).show();

            } else {
                Toast.makeText(HomeScreenActivity.this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }

        }
        else if (requestCode == WRITE_EXTERNAL_STORAGE) {

            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Toast.makeText(HomeScreenActivity.this, "Permission granted now you can capture image from camera", Toast.LENGTH_LONG).show();

            } else {
                Toast.makeText(HomeScreenActivity.this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }

        }

    }


    /**
     * Asks for read storage with request code 23; the answer arrives in
     * onRequestPermissionsResult.
     */
    private void requestReadStoragePermission(){
        if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this,
                android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
        }
        android.support.v4.app.ActivityCompat.requestPermissions(this,
                new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                READ_EXTERNAL_STORAGE);
    }

    /**
     * Asks for the camera with request code 24.
     */
    private void requestCameraPermission(){
        if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this,
                android.Manifest.permission.CAMERA)) {
        }
        android.support.v4.app.ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.CAMERA},
                CAMERA);
    }
    /**
     * Asks for write storage with request code 25.
     */
    private void requestWriteStoragePermission(){
        if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        }
        android.support.v4.app.ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The check runs on each tap instead of being cached, since a permission can be revoked in
     * settings at any time.
     */
    private boolean hasReadStoragePermission() {
        int readStoragePermissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        return readStoragePermissionState == PackageManager.PERMISSION_GRANTED;
    }

    private boolean hasCameraPermission() {
        int cameraPermissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        return cameraPermissionState == PackageManager.PERMISSION_GRANTED;
    }

    private boolean hasWriteStoragePermission() {
        int writeStoragePermissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return writeStoragePermissionState == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onBackPressed() {

        if (exit) {
            finish(); // finish activity
        } else {
            Toast.makeText(this, "Press Back again to Exit.",
                    Toast.LENGTH_SHORT).show();
            exit = true;
            // Handler() binds to the looper of the thread that calls onBackPressed, the main
            // thread, so the reset also runs there and touches exit from a single thread.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    exit = false;
                }
            }, 3 * 1000);

        }

    }

    /**
     * Returns false when getActiveNetworkInfo gives null, which means no active network; a
     * connection still being set up counts as connected.
     */
    public boolean hasInternetConnection() {
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }
}
