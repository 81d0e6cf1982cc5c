/*
 * Asks the user for an email address, prefilled from Email.getPrimaryMail, and hands it back to
 * the activity that started this one once Email.isValid accepts it.
 */
package login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.midalor.hubit.R;

import utils.Email;

public class InsertEmailActivity extends Activity {

    Context context;

    @Bind(R.id.et_email)
    EditText et_mail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insert_mail);

        ButterKnife.bind(this);
        context = InsertEmailActivity.this;

        getActionBar().hide();

        String primary_email = Email.getPrimaryMail(this);

        et_mail.setText(primary_email);
        // Places the cursor after the last character, e.g. at index 14 for a 14-character address,
        // so typing appends to the prefilled text.
        et_mail.setSelection(primary_email.length());
    }

    @OnClick(R.id.btn_confirm)
    public void confirm(){

        String email = et_mail.getText().toString();

        // An invalid address keeps the screen open and shows a toast. A valid one goes back under
        // the "email" extra and the activity finishes.
        if (!Email.isValid(email)) {
            Toast.makeText(context, "Por favor insira um email válido", Toast.LENGTH_LONG).show();
        } else {

            Intent i = new Intent();
            i.putExtra("email", email);

            // result code checked by RegistrationActivity.onActivityResult
            setResult(3500, i);
            finish();
        }

    }
}
