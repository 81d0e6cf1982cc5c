/*
 * Holds per-network formula catalogs: each of four networks maps to a Network that carries a list
 * of Formulas and a list of Tags, and each Formulas entry carries its own Tags list. Fields are
 * read through getters; only Formulas has a constructor, which fills every field at once, and its
 * getOrder turns the stored order string into an int for sorting.
 */
package models.misc;

import java.util.ArrayList;
import java.util.List;

public class FormulaObject
{
	Network feedly;
	Network linkedin;
	Network twitter;
	Network facebook;
	
	public static class Network
	{
		List<Formulas> formulas;
		List<Tags> tags;
		
		public static class Formulas
		{
			/**
			 * Keeps the given ArrayList reference as it is, so later changes the caller makes to
			 * that list show through getTags.
			 */
			public Formulas(String id_, String name_, String desc_, String avatar_, String network_, ArrayList<Tags> tags_, String order)
			{
				id = id_;
				name = name_;
				description = desc_;
				avatar = avatar_;
				network = network_;
				tags = tags_;
				nOrder = order;
			}
			
			/**
			 * Parses nOrder on every call rather than once: "3" gives 3, null gives the default,
			 * and a non-numeric string throws NumberFormatException from Integer.parseInt.
			 */
			public int getOrder()
			{
				// 12345 is the default when no order is given
				return nOrder == null ? 12345 : Integer.parseInt(nOrder);
			}
			
			String id;
			String name;
			String description;
			String avatar;
			String network;
			String nOrder;
			
			ArrayList<Tags> tags;
			
			public String getId()
			{
				return id;
			}
			
			public String getName()
			{
				return name;
			}
			
			public String getDescription()
			{
				return description;
			}
			
			public String getAvatar()
			{
				return avatar;
			}
			
			public String getNetwork()
			{
				return network;
			}
			
			public ArrayList<Tags> getTags()
			{
				return tags;
			}
		}
		
		/**
		 * Tags is an inner, non-static class, so each instance is tied to an enclosing Network
		 * instance.
		 */
		public class Tags
		{
			String name;
			String type;
			ArrayList<String> groupTags;
			boolean group;
			
			public String getName()
			{
				return name;
			}

			public String getType()
			{
				return type;
			}
			
			public ArrayList<String> getGroupTags()
			{
				return groupTags;
			}
			
			public boolean isGroup()
			{
				return group;
			}
		}
		
		public List<Tags> getTags()
		{
			return tags;
		}
		
		public List<Formulas> getFormulas()
		{
			return formulas;
		}
	}
	
	public Network getFacebook()
	{
		return facebook;
	}
	
	public Network getLinkedin()
	{
		return linkedin;
	}
	
	public Network getTwitter()
	{
		return twitter;
	}
	
	public Network getFeedly()
	{
		return feedly;
	}
}
