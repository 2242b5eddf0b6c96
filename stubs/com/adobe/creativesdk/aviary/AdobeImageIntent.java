// Stand-in for the image editor SDK's intents: they open the stand-in EditorActivity.
package com.adobe.creativesdk.aviary;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class AdobeImageIntent {

    /** The content service's start: explicit (a service intent must be), and nothing here serves it. */
    public static Intent createCdsInitIntent(Context context, String action) {
        return new Intent(action).setPackage(context.getPackageName());
    }

    public static final class Builder {
        private final Intent intent;

        public Builder(Context context) {
            intent = new Intent(context, EditorActivity.class);
        }

        public Builder setData(Uri uri) {
            intent.setData(uri);
            return this;
        }

        public Intent build() {
            return intent;
        }
    }
}
