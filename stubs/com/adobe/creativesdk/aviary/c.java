// Stand-in for the image editor SDK's client-credentials interface, which the app's Application implements.
package com.adobe.creativesdk.aviary;

public interface c {

    /** The client id. */
    String a();

    /** The client secret. */
    String b();

    /** The redirect URI. */
    String c();
}
