/*
 * Builds one left-menu entry from a MenuItem, which picks the display name and an icon drawable;
 * names come from string resources through AppRes, except SETTINGS, which uses a fixed text. Both
 * constructors funnel into createEntry, and the single-argument one passes 0 to ask for the item's
 * default icon.
 */
package models.misc;

import net.midalor.hubit.R;
import utils.AppRes;

public class LeftMenuObject
{
	public LeftMenuObject(MenuItem m)
	{
		createEntry(0, m);
	}
	
	public LeftMenuObject(int imgRes_, MenuItem m)
	{
		createEntry(imgRes_, m);
	}

	// an image resource of 0 selects the item's default icon
	private void createEntry(int imgRes_, MenuItem m)
	{
		imgRes = imgRes_;
		menuItem = m;
		
		switch(m)
		{
		case YOURWEB:
			name = AppRes.get(R.string.leftmenu_yourweb);
			if (imgRes_ == 0)
				imgRes = R.drawable.web_icon;
		break;
		case SEARCH:
			name = AppRes.get(R.string.leftmenu_search);
			if (imgRes_ == 0)
				imgRes = R.drawable.search_icon;
		break;
		case BROWSE:
			name = AppRes.get(R.string.leftmenu_browse);
			if (imgRes_ == 0)
				imgRes = R.drawable.browse_icon;
		break;
		case BOOKMARKS:
			name = AppRes.get(R.string.leftmenu_bookmark);
			if (imgRes_ == 0)
				imgRes = R.drawable.bookmarks_icon;
		break;
		case SETTINGS:
			name = "Settings";
			if (imgRes_ == 0)
				imgRes = R.drawable.setting_icon;
		break;
		case TIPS:
			name = AppRes.get(R.string.leftmenu_tips);
			if (imgRes_ == 0)
				imgRes = R.drawable.setting_icon;
		break;
		case INVITE:
			name = AppRes.get(R.string.leftmenu_invite);
			if (imgRes_ == 0)
				imgRes = R.drawable.invite_button;
		break;
		case FAVORITE:
			name = AppRes.get(R.string.leftmenu_fav);
			if (imgRes_ == 0)
				imgRes = R.drawable.favorite_icon;
		break;
		}
	}
	
	private int imgRes;
	private MenuItem menuItem;
	private String name;
	
	public enum MenuItem { YOURWEB, SEARCH, BROWSE, BOOKMARKS, SETTINGS, TIPS, INVITE, FAVORITE };
	
	public MenuItem getMenuItem()
	{
		return menuItem;
	}
	
	public int getImgRes()
	{
		return imgRes;
	}
	
	public String getName()
	{
		return name;
	}
}
