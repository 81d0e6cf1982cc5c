/*
 * Shows one picture full screen with zoom and an optional caption that the user can hide. open
 * packs the picture and texts into the intent. onCreate reads them back, using empty defaults when
 * the intent has no extras, and loads the image through PicassoPlus while a progress bar is shown.
 * The load callback swaps the progress bar for the image and, on success, attaches the zoom
 * handler, whose tap listener toggles the caption.
 */
package photoView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.R;

import images.PicassoPlus;

import models.timelinenew.Pictures;

import org.apache.commons.lang3.StringUtils;

import uk.co.senab.photoview.PhotoViewAttacher;

import utils.CustomLinkMovementMethod;

public class PhotoViewActivity extends Activity {

    private ImageView mImageView;

    private TextView message;

    /**
     * Created only after a successful load that leaves a drawable. Until then, taps on the photo
     * do nothing.
     */
    PhotoViewAttacher mAttacher;
    private ProgressBar progress;


    public static void open(Context mContext, Pictures pictures, String msg, String description, boolean isExpendable) {
        Intent intent = new Intent(mContext, PhotoViewActivity.class);
        Log.d("JORAN", "Expandable: " + isExpendable);
        intent.putExtra("pictures", pictures);
        intent.putExtra("msg", msg);
        intent.putExtra("description", description);
        intent.putExtra("expandable", isExpendable);


        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903179);
        getActionBar().hide();
        Pictures pics = null;
        String msg = "";
        String description = "";
        boolean isExpendable = false;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            pics = (Pictures) extras.getSerializable("pictures");
            msg = extras.getString("msg");
            description = extras.getString("description");
            isExpendable = extras.getBoolean("expandable");
        }
        mImageView = (ImageView) findViewById(R.id.mImageView);
        progress = (ProgressBar) findViewById(R.id.progressBar1);
        PicassoPlus picasso = PicassoPlus.getInstance(this, pics,mImageView, false, true);
        picasso.setLoadOriginal(isExpendable);
        picasso.setCallback(new PicassoPlus.PicassoPlusCallback() {
            @Override
            public void onSuccess() {
                progress.setVisibility(View.GONE);
                mImageView.setVisibility(View.VISIBLE);
                // PhotoViewAttacher needs an image in the view. A load that reports success
                // without a drawable leaves the photo without zoom or caption toggling.
                if (mImageView.getDrawable() != null) {
                    mAttacher = new PhotoViewAttacher(mImageView);
                    mAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    mAttacher.setOnPhotoTapListener(new PhotoTapListener());
                }
            }

            @Override
            public void onFailure() {
                // On failure the image view is still shown, so whatever it holds replaces the
                // progress bar.
                progress.setVisibility(View.GONE);
                mImageView.setVisibility(View.VISIBLE);
            }
        });
        picasso.load();



        message = (TextView) findViewById(R.id.message);
        // msg wins over description. With neither, the caption keeps whatever text the layout
        // gives it.
        if (StringUtils.isNotEmpty(msg)) {
            message.setText(Html.fromHtml(msg));
        } else if (StringUtils.isNotEmpty(description)) {
            message.setText(Html.fromHtml(description));
        }
        // Runs after setText because Linkify scans the text that is already in the view.
        Linkify.addLinks(message, Linkify.WEB_URLS);
        message.setMovementMethod(new CustomLinkMovementMethod(this) {
            @Override
            public void onTextViewClick() {
                message.setVisibility(View.GONE);
            }

            @Override
            public void onLinkClick(String url) {
                super.onLinkClick(url);
            }
        });
    }

    private class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {
        @Override
        public void onPhotoTap(View view, float x, float y) {
            // Only a caption with text is toggled. An empty caption stays as it is, and an
            // INVISIBLE one is left unchanged by the switch.
            if (!message.getText().toString().equals("")) {
                switch (message.getVisibility()) {
                    case View.VISIBLE:
                        message.setVisibility(View.GONE);
                        break;
                    case View.GONE:
                        message.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }
	
}
