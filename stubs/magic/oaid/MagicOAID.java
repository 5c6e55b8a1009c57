// Stand-in for the OAID service, which can't be had here: this device has none, so its id is "".
package magic.oaid;

import android.content.Context;

public class MagicOAID {
    public static String get(Context context) {
        return "";
    }
}
