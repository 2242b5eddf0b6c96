/*
 * Links the picked image to the result screen: it reads "selectedImage" from the default
 * preferences, opens the Adobe image editor on that image and, on success, stores the edited URI
 * under "editedImageUri" for ImageFileActivity. It has no user interaction of its own.
 */
package pribenia.photobeautify;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

import com.adobe.creativesdk.aviary.AdobeImageIntent;

import photosbeautify.pribenia.photosbeautify.R;

public class MainActivity extends AppCompatActivity {

    String selectedImage;
    Uri editedImageUri = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        selectedImage = sharedPreferences.getString("selectedImage", "");

        // Starts the SDK's initialization service before the editor intent is built.
        startService(AdobeImageIntent.createCdsInitIntent(getBaseContext(), "CDS"));


        Uri uri = Uri.parse(selectedImage);

        Intent newIntent = new AdobeImageIntent.Builder(MainActivity.this)
                .setData(uri)
                .build();

        startActivityForResult(newIntent, 1);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    editedImageUri = data.getData();
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();

                    editor.putString("editedImageUri", ""+editedImageUri);
                    editor.commit();

                    Intent intent = new Intent(MainActivity.this, ImageFileActivity.class);
                    // Finishing first keeps this activity off the back stack, so Back from the
                    // result screen returns to the home screen.
                    finish();

                    startActivity(intent);

                    break;
            }
        } else{
            // On a cancel or failure the task is cleared and the home screen is started again, so
            // neither this activity nor the editor remains.
            Intent in = new Intent(MainActivity.this, HomeScreenActivity.class);
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(in);
        }
    }



}
