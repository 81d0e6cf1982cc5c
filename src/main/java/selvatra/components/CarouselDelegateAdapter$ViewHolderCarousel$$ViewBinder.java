/*
 * Attaches the pager, title and see-all views of CarouselDelegateAdapter.ViewHolderCarousel,
 * failing if any is missing, and clears them on unbind. The title is looked up with R.id.title
 * from the design support library, not a numeric id, matching the holder's @Bind.
 */
package selvatra.components;

import android.support.design.R;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

public class CarouselDelegateAdapter$ViewHolderCarousel$$ViewBinder<T extends CarouselDelegateAdapter.ViewHolderCarousel> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624199, "field 'viewPager'");
    target.viewPager = finder.castView(view, 2131624199, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, 2131624198, "field 'btnSeeAll'");
    target.btnSeeAll = finder.castView(view, 2131624198, "field 'btnSeeAll'");
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
    target.title = null;
    target.btnSeeAll = null;
  }
}
