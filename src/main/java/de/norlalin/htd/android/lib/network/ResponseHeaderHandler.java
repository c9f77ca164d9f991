package de.norlalin.htd.android.lib.network;

import android.content.Context;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.util.ContextHolder;
import de.norlalin.htd.android.lib.util.EjcGlobal;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * dispatcher for http-responses with header fields
 * see also ResponseTag for body tags
 */
public class ResponseHeaderHandler {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Action {
        String LOGOUT = "LOGOUT";
        String UPDATE = "UPDATE";
    }

    /**
     * dispatch requests ...
     * @param result the HttpResponse from the server
     * @return null in case of no header dispatch. A mserviceResponse in case of change of app state.
     */
    public static String handleResponse(HttpResponse result) {
        // dispatch headers

        if (result != null) {
            // Only the first "action" header is looked at; any further ones are ignored.
            Header[] headers = result.getHeaders("action");
            if (headers != null && headers.length > 0) {
                Header action = headers[0];
                String type = action.getValue();
                Context context = ContextHolder.get();
                String message;

                // The user is logged out before the expired-session message is built. The caller
                // then receives a synthesized mserviceResponse with error "10" in place of the
                // server body.
                if (type.equals(Action.LOGOUT)) {
                    EjcGlobal.logoutUser();

                    message = context.getString(R.string.err_session_expired);
                    return String.format("<?xml version=\"1.0\" encoding=\"UTF-8\"?><mserviceResponse error=\"%1$s\"><error>%2$s</error></mserviceResponse>", 10, message);
                } else if (type.equals(Action.UPDATE)) {
                    message = context.getString(R.string.msg_update_app);
                    // An update request yields error "0" with the update message, and the session
                    // is left untouched.
                    return String.format("<?xml version=\"1.0\" encoding=\"UTF-8\"?><mserviceResponse error=\"%1$s\"><error>%2$s</error></mserviceResponse>", 0, message);
                }
            }
        }
       // Null also covers an action value that is neither LOGOUT nor UPDATE.
       return null;
    }
}
