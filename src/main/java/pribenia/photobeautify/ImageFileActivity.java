/*
 * Shows the edited image whose URI MainActivity left under "editedImageUri" in the default
 * preferences, saves a PNG copy in the background and offers several share targets. onCreate
 * decodes the image into editedBitmap, which the save task and the generic, Facebook and Instagram
 * shares use; the Twitter and WhatsApp shares send the stored URI instead. The save starts once
 * per creation and reports only failures, through a toast after its progress dialog closes.
 * Facebook setup runs first in onCreate, and activity results are forwarded to its callback
 * manager.
 */
package pribenia.photobeautify;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import photosbeautify.pribenia.photosbeautify.R;

public class ImageFileActivity extends AppCompatActivity {

    private ImageView editedImageView;
    /**
     * String form of the edited image URI as MainActivity wrote it; the empty string is the
     * default when the key is missing.
     */
    private String editedImageUriString;
    /**
     * The parsed edited URI; it is shown in the view and passed as it is to the Twitter and
     * WhatsApp shares.
     */
    Uri imageUri;
    ImageButton facebookButton,twitterButton, openGalleryButton, whatsappButton, shareButton;
    LinearLayout facebookLayout, twitterLayout, whatsappLayout, instaLayout, shareLayout;
    /**
     * Decoded once in onCreate and then reused by the save task and by the bitmap-based shares.
     */
    Bitmap editedBitmap;
    Toolbar toolbar;
    CallbackManager callbackManager;
    ShareDialog shareDialog;
    /**
     * Kept so onDestroy can cancel it and dismiss its dialog.
     */
    SaveImageTask saveTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initializes the SDK and creates the callback manager used in onActivityResult; it runs
        // before shareDialog is created at the end of onCreate.
        initFacebook();
        setContentView(R.layout.imageview);
        initViews();

        // Same banner logic as on the home screen: with no active network the ad container is
        // hidden.
        if (hasInternetConnection()) {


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

        // MainActivity wrote this value with commit, which is synchronous, before starting this
        // activity.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        editedImageUriString = sharedPreferences.getString("editedImageUri", "");

        imageUri = Uri.parse(editedImageUriString);
        editedImageView.setImageURI(imageUri);

        // setImageURI decodes synchronously, so the drawable can be read right away. The cast
        // assumes the decoded drawable is a BitmapDrawable.
        // The save task and all the share buttons use this same bitmap.
        editedBitmap = ((BitmapDrawable) editedImageView.getDrawable()).getBitmap();

        (saveTask = new SaveImageTask()).execute();
        // Created last; share taps can only arrive after onCreate has returned, so the dialog
        // exists by then.
        shareDialog = new ShareDialog(this);
    }

    /**
     * Runs saveImage off the main thread. The params and progress types are unused; the result is
     * an error message, or null on success, which onPostExecute turns into a toast or into
     * nothing.
     */
    public class SaveImageTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the user waits for the save; either onPostExecute
            // or onDestroy dismisses it.
            progressDialog = new ProgressDialog(ImageFileActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String message) {
            super.onPostExecute(message);
            progressDialog.dismiss();
            if (message != null) {
                Toast.makeText(ImageFileActivity.this, message, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected String doInBackground(String... params) {

            // Calendar.getInstance gives the current time in the default time zone, and
            // SimpleDateFormat uses the default locale, so the month name and the AM/PM marker
            // follow the device language.
            Calendar c = Calendar.getInstance();
            // The name combines day, full month name, year, 24-hour time and an AM/PM marker,
            // joined by hyphens, as shared storage rejects colons in file names. It is unique only
            // to the second, so a second save within the same second overwrites the file.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMMM-yyyyHH-mm-ss a");
            // For example, day 05 at 14:30:07 gives "05-", the full month name, "-", the
            // four-digit year, then "14-30-07 PM"; the year runs straight into the hour.
            String strDate = sdf.format(c.getTime());

            // saveImage then adds ".png", so in an English locale the names end in "PMPhoto.png"
            // or "AMPhoto.png".
            String fileName = strDate+"Photo";

            try {
                // An IOException becomes the message that onPostExecute shows once the dialog is
                // dismissed.
                saveImage(fileName, editedBitmap);
            } catch (IOException e) {
                return "Image could not be saved";
            }
            return null;
        }
    }

    /**
     * fileName is the name without its extension; ".png" is appended.
     */
    public void saveImage(String fileName, Bitmap bm) throws IOException{

        // The folder is resolved under the public external storage root; mkdirs creates it on
        // first use, and its result, false when the folder already exists, is not checked.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES+"Photo beautify");
        dir.mkdirs();
        Log.e("folder created...", "=====");
        // A name that is already taken replaces the existing file, since FileOutputStream
        // truncates it.
        File newFile = new File(dir, fileName+".png");

        // Opened outside the try, so a failure to open the file (FileNotFoundException, an
        // IOException) goes straight to the caller without passing the catch below.
        FileOutputStream fOut = new FileOutputStream(newFile);


        try{
            // Quality 100 is ignored for PNG, which is lossless, so the file can be much larger
            // than a JPEG of the same image.
            bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();

            // Scanning adds the file to the media store so gallery apps can list it; the scan is
            // asynchronous and its callback only logs.
            MediaScannerConnection.scanFile(ImageFileActivity.this,
                    new String[]{newFile.getAbsolutePath()},
                    null,
                    new MediaScannerConnection.OnScanCompletedListener()
                    {
                        @Override
                        public void onScanCompleted(String path, Uri uri)
                        {
                            Log.e("save image compeled...", "*************");
                        }
                    });
        }
        catch(Exception e){
            // Any failure from compress, close or scan closes the stream, then becomes a plain
            // IOException without the original cause.
            fOut.close();
            throw new IOException();
        }
    }

    /**
     * Must run after setContentView. The listeners are set on the LinearLayouts; the ImageButton
     * fields are looked up but get no listener here.
     */
    private void initViews(){
        instaLayout = (LinearLayout) findViewById(R.id.lin_insta);
        twitterLayout = (LinearLayout) findViewById(R.id.lin_twitter);
        facebookLayout = (LinearLayout) findViewById(R.id.lin_facebook);
        whatsappLayout = (LinearLayout) findViewById(R.id.lin_whatsapp);
        shareLayout = (LinearLayout) findViewById(R.id.lin_Share);
        editedImageView = (ImageView) findViewById(R.id.editedImageView);
        facebookButton = (ImageButton) findViewById(R.id.Btn_facebook);
        twitterButton = (ImageButton) findViewById(R.id.Btn_twitter);
        openGalleryButton = (ImageButton) findViewById(R.id.Btn_OpenGallery);
        whatsappButton = (ImageButton) findViewById(R.id.Btn_whatup);
        shareButton = (ImageButton) findViewById(R.id.Btn_share);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_vector);
        toolbar.setTitle("Photo Beautify");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        // The navigation icon finishes this screen, and the home screen shows again because
        // MainActivity finished itself before starting this one.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageFileActivity.this.finish();
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each tap inserts one more copy of the bitmap into MediaStore and shares that
                // copy's URI through the system chooser.
                Uri bmpUri = bitmapToUri(ImageFileActivity.this, editedBitmap);

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");

                share.putExtra(Intent.EXTRA_STREAM, bmpUri);
                startActivity(Intent.createChooser(share, "Share Image"));

            }
        });

        facebookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("good","good");
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                editedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                // Sends the bitmap object through the SDK's share dialog rather than a URI.
                shareToFacebook(editedBitmap);
            }
        });

        twitterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToTwitter();

            }
        });

        instaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               shareToInstagram();

            }
        });

        whatsappLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToWhatsapp();

            }
        });
    }

    @Override
    protected void onDestroy() {
        // A save still running when the screen goes (as on rotation) does not report to it.
        saveTask.cancel(false);
        // onPostExecute does not run for a cancelled task, so the dialog it would close is
        // dismissed here instead.
        saveTask.progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Called from onCreate before setContentView; callbackManager has to exist before
     * onActivityResult can run.
     */
    protected void initFacebook() {
        FacebookSdk.sdkInitialize(this.getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){

        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the Facebook callback manager, which handles the ones that
        // belong to its dialogs.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        Log.e("data", String.valueOf(data));
    }

    /**
     * The caption is fixed, and the SDK takes the bitmap itself, so this path makes no MediaStore
     * copy.
     */
    public void shareToFacebook(Bitmap image)
    {
        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(image)
                .setCaption("Testing")
                .build();

        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();

        shareDialog.show(content);
    }

    private void shareToInstagram() {
        // The package check runs first; when it fails, only a toast is shown.
        if(isInstagramInstalled()) {
            Uri bmpUri = bitmapToUri(this, editedBitmap);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            shareIntent.setPackage("com.instagram.android");
            // setPackage limits the chooser to that single package.
            startActivity(Intent.createChooser(shareIntent, "Share to"));
        } else {
            Toast.makeText(this, "Instagram is not installed on this device", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * getApplicationInfo throws NameNotFoundException for a package that is not installed, and
     * that exception is the only signal used.
     */
    private boolean isInstagramInstalled() {
        PackageManager packageManager = getPackageManager();
        boolean app_installed;
        try {
            packageManager.getApplicationInfo("com.instagram.android", 0);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    private void shareToTwitter() {
        try {
            // Throws when the app is absent; the broad catch also covers a missing composer
            // activity, and both cases end in the same toast.
            getPackageManager().getPackageInfo("com.twitter.android", 0);

            Intent i = new Intent(Intent.ACTION_SEND);

            // Targets one composer activity by its class name, so if that class is not found,
            // startActivity also lands in the catch.
            i.setClassName("com.twitter.android", "com.twitter.android.composer.ComposerActivity");

            i.setType("image/*");

            i.putExtra(Intent.EXTRA_STREAM, imageUri);

            startActivity(i);
        } catch (Exception e) {
            Toast.makeText(this, "Twitter is not installed on this device", Toast.LENGTH_LONG).show();
        }
    }

    private void shareToWhatsapp() {

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        // Shares the edited URI as MainActivity stored it, not a new MediaStore copy.
        share.putExtra(Intent.EXTRA_STREAM, imageUri);
        share.setPackage("com.whatsapp");
        try {
            // With setPackage set and the app not installed, startActivity throws
            // ActivityNotFoundException.
            startActivity(share);
        } catch (ActivityNotFoundException exception) {
            Toast.makeText(ImageFileActivity.this, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Produces a shareable content URI by inserting the bitmap into the device image store under
     * the title "Title"; each call adds one more image there.
     */
    public Uri bitmapToUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        // insertImage returns null when the copy cannot be stored; no URI is handed on then.
        return path == null ? null : Uri.parse(path);
    }


    /**
     * Same check as on the home screen: a null active network gives false.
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
