/*
 * Shows a filterable list of favorites and a row that offers to search for the typed text, and
 * passes taps back to the hosting activity. The activity must implement FavoritesListener, since
 * onAttach casts it. Item taps and the search row call goToUrl, and any change of scroll state
 * calls closeKeyboard. While the user types, the activity filters through getAdapter() and
 * setGoogleSearch. The adapter is built in onCreate, views are bound in onCreateView, and
 * listeners are attached in onStart once those views exist.
 */
package inbrowser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.midalor.hubit.R;

import org.apache.commons.lang3.StringUtils;

public class FavoritesFragment extends Fragment {

    private FavoritesListener mCallback;
    /**
     * Backing list handed to the adapter. ArrayAdapter keeps this same list, so filtering rewrites
     * it and click positions index the filtered rows.
     */
    private List<Favorite> dummyFavoriteList = new ArrayList<>();
    private ListView favoriteListView;
    private favoritesAdapter adapter;
    private LinearLayout searchLayout;
    private TextView googleSearchText;

    public interface FavoritesListener {
        void goToUrl(String url);

        void closeKeyboard();
    }

    @Override
    public void onCreate(Bundle savedInstancesState) {
        super.onCreate(savedInstancesState);
        // Built before the views so the activity can filter as soon as the fragment is created;
        // the adapter snapshots the list's contents at this point.
        adapter = new favoritesAdapter(getActivity(), R.layout.favorites_list_item, 0, dummyFavoriteList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.favorites_fragment, container, false);

        favoriteListView = (ListView) v.findViewById(R.id.favoriteListView);

        googleSearchText = (TextView) v.findViewById(R.id.google_search_textView);
        searchLayout = (LinearLayout) v.findViewById(R.id.google_search_layout);


        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        //URL state with favorites
        favoriteListView.setAdapter(adapter);
        // click -> load website
        favoriteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The favorite's name is used as the address to open.
                String url = dummyFavoriteList.get(position).getName();

                mCallback.goToUrl(url);
            }
        });

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.goToUrl(googleSearchText.getText().toString());
            }
        });

        favoriteListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // On any scroll start or stop, focus moves off the search bar and the keyboard is
                // closed.
                favoriteListView.requestFocus();
                mCallback.closeKeyboard();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Throws ClassCastException when the activity does not implement FavoritesListener.
        mCallback = (FavoritesListener) activity;
    }

    @SuppressLint("NewApi")
    public class favoritesAdapter extends ArrayAdapter<Favorite> {

        private Context context;
        private int viewResourceId;

        /**
         * Copy of the items present at construction. filter always starts from it, so items added
         * to the adapter later are dropped by the next filter.
         */
        List<Favorite> backup;

        public favoritesAdapter(Context context, int resourceID, int textViewResourceId, List<Favorite> objects) {
            super(context, resourceID, textViewResourceId, objects);
            this.context = context;
            viewResourceId = resourceID;

            backup = new ArrayList<>();
            //back up of original list
            for (int i = 0; i < getCount(); i++) {
                backup.add(getItem(i));
            }
        }

        @Override
        public int getCount() {
            return super.getCount();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder;
            // Child views are inflated and looked up only for a new row; a recycled row reuses the
            // holder stored in its tag.
            if (view == null) {
                holder = new ViewHolder();

                view = LayoutInflater.from(context).inflate(viewResourceId, parent, false);

                holder.favoriteName = (TextView) view.findViewById(R.id.favorite_name);
                holder.favoriteImage = (ImageView) view.findViewById(R.id.favorite_favicon);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            Favorite item = getItem(position);
            holder.favoriteName.setText(item.getName());
            holder.favoriteImage.setImageResource(item.getIcon());
            return view;
        }

        public void filter(String text) {
            List<Favorite> filtered_list = new ArrayList<>();

            for (Favorite favorite : backup) {
                // Case-insensitive substring test: "go" keeps "Google", an empty text keeps every
                // item with a non-null name, and a null name never matches.
                if (StringUtils.containsIgnoreCase(favorite.getName(), text)) {
                    filtered_list.add(favorite);
                }
            }

            // clear and addAll both act on the shared list, then notifyDataSetChanged redraws the
            // rows.
            clear();
            addAll(filtered_list);

            notifyDataSetChanged();
        }

    }

    public class ViewHolder {
        TextView favoriteName;
        ImageView favoriteImage;
    }

    public class Favorite {
        String name;
        int icon;

        public String getName() {
            return name;
        }

        public int getIcon() {
            return icon;
        }
    }

    /**
     * Adapter used by the hosting activity to filter the favorites list
     *
     * @return the favorites adapter
     */
    public favoritesAdapter getAdapter() {
        return adapter;
    }

    /**
     * Needs onCreateView to have run and a non-null text. The row is shown, then hidden again for
     * an empty text.
     */
    public void setGoogleSearch(String searchText) {
        searchLayout.setVisibility(View.VISIBLE);
        googleSearchText.setText(searchText);
        if (searchText.equals("")) {
            searchLayout.setVisibility(View.GONE);
        }
    }

}
