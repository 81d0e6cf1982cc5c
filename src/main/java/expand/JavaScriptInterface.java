/*
 * Lets script in the expanded page call into native code once an instance is added to a WebView.
 * On current Android versions, only methods carrying @JavascriptInterface are callable. Each takes
 * a trigger id from the page, resolves it against the ticket given at construction and acts on
 * that trigger's configuration. voucherRequest posts a name and email to the trigger form's action
 * and reports the outcome in dialogs, justPing sends an analytics GET, and go2landingSpot opens
 * the trigger's action URL in the in-app browser.
 */
package expand;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import brands.ComponentObject;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import inbrowser.InBrowsing;

import models.timelinenew.Ticket;

import net.midalor.hubit.MidalorApplication;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

import utils.Logger;
import utils.MidalorHttpClient;

import webServices.Endpoints;

public class JavaScriptInterface {
    /**
     * Used as the context for dialogs, toasts and the HTTP post, and as the target of
     * runOnUiThread.
     */
    private Activity activity;
    private Ticket ticket;

    public JavaScriptInterface(Activity activity, Ticket ticket) {
        this.activity = activity;
        this.ticket = ticket;
    }


    @JavascriptInterface
    public void voucherRequest(final String idTrigger, final String email, final String name) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // the page calls in on the web view's own thread: its dialogs and toasts need the main one
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The re-entry runs on the main thread, so the check above passes and the
                    // request proceeds.
                    voucherRequest(idTrigger, email, name);
                }
            });
            return;
        }
        MidalorHttpClient client = new MidalorHttpClient();
        // Both fields must be non-empty; otherwise only a toast is shown and nothing is sent.
        if (!StringUtils.isEmpty(email) && !StringUtils.isEmpty(name)) {
            RequestParams params = new RequestParams();
            params.put("name", name);
            params.put("email", email);
            Logger.printDebug(email + " - " + name);

            final ProgressDialog barProgressDialog = new ProgressDialog(activity);

            barProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            barProgressDialog.setMessage("Espere um momento...");
            barProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            barProgressDialog.setCanceledOnTouchOutside(false);
            // Neither back nor outside taps close the spinner; only the two response callbacks
            // dismiss it.
            barProgressDialog.setCancelable(false);
            barProgressDialog.show();

            // The post target comes from the action of the trigger's element named "form".
            ComponentObject.ComponentAction action = ticket.getTriggerById(idTrigger).getElementByName("form").getAction();

            String url = Endpoints.ENDPOINT + action.getUrl();

            if (action.getType().equals("service")) {
                // Service actions also get the post id and source appended with "&". For example,
                // an action URL of "/v?x=1" becomes ENDPOINT + "/v?x=1&idPost=…&source=…".
                url += "&idPost=" + ticket.getId() + "&source=" + ticket.getSource();

            }

            client.post(activity, url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                    barProgressDialog.dismiss();
                    Logger.printDebug("MUito bom: ");
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage("Parabéns! O seu cupão foi enviado para o seu email.\nFaça bom proveito!")
                            .setTitle("Cupão");
                    builder.setNeutralButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                }
                            });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                    barProgressDialog.dismiss();
                    // Status 403 gets its own dialog saying a voucher was already issued for this
                    // user. Any other failure only shows a toast.
                    if (statusCode == 403) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage("Já foi emitido um cupão para este utilizador!")
                                .setTitle("Cupão");
                        builder.setNeutralButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                    }
                                });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    } else {
                        Toast.makeText(activity.getBaseContext(), "Ocorreu um problema, tente mais tarde!", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else {
            Toast.makeText(activity.getBaseContext(), "Nome ou email invalido", Toast.LENGTH_LONG).show();
        }
    }

    @JavascriptInterface
    public void justPing(String idTrigger) {
        Logger.printDebug(idTrigger);
        MidalorHttpClient client = new MidalorHttpClient();

        String url = Endpoints.ENDPOINT + ticket.getTriggerById(idTrigger).getAnalytics().getUrl();
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                Logger.printDebug("ITs SAUL GOOD MAN: ");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                Logger.printDebug("ITs NOT SAUL GOOD MAN: ");
            }
        });
    }

    @JavascriptInterface
    public void go2landingSpot(String idTrigger) {
        String url = ticket.getTriggerById(idTrigger).getAction().getUrl();


        MidalorApplication.getInstance().getSessionData().getEmail();
        MidalorApplication.getInstance().getSessionData().getFirst_name();
        url += "";
        // The trigger's action URL is opened as given, without the endpoint prefix used by the
        // other two methods.
        InBrowsing.openInMeshWeb(activity, ticket.getTriggerById(idTrigger).getAction().getUrl());
    }
}
