/*
 * Provides the shared frame for a block of selectable filter items: a header with a title and a
 * select-all button above a RecyclerView. Each subclass supplies the layout, the list setup and
 * the refresh behaviour. Construction inflates the subclass layout into this frame, binds the
 * header views and then asks the subclass to set up the list, so the abstract methods run from
 * inside the super constructor. The select-all toggle and the item adapters edit the same mItems
 * list, and each change is reported to the context, which must implement EvvaVikAdapterCallback or
 * the cast throws ClassCastException.
 */
package evvavik.templates;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import evvavik.EvvaVikAdapterCallback;
import evvavik.EvvaVikUtils;

import rest.models.NatureObject;

public abstract class EvvaVikTemplateBaseView extends FrameLayout {

    @Bind(2131624322) TextView subCategoryTextView;
    @Bind(2131624323) public Button selectAllButton;
    @Bind(2131624324) public RecyclerView recyclerView;
    @Bind(2131624321) View blockHeader;

    public List<NatureObject.Filter> mItems;

    public EvvaVikTemplateBaseView(Context context, List<NatureObject.Filter> item) {
        super(context);
        // mItems must be assigned before init(), because setUpRecyclerView reads it before the
        // subclass constructor body has run.
        this.mItems = item;
        init();
    }

    private void init() {
        inflate(getContext(), getLayout(), this);
        // Binding must follow inflation so the ids resolve, and it must precede setUpRecyclerView,
        // which uses recyclerView.
        ButterKnife.bind(this);
        setUpRecyclerView();
    }

    public void setTitle(String title) {
        subCategoryTextView.setText(title);
        // An empty or null title hides the header; a non-empty title leaves the header's
        // visibility unchanged.
        if (TextUtils.isEmpty(title)) {
            blockHeader.setVisibility(GONE);
        }
    }

    @OnClick(2131624323)
    public void onSelectAllClicked(View view) {
        // Toggles between all and none. With three items of which two are checked, all are checked
        // and the label becomes Unselect All. After refresh, the callback receives the selection
        // state re-read after the change.
        if (!EvvaVikUtils.isAllSelected(mItems)) {
            EvvaVikUtils.selectAll(mItems);
            selectAllButton.setText("Unselect All");
        } else {
            EvvaVikUtils.unselectAll(mItems);
            selectAllButton.setText("Select All");
        }
        refresh();
        ((EvvaVikAdapterCallback)getContext()).onItemCheckedChange(EvvaVikUtils.isAllSelected(mItems));
    }

    public abstract int getLayout();
    public abstract void setUpRecyclerView();
    public abstract void refresh();

    public interface EvvavikOnClickListener {
        public void onItemClicked();
    }

    public static class EvvaVikLinearLayoutManager extends LinearLayoutManager {


        public EvvaVikLinearLayoutManager(Context context) {
            super(context);
        }

        // When disabled, canScrollVertically() reports false to the RecyclerView.
        private boolean isScrollEnabled = true;

        public void setScrollEnabled(boolean flag) {
            this.isScrollEnabled = flag;
        }

        @Override
        public boolean canScrollVertically() {
            return  isScrollEnabled && super.canScrollVertically();
        }
    }

    public static class EvvaVikGridLayoutManager extends GridLayoutManager {

        public EvvaVikGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        /**
         * Vertical scrolling is always off for this grid, unlike the linear manager, where it can
         * be switched.
         */
        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }
}
