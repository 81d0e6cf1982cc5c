/*
 * Welcome screen showing a pager of four slide layouts with a dot indicator, plus flavour-specific
 * extras: a blurred background for one flavour and a ninjaMode entry for another. Its two buttons
 * open registration or sign-in with request code 1234. When either returns result 900, the screen
 * passes 900 on and finishes.
 */
package login.welcome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import login.RegistrationActivity;
import login.SignInActivity;

import net.midalor.hubit.FlavourHelper;
import net.midalor.hubit.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import utils.BlurUtil;
import utils.MidalorSession;
import utils.NavUtils;
import utils.ViewUtils;

import widgets.DotIndicatorView;

public class EnterActivity extends AppCompatActivity {

    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.dotIndicatorView)
    DotIndicatorView dotIndicatorView;
    @Bind(R.id.bg_img)
    ImageView bgImg;
    @Nullable
    @Bind(R.id.ninjaMode)
    TextView ninjaMode;

    /**
     * Array order is page order, and the array length is the page count.
     */
    private final int[] welcomeSlides = {
            R.layout.slide_0, R.layout.slide_1, R.layout.slide_2, R.layout.slide_3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initial);
        ButterKnife.bind(this);

        setPager();

        if(FlavourHelper.isHubit())
            BlurUtil.blur(this, R.drawable.bg, bgImg);

        if(FlavourHelper.isMitx()){
            ViewUtils.show(ninjaMode);
            ninjaMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On success, ninjaMode opens the flavour's main screen and closes this one;
                    // on failure the user stays here.
                    MidalorSession.ninjaMode(EnterActivity.this, new MidalorSession.RefreshSessionCallback() {
                        @Override
                        public void onSuccess() {
                            FlavourHelper.startActivity(EnterActivity.this);
                            finish();
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                }
            });
        }
    }

    private void setPager() {
        // getItem is asked only for positions below getCount, so indexes 0 to 3 always fall inside
        // welcomeSlides.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return WelcomeSlide.newFragment(welcomeSlides[position]);
            }

            @Override
            public int getCount() {
                return welcomeSlides.length;
            }
        });

        // The indicator is attached after the adapter is set so it can read the page count.
        dotIndicatorView.setPager(viewPager);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @OnClick(R.id.signUp)
    public void signUp() {
        NavUtils.startActivityForResult(this, RegistrationActivity.class, 1234);
    }

    @OnClick(R.id.signIn)
    public void signIn() {
        NavUtils.startActivityForResult(this, SignInActivity.class, 1234);
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // The switch checks resultCode rather than requestCode, so 900 from any launched screen
        // closes this one; every other result is ignored.
        switch (resultCode) {
            // result set by the sign-in/registration screens after a successful login
            case 900:
                setResult(900);
                finish();
                break;
        }

        // The superclass call runs after the 900 case, still letting fragments receive the result.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
