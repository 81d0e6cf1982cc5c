/*
 * Shows an image, loaded by Picasso from the "url" intent extra, below a toolbar whose only
 * control is an untitled up arrow that acts as Back.
 */
package qrcode;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import net.midalor.hubit.R;

public class ShowQrCodeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_show_qr_code);

        initActionBar();

        // The launching intent must carry extras holding "url"; ContentProjectActivity.showQRCode
        // supplies it under this key.
        String url = getIntent().getExtras().getString("url");

        ImageView qr_img = (ImageView) findViewById(R.id.qr_img);

        Picasso.with(this).load(url).into(qr_img);
    }

    private void initActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowTitleEnabled(true);
            // Title display stays enabled but the title is empty, so the toolbar shows just the up
            // arrow.
            ab.setTitle("");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            // Up goes through onBackPressed, returning to whichever screen started this one.
            case android.R.id.home: {
                onBackPressed();

                handled = true;
                break;
            }
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
}
