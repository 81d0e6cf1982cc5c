/*
 * Shows the settings screen for the current session's user. onCreate binds the layout views, reads
 * the session data into mSession, and fills in the name, email, avatar, version text and Facebook
 * status. The click handlers then open the terms, list the open source notices, start a feedback
 * mail or log out. In ninja mode the Facebook block is hidden, the logout button reads LOGIN, and
 * clicking it logs out without asking. Activity results go to the Facebook CallbackManager, and a
 * quick series of taps on the version text mails the logcat.
 */
package settings;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.squareup.picasso.Picasso;

import de.psdev.licensesdialog.LicensesDialog;
import de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20;
import de.psdev.licensesdialog.licenses.MITLicense;
import de.psdev.licensesdialog.model.Notice;
import de.psdev.licensesdialog.model.Notices;

import java.io.IOException;

import models.timeline.SessionData;

import net.midalor.hubit.MidalorApplication;
import net.midalor.hubit.R;

import org.apache.commons.lang3.StringUtils;

import popups.TermsAndConditions;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import utils.AppRes;
import utils.AppUtils;
import utils.Logger;
import utils.MidalorSession;

public class SettingsActivity extends AppCompatActivity {
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.email)
    TextView email;
    @Bind(R.id.img_connect_facebook)
    ImageView img_connect_facebook;
    @Bind(R.id.img_useravatar)
    ImageView img_useravatar;
    @Bind(R.id.txt_face_desc)
    TextView txt_face_desc;
    @Bind(R.id.txt_version)
    TextView txt_version;
    @Bind(R.id.facebookInfo)
    View facebookInfo;
    @Bind(R.id.logoutBtn)
    Button logoutBtn;

    /**
     * Session snapshot taken in onCreate; updateFacebookConnectUI reads it as well, so that method
     * must not run before onCreate sets it.
     */
    private SessionData.Session_data mSession;
    /**
     * Same object as this, kept for use inside listeners and dialog builders.
     */
    private Context context;
    /**
     * Created in onCreate and handed every result from onActivityResult.
     */
    CallbackManager callbackManager;

    /**
     * Starts the screen with no extras; onCreate takes everything it needs from the application's
     * session data.
     */
    public static void openActivity(Context context){
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up every bound view in it
        // and fails if one is missing.
        setContentView(R.layout.activity_settings);
        context = this;
        callbackManager = CallbackManager.Factory.create();
        ButterKnife.bind(this);
        initActionBar();

        mSession = MidalorApplication.getInstance().getSessionData();

        name.setText(mSession.getFirst_name() + " " + mSession.getLast_name());
        email.setText(mSession.getEmail());

        // Runs only after mSession is set, since it reads the Facebook flag from it.
        updateFacebookConnectUI();

        // The avatar is loaded only when its URL is non-null and non-empty; otherwise the image
        // view is left untouched.
        if (StringUtils.isNotEmpty(mSession.getAvatar())) {
            Picasso.with(context).load(mSession.getAvatar())
                    .into(img_useravatar);
        }

        // The version string resource is a format taking the app name, and the build version from
        // AppUtils follows on a second line.
        txt_version.setText(String.format(AppRes.get(R.string.version), AppRes.get(R.string.app_name)) + "\n"
                + AppUtils.getVersion(context));

        // Ninja mode is read here once for the layout, and onLogoutClicked checks it again at
        // click time.
        if(MidalorApplication.getInstance().getSessionData().getSettings().isNinjaMode()){
            facebookInfo.setVisibility(View.GONE);
            logoutBtn.setText("LOGIN");
        }

        //Debug: tapping the version text repeatedly sends the logcat by mail
        debug = 0;
        // The Handler and Runnable are shared by every tap, and each tap cancels the pending
        // reset. Taps less than a second apart raise debug 0 to 1, 2, 3, 4, 5, so the sixth tap
        // mails the log. A pause of a second or more lets the Runnable set debug back to 0.
        Handler handler = new Handler();
        Runnable run = new Runnable() {
            @Override
            public void run() {
                debug = 0;
            }
        };
        txt_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(run);
                if(debug >= 5){
                    debug=0;
                    try {
                        // The mail is built by Logger from the logcat text; an IOException is only
                        // printed, and the counter has already been reset.
                        Logger.sendMail(context, Logger.getLogCatDetails(), true);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }else{
                    debug++;
                    handler.postDelayed(run, 1000);
                }
            }
        });
    }

    /**
     * Tap counter for the version text; it lives in a field because both the click listener and
     * the reset Runnable change it.
     */
    int debug;

    /**
     * Uses the layout's toolbar as the action bar and enables the up arrow, which
     * onOptionsItemSelected turns into finish().
     */
    private void initActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.custom_action_bar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null, and then the title setup is skipped.
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);

            actionBar.setTitle(AppRes.get(R.string.settings));
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy before any layout is inflated lets its font
        // handling reach the views this screen creates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true for home marks the event as handled; other ids go to the superclass, and
        // its answer is returned.
        boolean returnValue = true;
        switch (item.getItemId()) {
            case android.R.id.home: //ID do seu botão (gerado automaticamente)
                finish();
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }
        return returnValue;
    }

    @OnClick(R.id.terms)
    public void onTermsClicked(){
        TermsAndConditions.show(this);
    }

    @OnClick(R.id.opensource_button)
    public void onOpenSourceClicked(){
        Notices notices = new Notices();
        notices.addNotice(new Notice("Facebook", "https://github.com/facebook/facebook-android-sdk", "", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("Android-PullToRefresh", "https://github.com/chrisbanes/Android-PullToRefresh", "Copyright 2011, 2012 Chris Banes", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("PhotoView", "https://github.com/chrisbanes/PhotoView", "Copyright 2011, 2012 Chris Banes", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("GSON", "https://code.google.com/p/google-gson/", "", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("Butter Knife", "https://github.com/JakeWharton/butterknife", "Copyright 2013 Jake Wharton", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("android-async-http", "https://github.com/loopj/android-async-http", "", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("Calligraphy", "https://github.com/chrisjenx/Calligraphy", "Copyright 2013 Christopher Jenkins", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("ListViewAnimations", "https://github.com/nhaarman/ListViewAnimations", "Copyright 2014 Niek Haarman", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("JSOUP", "https://github.com/jhy/jsoup/", "", new MITLicense()));
        notices.addNotice(new Notice("OKHttp", "https://github.com/square/okhttp", "", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("Picasso", "https://github.com/square/picasso", "Copyright 2013 Square, Inc.", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("Twitter4J", "http://twitter4j.org/", "Copyright 2007 Yusuke Yamamoto", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("ShowTipsView", "https://github.com/fredericojssilva/ShowTipsView", "Copyright (c) 2014 Frederico Silva", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("metrics-android", "https://github.com/EverythingMe/metrics-android", "Copyright (c) 2014 EverythingMe.", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("IcePick", "https://github.com/frankiesardo/icepick", "Copyright 2013 Frankie Sardo.", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("EasyPortal", "https://github.com/fredericojssilva/EasyPortal", "Copyright (c) 2015 Frederico Silva", new ApacheSoftwareLicense20()));

        // setIncludeOwnLicense(true) adds the dialog library's own notice to those listed above.
        new LicensesDialog.Builder(context)
                .setNotices(notices)
                .setCloseText(AppRes.get(R.string.ok))
                .setTitle(getString(R.string.setting_opensource))
                .setIncludeOwnLicense(true)
                .build()
                .show();
    }

    @OnClick(R.id.help_click)
    public void onHelpClicked(){
        // ACTION_SENDTO with a mailto URI limits the choice to apps that handle email; the subject
        // carries the app version from AppUtils.
        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@support.example"));
        i.putExtra(Intent.EXTRA_SUBJECT, "[Android Feedback "+ AppUtils.getVersion(context) +"]");
        try {
            context.startActivity(Intent.createChooser(i, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.logoutBtn)
    public void onLogoutClicked(){
        // In ninja mode the logout happens at once; otherwise a yes/no dialog asks first.
        if (MidalorApplication.getInstance().getSessionData().getSettings().isNinjaMode()) {
            MidalorSession.logout(context);
        } else {
            // One listener serves both buttons, and only BUTTON_POSITIVE logs out, so the no
            // button just closes the dialog.
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            MidalorSession.logout(context);
                            break;
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(getString(R.string.real_logout)).setPositiveButton(getString(R.string.yes), dialogClickListener)
                    .setNegativeButton(getString(R.string.no), dialogClickListener)
                    .setTitle(R.string.logout).show();
        }
    }

    /**
     * Sets one logo drawable and status text when the session settings report a Facebook link, and
     * the other pair when they do not; only these two views change.
     */
    public void updateFacebookConnectUI() {
        if(mSession.getSettings().hasFacebook()){
            img_connect_facebook.setImageResource(R.drawable.logotipo_facebook_branco);
            txt_face_desc.setText("Conectado com sucesso");
        } else {
            img_connect_facebook.setImageResource(R.drawable.logotipo_facebook_cinza);
            txt_face_desc.setText("Conecte-se ao seu Facebook");

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to the Facebook CallbackManager, so any callback registered with
        // it receives the result.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
