/*
 * Replacement for the Toasty library, which Maven Central does not serve: the one call that the
 * project makes, returning a plain Toast of the message.
 */
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public class Toasty {
    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        // The withIcon flag is ignored and the toast is plain, while Toasty's error toast is
        // tinted red and shows its error icon when withIcon is true.
        return Toast.makeText(context, message, duration);
    }
}
