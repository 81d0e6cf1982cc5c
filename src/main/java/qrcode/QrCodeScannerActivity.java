/*
 * Runs a ZXing camera scanner while the activity is in the foreground and finishes with the text
 * of the first decoded code. The camera starts in onResume and stops in onPause, so it is released
 * whenever the screen leaves the foreground. handleResult packs the text into the result intent
 * and closes the activity.
 */
package qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import net.midalor.hubit.R;

/**
 * Scans a QR code with the camera (the caller asks the camera permission first) and answers its text:
 * result code 1 with the extra "url".
 */
public class QrCodeScannerActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    /**
     * A custom code, distinct from RESULT_OK (-1) and from the RESULT_CANCELED (0) that a back
     * press yields, so callers must check for 1.
     */
    public static final int RESULT_SCANNED = 1;

    private ZXingScannerView scannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_scanner);

        initActionBar();

        scannerView = (ZXingScannerView) findViewById(R.id.scanner_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler is set again on each resume, before the camera starts, so decoded results
        // reach handleResult.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping the camera here frees it while the activity is paused.
        scannerView.stopCamera();
    }

    @Override
    public void handleResult(Result result) {
        Intent data = new Intent();
        data.putExtra("url", result.getText());
        // Finishing right after setResult delivers the result to the caller's onActivityResult;
        // only the first code scanned is returned.
        setResult(RESULT_SCANNED, data);
        finish();
    }

    private void initActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowTitleEnabled(true);
            ab.setTitle(getString(R.string.qr_code));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow acts as back, which ends without a result, so the caller
                // sees RESULT_CANCELED.
                onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
}
