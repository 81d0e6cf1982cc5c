/*
 * Sign-in screen offering email/password login and Facebook login against the session web service.
 * Both routes end in gogogo, which installs the session app-wide, persists it, opens the next
 * screen and finishes with result 900. Facebook results come back through onActivityResult, which
 * must forward them to callbackManager for the registered FacebookCallback to run. The shared
 * barProgressDialog is shown before each server call and dismissed on each outcome the callbacks
 * handle. problems writes a logcat dump to a file and opens an email chooser with it attached.
 */
package login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;

import connects.FacebookConnect;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import models.timeline.SessionData;

import net.fredericosilva.andlog.AndLog;
import net.midalor.hubit.FlavourHelper;
import net.midalor.hubit.MidalorApplication;
import net.midalor.hubit.R;

import popups.TermsAndConditions;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import utils.AppUtils;
import utils.Email;
import utils.ErrorUtils;
import utils.KeyboardUtils;
import utils.Logger;
import utils.NavUtils;
import utils.Network;
import utils.Storage;

import webServices.SessionWS;

import widgets.HubitSnackBar;

public class SignInActivity extends Activity {
    @Bind(R.id.email)
    EditText email;
    @Bind(R.id.password)
    EditText password;

    /**
     * Shared by login and loginWithFacebook; gogogo dismisses whichever dialog was created last,
     * and it is only called after one of those flows has created it.
     */
    ProgressDialog barProgressDialog;
    /**
     * The activity itself, kept so the anonymous callbacks can use it and cast it back to Activity
     * for snackbars.
     */
    Context context;
    /**
     * Receives activity results and hands them to the FacebookCallback registered on LoginManager.
     */
    CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        context = this;

        callbackManager = CallbackManager.Factory.create();
        // Pre-fills the email field with the device's primary account address.
        email.setText(Email.getPrimaryMail(context));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the base context so its custom fonts apply to every view this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, no registered FacebookCallback would ever fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        // When a screen returns result code 3500, its "email" extra is passed to
        // loginWithFacebook, so the retried Facebook request carries that address.
        if (resultCode == 3500) {
            String email = data.getExtras().getString("email", null);
            loginWithFacebook(email);
        }
    }

    @OnClick(R.id.login)
    public void login() {

        // Hides the soft keyboard before the progress dialog covers the form.
        KeyboardUtils.hide(getCurrentFocus());

        // Any failure while logging the typed address is swallowed so it cannot stop the login.
        try {
            Log.d("FRED", "Login with email: " + email.getText().toString());
        } catch (Exception e) {
        }

        // The offline check returns before the dialog exists, so there is nothing to dismiss.
        if (!Network.haveNetworkConnection(context)) {
            Toast.makeText(context, "Verifique a sua liga\u00e7\u00e3o \u00e1 internet", Toast.LENGTH_LONG).show();
            return;
        }

        barProgressDialog = new ProgressDialog(this);
        barProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        barProgressDialog.setMessage("Logging in...");
        barProgressDialog.setProgressStyle(barProgressDialog.STYLE_SPINNER);
        barProgressDialog.setCanceledOnTouchOutside(false);
        // Neither touch nor back closes the dialog; only the login callbacks dismiss it.
        barProgressDialog.setCancelable(false);
        barProgressDialog.show();

        SessionWS.loginWithEvaristo(email.getText().toString(), password.getText().toString(), new SessionWS.LoginCallback() {
            @Override
            public void onSuccess(final SessionData session) {
                boolean hasFacebook = false;
                // Any null link in this chain throws into the catch, which dismisses the dialog
                // and shows an error snackbar without storing the session.
                try {
                    hasFacebook = session.getResponse().getSession_data().getSettings().hasFacebook();
                } catch (Exception e) {
                    barProgressDialog.dismiss();
                    HubitSnackBar.make((Activity) context, getString(2131165349)).show();
                    return;
                }

                // Sessions without the Facebook setting finish at once; otherwise a successful
                // Facebook login must happen first, after which the same server session is passed
                // to gogogo.
                if (!hasFacebook){
                    gogogo(session);
                }
                else {
                    LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            gogogo(session);
                        }

                        @Override
                        public void onCancel() {
                            barProgressDialog.dismiss();
                        }

                        @Override
                        public void onError(FacebookException error) {
                            barProgressDialog.dismiss();
                            Toast.makeText(context, "Ocorreu um erro, tente mais tarde", Toast.LENGTH_LONG).show();
                        }
                    });
                    // Starts the Facebook flow; its result reaches the callback above through
                    // onActivityResult.
                    FacebookConnect.login(context);
                }
            }

            @Override
            public void onFailure(int httpcode, byte[] response) {
                Log.e("FRED", "Login wih email fail: " + httpcode);
                barProgressDialog.dismiss();
                // ErrorUtils returns true when it handled the HTTP code itself; otherwise the
                // snackbar text depends on whether the device is offline.
                if (!ErrorUtils.doWhatIsToDoPlease(context, httpcode, response)) {
                    if (!Network.haveNetworkConnection(context))
                        HubitSnackBar.make((Activity) context, "Check your internet connection").show();
                    else HubitSnackBar.make((Activity) context, getString(R.string.login_error)).show();
                }
            }
        });
    }


    @OnClick(R.id.login_facebook)
    public void loginFacebook() {
        // A null email lets the server rely on the address in the Facebook account.
        loginWithFacebook(null);
    }

    /**
     * Registers the Facebook callback first and then starts the Facebook flow; on a token, it logs
     * into the server with the token and the optional email.
     */
    private void loginWithFacebook(final String email) {
        Log.d("FRED", "try login with facebook...");

        if (!Network.haveNetworkConnection(context)) {
            Toast.makeText(context, "Verifique a sua liga\u00e7\u00e3o \u00e1 internet", Toast.LENGTH_LONG).show();
            return;
        }

        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                Log.d("FRED", "Facebook login success...");
                AndLog.d("##### Token received");

                // The dialog is only created once a Facebook token arrives, so onCancel and
                // onError below have no dialog to dismiss.
                barProgressDialog = new ProgressDialog(context);
                barProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                barProgressDialog.setMessage("Loading...");
                barProgressDialog.setProgressStyle(barProgressDialog.STYLE_SPINNER);
                barProgressDialog.setCanceledOnTouchOutside(false);
                barProgressDialog.setCancelable(false);
                barProgressDialog.show();

                SessionWS.loginWithFacebook(loginResult.getAccessToken().getToken(), email, new SessionWS.LoginCallback() {
                    @Override
                    public void onSuccess(SessionData session) {

                        String json = new Gson().toJson(session);
                        AndLog.d(json);

                        AndLog.i("Login eva with facebook: success");
                        // Stores the Facebook token in the session data before gogogo persists it.
                        session.getResponse().getSession_data().setFacebookToken(loginResult.getAccessToken().getToken());

                        gogogo(session);
                        barProgressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(int httpcode, byte[] bytes) {
                        AndLog.e("Login eva with facebook: fail: " + httpcode);
                        barProgressDialog.dismiss();

                        if (!ErrorUtils.doWhatIsToDoPlease(context, httpcode, bytes)) {
                            if (!Network.haveNetworkConnection(context))
                                Toast.makeText(context, "Verifique a sua liga\u00e7\u00e3o \u00e1 internet", Toast.LENGTH_LONG).show();
                            else if (httpcode == 502) {
                                try {
                                    String response = new String(bytes);
                                    SessionData sd = new Gson().fromJson(response, SessionData.class);

                                    // a facebook-sourced error means the account has no e-mail; ask for one
                                    if (sd.getErrors().get(0).getSource().equals("facebook"))
                                        showNoEmailActivity();
                                    else Toast.makeText(context, "Occorreu um erro ao registar", Toast.LENGTH_LONG).show();

                                } catch (Exception e) {
                                    Log.d("FRED", "TAO");
                                    Toast.makeText(context, "Occorreu um erro ao registar", Toast.LENGTH_LONG).show();
                                }

                            } else {
                                Toast.makeText(context, "Ocorreu um erro, tente mais tarde", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });

            }

            // Cancelling the Facebook dialog simply leaves the user on this screen.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException e) {
                Toast.makeText(context, "Ocorreu um erro, tente mais tarde", Toast.LENGTH_LONG).show();
            }
        });
        FacebookConnect.login(context);
    }

    @OnClick(R.id.terms)
    public void terms() {
        TermsAndConditions.show(this);
    }

    @OnClick(R.id.problems)
    public void problems() {
        // report.txt goes in the app-specific external files directory; FileOutputStream truncates
        // any earlier report.
        File file = new File(context.getExternalFilesDir(null), "report.txt");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // The email is still composed when the file could not be opened, with the same attachment
        // URI.
        if (fos != null) {
            try {
                fos.write(Logger.getLogCatDetails().getBytes());
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@app.example"));
        // For example, Android 9 and app version 2.1 give the subject "[Login Problems (9) 2.1]".
        i.putExtra(Intent.EXTRA_SUBJECT, "[Login Problems (" + Build.VERSION.RELEASE + ") " + AppUtils.getVersion(context) + "]");
        i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        // The chooser is wrapped so a device with no mail app gets a toast instead of a crash.
        try {
            context.startActivity(Intent.createChooser(i, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    private void showNoEmailActivity() {
        // Opens the email-entry screen with request code 1546.
        NavUtils.startActivityForResult(context, InsertEmailActivity.class, 1546);
    }

    /**
     * Order matters: the session is set in memory and saved before the next screen starts, and
     * result 900 is set before finish so the launching screen can close as well.
     */
    public void gogogo(SessionData session) {
        MidalorApplication.getInstance().setSession(session);

        Storage.storeSession(context, session);

        FlavourHelper.startActivity(context);
        barProgressDialog.dismiss();
        setResult(900);
        finish();
    }

}
