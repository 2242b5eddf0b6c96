// Stand-in for the Facebook SDK's share dialog: it posts nothing, and logs what it was handed.
package com.facebook.share.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

public final class ShareDialog {

    public ShareDialog(Activity activity) {
    }

    /**
     * Only logs the count, the first photo's size and its caption, where the real dialog opens a
     * share screen.
     */
    public void show(SharePhotoContent content) {
        SharePhoto first = content.getPhotos().get(0);
        Bitmap bitmap = first.getBitmap();
        Log.i("ShareDialog", content.getPhotos().size() + " photo(s), first " + bitmap.getWidth() + "x"
                + bitmap.getHeight() + ", caption " + first.getCaption());
    }
}
