/*
 * Binds the name text and checkbox of a text row holder, casting each to its field type, and
 * clears both on unbind. The checkbox id comes from the support design library's R class instead
 * of a numeric id.
 */
package evvavik.templates.text;

import android.support.design.R;
import android.view.View;

import butterknife.ButterKnife;

public class EvvaVikTextTemplateAdapter$ViewHolder$$ViewBinder<T extends EvvaVikTextTemplateAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624091, "field 'name'");
    target.name = finder.castView(view, 2131624091, "field 'name'");
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.checkbox, "field 'checkBox'");
  }

  @Override public void unbind(T target) {
    target.name = null;
    target.checkBox = null;
  }
}
