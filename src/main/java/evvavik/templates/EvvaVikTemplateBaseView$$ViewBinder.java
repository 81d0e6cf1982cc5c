/*
 * Wires the header views of an EvvaVikTemplateBaseView. bind finds each required view in source by
 * id, casts it to the target field's type and stores it, and sends clicks on the select-all button
 * to onSelectAllClicked. unbind clears the same four fields.
 */
package evvavik.templates;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class EvvaVikTemplateBaseView$$ViewBinder<T extends EvvaVikTemplateBaseView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624323, "field 'selectAllButton' and method 'onSelectAllClicked'");
    target.selectAllButton = finder.castView(view, 2131624323, "field 'selectAllButton'");
    // A DebouncingOnClickListener filters out rapid repeated clicks, so a quick double tap is
    // handled as a single select-all toggle.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onSelectAllClicked(p0);
      }
    });
    view = finder.findRequiredView(source, 2131624322, "field 'subCategoryTextView'");
    target.subCategoryTextView = finder.castView(view, 2131624322, "field 'subCategoryTextView'");
    view = finder.findRequiredView(source, 2131624324, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, 2131624324, "field 'recyclerView'");
    // blockHeader is declared as a plain View, so it is stored without a cast.
    view = finder.findRequiredView(source, 2131624321, "field 'blockHeader'");
    target.blockHeader = view;
  }

  @Override public void unbind(T target) {
    target.selectAllButton = null;
    target.subCategoryTextView = null;
    target.recyclerView = null;
    target.blockHeader = null;
  }
}
