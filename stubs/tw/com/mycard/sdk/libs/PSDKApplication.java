package tw.com.mycard.sdk.libs;

import android.app.Application;

/**
 * Stand-in for the MyCard billing SDK's Application base class. The billing SDK is not part of
 * this project; the application only needs its base class to start.
 */
public class PSDKApplication extends Application {
}
