/*
 * Models a user profile split into personal, professional and social parts, each a nested class
 * reached through a getter on Profile. Personal holds a name entry with field, id, privacy,
 * source, tag and value, plus a medium avatar; Professional holds the current job's company and
 * role; Social holds one Network per service, each with a connection value and a status.
 */
package models.profile;

public class Profile
{	
	public class Personal
	{
		public class Name
		{
			String Field;
			String IDField;
			String Privacy;
			String Source;
			String Tag;
			String Value;

			public String getIDField() {
				return IDField;
			}

			public String getField() {
				return Field;
			}

			public String getValue() {
				return Value;
			}

			public String getPrivacy() {
				return Privacy;
			}

			public String getSource() {
				return Source;
			}

			public String getTag() {
				return Tag;
			}
		}

		public class Avatar
		{
			String Source;
			String Value;

			public String getValue() {
				return Value;
			}

			public String getSource() {
				return Source;
			}
		}

		Avatar Avatar_medium;
		/**
		 * The field shares its name with the Name type; inside getName the bare identifier
		 * resolves to this field.
		 */
		Name Name;

		public Name getName() {
			return Name;
		}

		public Avatar getAvatar_medium() {
			return Avatar_medium;
		}
	}

	public class Professional
	{
		public class CurrentJob
		{
			String Company, Role;

			public String getRole() {
				return Role;
			}

			public String getCompany() {
				return Company;
			}
		}
		
		public CurrentJob getCurrentJob() {
			return CurrentJob;
		}

		CurrentJob CurrentJob;
	}

	public class Social
	{
		public class Network
		{
			public class Value
			{
				String Value;

				public String getValue() {
					return Value;
				}
			}

			public class Status
			{
				String Status;
				String Action;

				public String getStatus() {
					return Status;
				}
				
				public String getAction() {
					return Action;
				}
				
				/**
				 * Status is the only part of the profile that can be changed after loading, and
				 * only its status text; Action stays as loaded.
				 */
				public void setStatus(String Status_) {
					Status = Status_;
				}
			}

			Value Connection;
			Status Status;

			public Value getConnection() {
				return Connection;
			}
			
			public Status getStatus() {
				return Status;
			}
		}

		Network Feedly;
		Network Facebook;
		Network Linkedin;
		Network Twitter;

		public Network getFacebook() {
			return Facebook;
		}

		public Network getFeedly() {
			return Feedly;
		}

		public Network getLinkedin() {
			return Linkedin;
		}

		public Network getTwitter() {
			return Twitter;
		}
	}

	public Professional getProfessional() {
		return professional;
	}

	public Personal getPersonal() {
		return personal;
	}

	public Social getSocial() {
		return social;
	}

	Professional professional;
	Personal personal;
	Social social;
}
