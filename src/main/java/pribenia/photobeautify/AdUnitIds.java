/*
 * Ad unit identifiers; the collection screen reads the banner one for its ad view.
 */
package pribenia.photobeautify;

public class AdUnitIds {

    public static String bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID";
    public static String interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";

}
