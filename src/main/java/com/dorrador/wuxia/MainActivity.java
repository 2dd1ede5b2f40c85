/*
 * Hosts a Cordova web view and answers commands sent from it. show splits a comma-separated string
 * and acts on its first field: it reloads the page, stores pID or dTime, returns the device's
 * Android ID, or returns a lowercase hex HMAC-SHA256 of the second field. showAd signs a message
 * the same way, with a key built from fixed text plus pID and dTime. Cases "4" and "3" of show
 * should therefore run before showAd; otherwise those parts join as "null". Both methods read the
 * static instance set in onCreate.
 */
package com.dorrador.wuxia;

import android.os.Bundle;
import android.provider.Settings;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;

public class MainActivity extends CordovaActivity {

    /**
     * Set at the end of onCreate and null until then.
     */
    private static MainActivity mActivity;

    public static MainActivity getMainActivity() {
        return mActivity;
    }


    public CallbackContext callbackContext;

    public CallbackContext videoCallbackContext;

    public String dTime;
    public String pID;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // A launch with cdvStartInBackground set to true sends the task behind other apps while
        // the page still loads.
        if (extras != null && extras.getBoolean("cdvStartInBackground", false)) {
            moveTaskToBack(true);
        }
        System.out.println("............" + System.getProperty("java.version"));
        loadUrl(launchUrl);
        mActivity = this;
    }

    /**
     * Handles a comma-separated command; the first field selects the action,
     * the second one (where used) is its argument.
     */
    public void show(String values, CallbackContext callbackContext) {
        // Keeps the latest caller's context on the shared instance, so each call replaces the one
        // before.
        mActivity.videoCallbackContext = callbackContext;
        System.out.println("............values " + values);
        // Fields past the second are ignored. For cases other than "1" and "5", a value with no
        // comma makes datas[1] throw ArrayIndexOutOfBoundsException. An unknown head matches no
        // case and sends no callback.
        String[] datas = values.split(",");
        String head = datas[0];
        switch (head) {
            case "1":
                loadUrl("http://localhost/index.html");
                break;
            case "2":
                try {
                    // Both key and data are turned into bytes with the platform default charset
                    // through getBytes().
                    String data = datas[1];
                    String key = "HMAC_KEY_PLACEHOLDER";
                    Mac hmac = Mac.getInstance("HmacSHA256");
                    hmac.init(new SecretKeySpec(key.getBytes(), "HmacSHA256"));
                    hmac.update(data.getBytes());
                    byte[] bytes = hmac.doFinal();
                    StringBuilder hash = new StringBuilder();
                    // Each byte becomes two hex digits, so the 32-byte digest gives a 64-character
                    // string; for example, byte -1 formats as "ff".
                    for (byte aByte : bytes) {
                        hash.append(String.format("%02x", aByte));
                    }
                    callbackContext.success(hash.toString());
                } catch (NoSuchAlgorithmException | InvalidKeyException e) {
                    e.printStackTrace();
                }
                break;
            case "3":
                dTime = datas[1];
                callbackContext.success();
                break;
            case "4":
                pID = datas[1];
                System.out.println("............pID" + pID);
                callbackContext.success();
                break;
            case "5":
                String androidId = Settings.System.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
                callbackContext.success(androidId);
                break;
            case "6":
                loadUrl(datas[1]);
                break;
            case "7":
                try {
                    String data = datas[1];
                    // The key is the fixed text plus pID, so the digest changes with the value
                    // stored by case "4". Before that call, the key ends in "null".
                    String key = "HMAC_KEY_PLACEHOLDER" + pID;
                    Mac hmac = Mac.getInstance("HmacSHA256");
                    hmac.init(new SecretKeySpec(key.getBytes(), "HmacSHA256"));
                    hmac.update(data.getBytes());

                    byte[] bytes = hmac.doFinal();

                    StringBuilder hash = new StringBuilder();
                    for (byte aByte : bytes) {
                        hash.append(String.format("%02x", aByte));
                    }
                    callbackContext.success(hash.toString());
                } catch (NoSuchAlgorithmException | InvalidKeyException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Signs message with a key of fixed text, pID and dTime in that order; for example, pID "a"
     * and dTime "b" append "ab". It returns the same 64-character hex form as show.
     */
    public void showAd(String message, CallbackContext callbackContext) {
        mActivity.videoCallbackContext = callbackContext;

        try {
            String key = "HMAC_KEY_PLACEHOLDER" + pID + dTime;
            Mac hmac = Mac.getInstance("HmacSHA256");
            hmac.init(new SecretKeySpec(key.getBytes(), "HmacSHA256"));
            hmac.update(message.getBytes());
            byte[] bytes = hmac.doFinal();

            StringBuilder hash = new StringBuilder();
            for (byte b : bytes) {
                hash.append(String.format("%02x", b));
            }
            callbackContext.success(hash.toString());
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            e.printStackTrace();
        }


    }


}
