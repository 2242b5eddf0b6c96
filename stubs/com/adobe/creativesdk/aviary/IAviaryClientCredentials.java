// Stand-in for the image editor SDK's client-credentials interface, which the app's Application implements.
package com.adobe.creativesdk.aviary;

public interface IAviaryClientCredentials {

    String getClientID();

    String getClientSecret();

    String getBillingKey();
}
