package net.midalor.hubit;

import android.support.v7.app.AppCompatActivity;

/** The main screen after sign-in. */
public class BigMonsterActivity extends AppCompatActivity {
}
