/*
 * Shows an editable set of checkable filters passed in by intent and returns the edited object to
 * the caller. onCreate binds the views, reads the EvvaVik extra and the title, and then build
 * fills a vertical layout with headers and template views. Template views report changes through
 * the callback methods, which mark the object as edited and register adapters so that clearing can
 * refresh them all. updateFabStates must follow any change to isEdited or isChanged so that the
 * buttons match that state.
 */
package evvavik;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import evvavik.templates.avatar.EvvaVikAvatarTemplateView;
import evvavik.templates.text.EvvaVikTextTemplateView;

import rest.models.NatureObject;
import rest.models.EvvaVik;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class EvvaVikActivity extends AppCompatActivity implements EvvaVikAdapterCallback {

    @Bind(2131624089)
    Toolbar toolbar;

    @Bind(2131624247)
    FloatingActionButton fab;

    @Bind(2131624248)
    FloatingActionButton fab2;

    private EvvaVik mEvvaVik;
    private LinearLayout scrollView;
    /**
     * Set once the user checks an item or clears. Together with isEdited it decides whether the
     * apply button is active.
     */
    private boolean isChanged;
    /**
     * Filled by adapterCreated. notifyAllAdapters walks this list after a clear so every template
     * redraws.
     */
    private List<RecyclerView.Adapter> mAdapterList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903180);
        ButterKnife.bind(this);
        scrollView = (LinearLayout) findViewById(2131624317);


        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // All later reads and writes go through this object, and it is the one sent back as the
        // result.
        mEvvaVik = (EvvaVik) getIntent().getExtras().get("evvavik");
        String cpName = getIntent().getExtras().getString("name");
        getSupportActionBar().setTitle(cpName);
        mAdapterList = new ArrayList<>();

        build();
        updateFabStates();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @SuppressWarnings("unused")
    @OnClick(2131624247)
    public void onFabClicked(View v) {
        // With nothing edited or changed, the button only shows a hint, so an untouched object is
        // never returned.
        if (!mEvvaVik.isEdited() && !isChanged) {
            Toast.makeText(this, "You need to choose some filters to continue", Toast.LENGTH_LONG).show();
            return;
        }
        // isEdited is recomputed from the actual checks. After a clear and then apply, every
        // visible box is unchecked, so the result carries isEdited false.
        boolean isAllUnchecked = EvvaVikUtils.isAllUnchecked(mEvvaVik);
        mEvvaVik.setIsEdited(!isAllUnchecked);
        Intent result = new Intent();
        result.putExtra("evvavik", mEvvaVik);
        setResult(RESULT_FIRST_USER, result);
        finish();
    }


    @SuppressWarnings("unused")
    @OnClick(2131624248)
    public void onFabClearClicked(View v) {
        // Unchecks every visible filter and resets isEdited. isChanged is set so that applying
        // still returns the cleared object.
        EvvaVikUtils.clear(mEvvaVik);
        notifyAllAdapters();
        isChanged = true;
        updateFabStates();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    /**
     * In the inactive state the clear button is hidden and the apply button is half transparent.
     * Otherwise both are fully shown.
     */
    private void updateFabStates() {
        if (mEvvaVik != null) {
            if (!mEvvaVik.isEdited() && !isChanged) {
                fab2.setVisibility(View.GONE);
                fab.setAlpha(.5f);
            } else {
                fab2.setVisibility(View.VISIBLE);
                fab.setAlpha(1);
            }
        }
    }

    private void build() {
        // Only the filters list is rendered. Hidden sections and sections without filters get no
        // header.
        for (NatureObject item : mEvvaVik.getFilters()) {
            if (item.isVisible() && item.getFilters() != null  && item.getFilters().size() != 0) {
                addSection(item.getName());
                // Check for inner filters.
                if(item.getFilters().get(0).getChildren().size() == 0) {
                  buildTemplate(item.getFilters(), "", item.getFiltersTemplate());
                }
                else {
                    for(NatureObject.Filter filter : item.getFilters()){
                        buildTemplate(filter.getChildren(), filter.getName(), item.getFiltersTemplate());
                    }
                }
            }
        }
    }

    private void buildTemplate(List<NatureObject.Filter> items, String name, String templateType){
        // Any other template type, including an unknown one, falls back to the text template.
        if (templateType.equals("list-avatar")){
            buildAvatarTemplate(items, name);
        }
        else{
            buildTextTemplate(items, name);
        }
    }

    private void buildTextTemplate(List<NatureObject.Filter> items, String name) {
        EvvaVikTextTemplateView textTemplateView = new EvvaVikTextTemplateView(this, items);
        textTemplateView.setTitle(name);
        scrollView.addView(textTemplateView);
    }

    private void buildAvatarTemplate(List<NatureObject.Filter> items, String name) {
        EvvaVikAvatarTemplateView avatarTemplateView = new EvvaVikAvatarTemplateView(this, items);
        avatarTemplateView.setTitle(name);
        scrollView.addView(avatarTemplateView);
    }


    private void addSection(String title) {
        TextView textView = (TextView) LayoutInflater.from(this).inflate(2130903183, null, false);
        textView.setText(title);
        scrollView.addView(textView);
    }

    @Override
    public void onItemCheckedChange(boolean b) {
        mEvvaVik.setIsEdited(true);
        updateFabStates();
        isChanged = true;
    }

    @Override
    public void adapterCreated(RecyclerView.Adapter adapter) {
        mAdapterList.add(adapter);
    }

    private void notifyAllAdapters() {
        for (RecyclerView.Adapter adapter : mAdapterList)
            adapter.notifyDataSetChanged();
    }

}
