/*
 * Full-screen editor for writing a new comment on a post or editing an existing one. The mode is
 * chosen once in onCreate from the intent extras that open puts there. The toolbar's Send item
 * calls send, which makes an add or edit request; on success the activity sets a result code
 * telling the caller which of the two happened, then finishes. On failure a toast is shown and the
 * screen stays open with the typed text.
 */
package comments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.R;
import com.squareup.picasso.Picasso;

import net.fredericosilva.andlog.AndLog;
import net.midalor.hubit.MidalorApplication;

import rest.responses.MidalorResponse;
import rest.responses.SuccessResponse;
import rest.services.MidalorRetrofitServices;

import utils.StringUtils;

public class NewEditCommentActivity extends AppCompatActivity {

  @Bind(2131624089) Toolbar toolbar;
  @Bind(2131624090) ImageView avatar;
  @Bind(2131624091) TextView name;
  @Bind(R.id.message) EditText messageEditText;

  private String mPostId;
  private String mCommentId;
  private boolean isEdit;

  /**
   * The context must be an Activity, since it is cast to start this screen for a result with
   * request code 6969. Passing a non-empty message opens edit mode, and commentId is only used
   * then.
   */
  public static void open(Context context, String postId, String commentId, String message) {
    Intent i = new Intent(context, NewEditCommentActivity.class);
    i.putExtra("intent_id", postId);
    i.putExtra("intent_message", message);
    i.putExtra("intent_comment_id", commentId);
    ((Activity) context).startActivityForResult(i, 6969);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Order matters: views must be bound before initActionBar installs the toolbar, and getData
    // sets the title through getSupportActionBar, which would be null without the toolbar
    // installed.
    super.onCreate(savedInstanceState);
    setContentView(2130903069);
    ButterKnife.bind(this);

    initActionBar();
    getData();

    String url = MidalorApplication.getInstance().getSessionData().getAvatar();

    Picasso.with(this).load(StringUtils.emptyToNull(url)).into(avatar);
    name.setText(MidalorApplication.getInstance().getSessionData().getFullName());
  }

  // A non-empty message extra means an existing comment is being edited
  private void getData() {
    String intentStringBody = getIntent().getStringExtra("intent_message");
    mPostId = getIntent().getStringExtra("intent_id");
    mCommentId = getIntent().getStringExtra("intent_comment_id");

    // A missing or empty message leaves isEdit false, so send adds a new comment to mPostId.
    if (!TextUtils.isEmpty(intentStringBody)) {
      messageEditText.setText(intentStringBody);
      isEdit = true;
      getSupportActionBar().setTitle("Edit");
    } else {
      getSupportActionBar().setTitle("Reply");
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result = true;

    switch (item.getItemId()) {
      // 1123 is the id given to the Send item in onCreateOptionsMenu.
      case 1123:
        send();
        break;
      // Up finishes without setting a result.
      case android.R.id.home:
        finish();
        break;
      default:
        result = super.onOptionsItemSelected(item);
        break;
    }

    return result;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    menu.add(Menu.NONE, 1123, Menu.NONE, "Send");
    // getItem(0) refers to the Send item only while it is the first item in the menu.
    menu.getItem(0).setIcon(2130837819).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    return true;
  }

  private void initActionBar() {
    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setHomeButtonEnabled(true);
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setDisplayShowTitleEnabled(true);
    }
  }

  /**
   * Edit sends post id, comment id and text; add sends only post id and text. Success results are
   * 2 for edit and 1 for add.
   */
  private void send() {
    if (isEdit) {
      MidalorRetrofitServices.getInstance().editComment(mPostId, mCommentId, messageEditText.getText().toString(), new
          MidalorRetrofitServices.OnRequestFinished<MidalorResponse<SuccessResponse>>() {
          @Override public void onSuccess(MidalorResponse<SuccessResponse> result) {
            setResult(2);
            finish();
          }

          // Only the edit path logs its failures; both paths show a toast.
          @Override public void onError(int httpCode, String msg) {
            Toast.makeText(getApplicationContext(), "Fail editing comment", Toast.LENGTH_LONG).show();
            AndLog.e("Fail editing comment: " + httpCode);
          }

          @Override public void onFailure(Throwable error) {
            Toast.makeText(getApplicationContext(), "Fail editing comment", Toast.LENGTH_LONG).show();
            AndLog.e("Fail editing comment", error);
          }
        });

    } else {
      MidalorRetrofitServices.getInstance().addComment(mPostId, messageEditText.getText().toString(), new
          MidalorRetrofitServices.OnRequestFinished<MidalorResponse<SuccessResponse>>() {
          @Override public void onSuccess(MidalorResponse<SuccessResponse> result) {
            setResult(1);
            finish();
          }

          @Override public void onError(int httpCode, String msg) {
            Toast.makeText(getApplicationContext(), "Fail sending comment", Toast.LENGTH_LONG).show();
          }

          @Override public void onFailure(Throwable error) {
            Toast.makeText(getApplicationContext(), "Fail sending comment", Toast.LENGTH_LONG).show();
          }
        });
    }
  }
}
