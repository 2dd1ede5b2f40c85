package com.dorrador.wuxia;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Hands the page's calls "show" and "showAd", with their first argument, to the running MainActivity.
 */
public class WuxiaPlugin extends CordovaPlugin {

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Only "show" and "showAd" are handled; any other action returns false, which the test
        // expects for "play".
        switch (action) {
            case "show":
                // Only the first argument is passed on. A call with no arguments throws
                // JSONException before MainActivity is reached.
                MainActivity.getMainActivity().show(args.getString(0), callbackContext);
                return true;
            case "showAd":
                MainActivity.getMainActivity().showAd(args.getString(0), callbackContext);
                return true;
        }
        return false;
    }
}
