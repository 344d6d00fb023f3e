// Stand-in for the Android support library (android.support.v4), written for this project:
// the support Fragment is the platform android.app.Fragment.
package android.support.v4.app;

/**
 * Extends the platform Fragment here, unlike the support library, whose Fragment is a separate
 * class.
 */
public class Fragment extends android.app.Fragment {
}
