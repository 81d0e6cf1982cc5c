/*
 * One page of the intro pager. newInstance stores the page index in the fragment arguments,
 * onCreate reads it back, and onCreateView inflates the layout for index 0 or 1.
 */
package tutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.midalor.hubit.R;

public class TutorialFragment extends Fragment {
	
	private int img;
	private int[] leftImgList = {R.drawable.tuto_eye,R.drawable.tuto_book,R.drawable.tuto_tag_icon,R.drawable.ic_launcher};
	private String[] tittleList = {"Social and News", "Bookmarks","Tags","Tips"};
	private String[] descriptionList = {"On your timeline you can quickly access all your social networks.", 
										"Bookmarks allow you to save content and view it later.",
										"Tags allow you to easily filter the content on your timeline.",
										"View in-depth tips to get a better understanding of our great features."};
	
	/**
	 * The index is also kept in the arguments because onCreate reloads img from them, so it
	 * survives re-creation of the fragment.
	 */
	public static TutorialFragment newInstance(int img){
		TutorialFragment f = new TutorialFragment();

		f.img = img;
		Bundle args = new Bundle();
		args.putInt("img", img);
		f.setArguments(args);

		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    img = getArguments().getInt("img");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int res = 0;
		// Only indexes 0 and 1 map to layouts, matching the two pages the pager's getCount
		// reports.
		switch (img) {
		case 0:
			res = R.layout.tutorial_layout_1;
			break;
		case 1:
			res = R.layout.tutorial_layout_2;
			break;
		default:

			break;
		}
		
		// attachToRoot is false because the pager adds the returned view itself.
		View v = getActivity().getLayoutInflater().inflate(res, container,false);
		return v;
	}
	
}
