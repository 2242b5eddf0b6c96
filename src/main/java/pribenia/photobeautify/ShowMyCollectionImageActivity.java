/*
 * Shows one stored image full screen and shares it to several targets. onCreate starts the
 * Facebook SDK before the layout, logs signing key hashes, reads the file path that the collection
 * screen saved under "MyCOllectionUri", shows it and keeps its bitmap; if nothing could be decoded
 * it closes. Every share action but Facebook first writes that bitmap into the media store through
 * saveBitmapToUri and sends the returned content URI with ACTION_SEND, either to the chooser or to
 * one app's package. Facebook gets the bitmap itself through ShareDialog, and activity results are
 * forwarded to the CallbackManager.
 */
package pribenia.photobeautify;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import photosbeautify.pribenia.photosbeautify.R;

public class ShowMyCollectionImageActivity extends AppCompatActivity {
    private Uri imageUri;
    private Toolbar toolbar;
    private String savedUriString;
    private ImageView editedImageView;
    /**
     * Set once in onCreate from the displayed drawable; every share action reads it, so the click
     * handlers rely on onCreate having reached that step.
     */
    Bitmap bitmap;


    ImageButton facebookButton;
    ImageButton twitterButton;
    ImageButton whatsappButton;
    ImageButton galleryButton;

    LinearLayout instagramLayout;
    LinearLayout twitterLayout;
    LinearLayout facebookLayout;
    LinearLayout whatsappLayout ;
    LinearLayout shareLayout ;

    /**
     * Created in initFacebook and given every activity result in onActivityResult.
     */
    CallbackManager callbackManager;
    /**
     * Built at the end of onCreate, after the SDK is initialised and the image has been checked.
     */
    ShareDialog shareDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised before the layout and views are set up, and before the
        // ShareDialog is built at the end of this method.
        initFacebook();
        setContentView(R.layout.imageview);
        initViews();

        try {
            // Looks up the signatures of the named package; if no such package is installed,
            // NameNotFoundException is caught and only its trace printed.
            PackageInfo info = getPackageManager().getPackageInfo("pribenia.photobeautify.ImageFileActivity", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // A fresh digest per signature; "SHA" selects SHA-1, and each digest is written
                // Base64-encoded to the debug log.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:*****", android.util.Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // The key must match the one the collection screen writes; if it was never written, the
        // empty default is used.
        savedUriString = pref.getString("MyCOllectionUri", "");
        // The stored value is an absolute file path, so the parsed Uri has no scheme.
        imageUri = Uri.parse(savedUriString);
        editedImageView.setImageURI(imageUri); // Sets the ImageView bitmap
        // A file that does not decode as an image leaves no drawable; the screen then closes.
        if (editedImageView.getDrawable() == null) {
            Toast.makeText(this, "Image could not be opened", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Kept so each share action reuses the decoded image without reading the file again.
        bitmap = ((BitmapDrawable) editedImageView.getDrawable()).getBitmap();

        shareDialog = new ShareDialog(this);


    }

    /**
     * Binds the layout views and wires the toolbar and each share row; the handlers read bitmap,
     * which onCreate sets only after this method returns.
     */
    private void initViews() {
        editedImageView = (ImageView) findViewById(R.id.editedImageView);

        instagramLayout=(LinearLayout)findViewById(R.id.lin_insta);
        twitterLayout=(LinearLayout)findViewById(R.id.lin_twitter);
        facebookLayout=(LinearLayout)findViewById(R.id.lin_facebook);
        whatsappLayout=(LinearLayout)findViewById(R.id.lin_whatsapp);
        shareLayout=(LinearLayout)findViewById(R.id.lin_Share);
        facebookButton = (ImageButton) findViewById(R.id.Btn_facebook);
        twitterButton = (ImageButton) findViewById(R.id.Btn_twitter);
        galleryButton = (ImageButton) findViewById(R.id.Btn_OpenGallery);
        whatsappButton = (ImageButton) findViewById(R.id.Btn_whatup);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
         // The toolbar becomes the action bar before its icon, title and colour are set; its
         // navigation icon closes this screen.
         setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_vector);
        toolbar.setTitle("Photo Beautify");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Generic share: a JPEG copy goes into the media store and its content URI is
                // offered through the system chooser to every app that accepts image/jpeg.
                Uri bmpUri = saveBitmapToUri(ShowMyCollectionImageActivity.this,bitmap);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                startActivity(Intent.createChooser(shareIntent, "Share Image"));
            }
        });
        // FACEBOOK References
        facebookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ByteArrayOutputStream outstr = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outstr);
                // Facebook takes the bitmap in memory, so this path makes no media store copy.
                shareToFacebook(bitmap);

            }
        });

        // TWITTER References
        twitterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToTwitter();

            }
        });

        instagramLayout.setOnClickListener(new View.OnClickListener() {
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
    /**
     * Must run before any Facebook SDK object is used; onCreate calls it first.
     */
    protected void initFacebook() {
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of activities started by the Facebook SDK reach callbackManager only through
        // this forwarding.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void shareToFacebook(Bitmap bmp) {

        // One photo with a fixed caption is wrapped in share content and shown in the SDK's share
        // dialog.
        SharePhoto sharePh = new SharePhoto.Builder().setBitmap(bmp).setCaption("Testing").build();
        SharePhotoContent cont = new SharePhotoContent.Builder().addPhoto(sharePh).build();
        shareDialog.show(cont);
    }

    private void shareToInstagram() {
        // Checked first, so no media store copy is made when the app is missing.
        if (isInstagramInstalled()) {
            // Create the share intent and start the share activity
            Uri bmpUri = saveBitmapToUri(this,bitmap);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            // setPackage limits the chooser to that one app's matching activities.
            shareIntent.setPackage("com.instagram.android");
            startActivity(Intent.createChooser(shareIntent, "Share to"));
        } else {
            Toast.makeText(this, "Instagram is not installed on this device", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * getApplicationInfo throws NameNotFoundException for an absent package, and that is the only
     * way to reach false.
     */
    private boolean isInstagramInstalled() {
        PackageManager packageManager = getPackageManager();
        boolean installed;
        try {
            packageManager.getApplicationInfo("com.instagram.android", 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * The copy is stored before the installed check, so it is added even when the toast follows.
     */
    private void shareToTwitter(){
        Uri uri = null;
        try {
            uri =saveBitmapToUri(this,bitmap);
            // Throws NameNotFoundException when the package is absent; the catch-all below turns
            // that, or any other failure here such as a missing composer activity, into the same
            // toast.
            getPackageManager().getPackageInfo("com.twitter.android", 0);
            Intent share = new Intent(Intent.ACTION_SEND);
            // setClassName sends straight to one named composer activity instead of offering a
            // chooser.
            share.setClassName("com.twitter.android", "com.twitter.android.composer.ComposerActivity");
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(share);
        }
        catch(Exception e){
            Toast.makeText(this, "Twitter is not installed on this device",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * No installed check comes first: the copy is stored, then startActivity throws
     * ActivityNotFoundException when no WhatsApp activity matches, and that is caught to show a
     * toast.
     */
    private void shareToWhatsapp(){
        Uri bmpUri = saveBitmapToUri(this,bitmap);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        shareIntent.setPackage("com.whatsapp");
          try {
            startActivity(shareIntent);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(this, "Whatsapp have not been installed.", Toast.LENGTH_SHORT)
                    .show();
        }

    }
    /**
     * Each call inserts a new media store entry titled "Title" with no description, so repeated
     * shares add repeated copies; insertImage returns the entry's content URI as text, which is
     * parsed here.
     */
    public Uri saveBitmapToUri(Context context, Bitmap bitmap1){
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap1,
                "Title", null);
        // insertImage returns null when the copy cannot be stored; no URI is handed on then.
        return path == null ? null : Uri.parse(path);
    }

}
