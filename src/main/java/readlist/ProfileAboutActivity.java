/*
 * Full-screen page that shows a SelvatraItem's description rendered from HTML. openActivity puts
 * the item under the "item" extra that onCreate reads back, and the close button finishes the
 * page.
 */
package readlist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.midalor.hubit.R;

import rest.models.SelvatraItem;

public class ProfileAboutActivity extends AppCompatActivity {
    @Bind(R.id.description)
    TextView descritpion;
    /**
     * Static entry point, so callers need not know the extra key.
     */
    public static void openActivity(Activity activity, SelvatraItem item){
        Intent i = new Intent(activity, ProfileAboutActivity.class);
        i.putExtra("item", item);
        activity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editorial_profile_about);
        ButterKnife.bind(this);
        // Reads the same "item" key that openActivity writes. Html.fromHtml turns the
        // description's tags into styled text before display.
        SelvatraItem cp_item = (SelvatraItem)getIntent().getSerializableExtra("item");
        descritpion.setText(Html.fromHtml(cp_item.getDescription()));
    }

    @OnClick(R.id.close_activity)
    public void onCloseClicked(View view){
        finish();
    }
}
