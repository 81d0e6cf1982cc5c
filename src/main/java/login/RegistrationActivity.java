/*
 * Registers a new account either from a form or through Facebook and, on success, stores the
 * returned session and moves on to the next screen. signUp checks the form in a fixed order, shows
 * a blocking spinner in barProgressDialog and calls SessionWS.signUp. loginWithFacebook registers
 * a callback on the shared callbackManager and starts the Facebook flow, whose outcome returns
 * through onActivityResult. Both paths end in gogogo on success, which relies on barProgressDialog
 * already existing. A facebook-sourced error opens InsertEmailActivity, and the address it returns
 * restarts loginWithFacebook with that email.
 */
package login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import connects.FacebookConnect;

import java.io.UnsupportedEncodingException;

import models.timeline.SessionData;

import net.midalor.hubit.FlavourHelper;
import net.midalor.hubit.MidalorApplication;
import net.midalor.hubit.R;

import org.apache.commons.lang3.StringUtils;

import popups.TermsAndConditions;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import utils.Email;
import utils.ErrorUtils;
import utils.KeyboardUtils;
import utils.NavUtils;
import utils.Storage;

import webServices.SessionWS;

import widgets.HubitSnackBar;

public class RegistrationActivity extends Activity{

    private Context context;

    @Bind(R.id.et_name)
    protected EditText et_name;

    @Bind(R.id.et_email)
    protected EditText et_email;

    @Bind(R.id.et_pass)
    protected EditText et_pass;

    @Bind(R.id.et_pass2)
    protected EditText et_pass2;

    /**
     * Replaced by each request that starts; gogogo and the failure handlers dismiss whichever
     * instance is current.
     */
    private ProgressDialog barProgressDialog;

    /**
     * Created once in onCreate and shared by the callback registered in loginWithFacebook and by
     * onActivityResult, which feeds activity results into it.
     */
    CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_new);

        // Binding must follow setContentView, because ButterKnife looks the fields up in the
        // inflated layout; et_email is used right after.
        ButterKnife.bind(this);
        context = RegistrationActivity.this;

        callbackManager = CallbackManager.Factory.create();

        et_email.setText(Email.getPrimaryMail(context));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets its font handling apply to the views
        // inflated later in onCreate.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @OnClick(R.id.btn_signup)
    public void signUp() {

        KeyboardUtils.hide(getCurrentFocus());

        String name = et_name.getText().toString();
        String pass1 = et_pass.getText().toString();
        String pass2 = et_pass2.getText().toString();
        String email = et_email.getText().toString();

        Log.d("FRED", "try register with email: " + email);

        // Only the first failing check is reported, in this order: name, email, both passwords
        // filled, passwords equal, then length. For example, "abc" and "abd" give the mismatch
        // message, while "abc" twice passes the match and fails the minimum of 6.
        if (StringUtils.isEmpty(name)) {
            HubitSnackBar.make((Activity) context, getString(R.string.fill_name_input)).show();
        } else if (StringUtils.isEmpty(email) || !Email.isValid(email)) {
            HubitSnackBar.make((Activity) context, getString(R.string.fill_email_input)).show();
        } else if (StringUtils.isEmpty(pass1) || StringUtils.isEmpty(pass2)) {
            HubitSnackBar.make((Activity) context, getString(R.string.must_fill_pass_customer)).show();
        } else if (!pass1.equals(pass2)) {
            // On a mismatch or a short password, both password fields are cleared so they are
            // retyped together; name and email are kept.
            et_pass.getText().clear();
            et_pass2.getText().clear();
            HubitSnackBar.make((Activity) context, getString(R.string.pass_do_not_match)).show();
        } else if (pass1.length() < 6) {
            et_pass.getText().clear();
            et_pass2.getText().clear();
            HubitSnackBar.make((Activity) context, getString(R.string.pass_min_6)).show();
        } else {

            // The spinner cannot be cancelled by touch or back, so the screen stays blocked until
            // a callback dismisses it (gogogo on success).
            barProgressDialog = new ProgressDialog(context);
            barProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            barProgressDialog.setMessage("A registar...");
            barProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            barProgressDialog.setCanceledOnTouchOutside(false);
            barProgressDialog.setCancelable(false);
            barProgressDialog.show();

            SessionWS.signUp(name, email, pass1, new SessionWS.LoginCallback() {
                @Override
                public void onSuccess(SessionData session) {

                    Log.d("FRED", "Register with email: success");

                    gogogo(session);

                }

                @Override
                public void onFailure(int statusCode, byte[] responseBody) {

                    Log.e("FRED", "Register with email: failed" + statusCode);

                    barProgressDialog.dismiss();

                    // When ErrorUtils reports that it has handled the status code, nothing more is
                    // shown here.
                    if (ErrorUtils.doWhatIsToDoPlease(context, statusCode, responseBody)) {
                        return;
                    }


                    // Otherwise the body is read as a SessionData error list, and each error gets
                    // its own message, so three errors give three messages; an empty or absent
                    // list shows nothing. A null body, malformed JSON or a null parse result
                    // throws into the catch, which shows the generic toast.
                    try {
                        String response = new String(responseBody);

                        SessionData sd = new Gson().fromJson(response, SessionData.class);

                        if (sd.getErrors() != null && sd.getErrors().size() != 0) {
                            for (models.timelinenew.Error e : sd.getErrors()) {
                                // error code 50 carries a message meant for the user
                                if (e.getCode() == 50) {
                                    HubitSnackBar.make((Activity) context, e.getMessage()).show();
                                } else {
                                    Toast.makeText(context, "Ocorreu um erro ao registar", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.d("FRED", "TAO");
                        Toast.makeText(context, "Ocorreu um erro ao registar", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    @OnClick(R.id.btn_facebook)
    public void signUpWithFacebook(){

        // The first attempt sends no email. Only the 502 path in loginWithFacebook leads to a
        // second call with the address typed into InsertEmailActivity.
        loginWithFacebook(null);
    }

    private void loginWithFacebook(final String email) {
        Log.d("FRED", "Try register with facebook: " + email);



        // The callback is registered before FacebookConnect.login starts the flow, so the result
        // delivered through callbackManager reaches it. It captures this call's email for the
        // request below.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {

                        // The spinner appears only after Facebook has granted a token, so
                        // cancelling or failing inside Facebook's own screens leaves no dialog to
                        // dismiss.
                        barProgressDialog = new ProgressDialog(context);
                        barProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        barProgressDialog.setMessage("A registar...");
                        barProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        barProgressDialog.setCanceledOnTouchOutside(false);
                        barProgressDialog.setCancelable(false);
                        barProgressDialog.show();

                        SessionWS.loginWithFacebook(loginResult.getAccessToken().getToken(), email, new SessionWS.LoginCallback() {
                            @Override
                            public void onSuccess(SessionData session) {

                                Log.d("FRED", "eva register with facebook: success");

                                gogogo(session);

                                barProgressDialog.dismiss();
                            }

                            @Override
                            public void onFailure(int statusCode, byte[] responseBody) {

                                Log.d("FRED", "eva register with facebook: fail: " + statusCode);

                                barProgressDialog.dismiss();

                                if (ErrorUtils.doWhatIsToDoPlease(context, statusCode, responseBody)) {
                                    return;
                                }

                                // Logs the body for diagnosis. A null body makes the String
                                // constructor throw, which is why there is a fallback log line.
                                try {
                                    Log.e("FRED", "Request Failure: \n" + new String(responseBody));
                                } catch (Exception e) {
                                    Log.e("FRED", "Request Failure:");
                                }

                                // Only 401 and 502 bodies are parsed; every other status gets the
                                // generic toast.
                                if (statusCode == 401) {
                                    String response = "";

                                    try {
                                        // If UTF-8 decoding fails, response stays empty, Gson
                                        // returns null for it, and the session == null toast below
                                        // is shown.
                                        response = new String(responseBody, "UTF-8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }

                                    Log.d("FRED", "Response: " + response);

                                    Gson gson = new GsonBuilder().create();
                                    SessionData session;

                                    try {
                                        session = gson.fromJson(response, SessionData.class);
                                    } catch (JsonParseException e) {
                                        Log.d("FRED", "Malformed Object: " + e.getMessage());
                                        Toast.makeText(context, "Malformed Object: " + e.getMessage(), Toast.LENGTH_LONG).show();
                                        return;
                                    }


                                    // One identical toast is shown per error in the list; an empty
                                    // list shows nothing.
                                    if (session == null) {
                                        Toast.makeText(context, "Occorreu um erro ao registar", Toast.LENGTH_LONG).show();
                                    } else if (session.getErrors() != null && session.getErrors().size() != 0) {
                                        for (models.timelinenew.Error e : session.getErrors()) {
                                            Toast.makeText(context, "Occorreu um erro ao registar", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }

                                else if (statusCode == 502) {

                                    try {
                                        String response = new String(responseBody);

                                        // Only the first error is inspected. A missing or empty
                                        // errors list, a null source or an unparsable body throws
                                        // into the catch and shows the generic toast.
                                        SessionData sd = new Gson().fromJson(response, SessionData.class);

                                        // facebook gave no email: ask the user for one
                                        models.timelinenew.Error e = sd.getErrors().get(0);
                                        if (e.getSource().equals("facebook")) {
                                            showNoEmailActivity();
                                        } else {
                                            Toast.makeText(context, "Occorreu um erro ao registar", Toast.LENGTH_LONG).show();
                                        }
                                    } catch (Exception e) {
                                        Log.d("FRED", "TAO");
                                        Toast.makeText(context, "Occorreu um erro ao registar", Toast.LENGTH_LONG).show();
                                    }

                                }
                                else {
                                    Toast.makeText(context, "Occorreu um erro ao registar", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Toast.makeText(context, "Occorreu um erro ao registar", Toast.LENGTH_LONG).show();
                    }
                });

        // Starts the Facebook login; its result arrives later through onActivityResult and
        // callbackManager.
        FacebookConnect.login(context);

    }



    @OnClick(R.id.btn_terms)
    public void terms(){
        TermsAndConditions.show(this);
    }

    /**
     * Callers must have created barProgressDialog first, as both sign-up paths do. The session is
     * set on the application instance and persisted through Storage, then the next screen starts
     * and result 900 goes to whatever started this activity before it closes.
     */
    public void gogogo(SessionData session) {
        MidalorApplication.getInstance().setSession(session);

        Storage.storeSession(context, session);

        FlavourHelper.startActivity(context);

        barProgressDialog.dismiss();
        setResult(900);
        finish();
    }

    private void showNoEmailActivity() {
        // 1546 is the request code. onActivityResult matches on the result code that
        // InsertEmailActivity sets, not on this value.
        NavUtils.startActivityForResult(context, InsertEmailActivity.class, 1546);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result, including InsertEmailActivity's, is passed to callbackManager; without
        // this the FacebookCallback registered in loginWithFacebook would never run.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        // result code set by InsertEmailActivity
        if (resultCode == 3500) {

            // InsertEmailActivity sets result 3500 only together with the "email" extra, so this
            // lookup finds the typed address and the Facebook login is repeated with it.
            String email = data.getExtras().getString("email", null);

            loginWithFacebook(email);
        }
    }
}
