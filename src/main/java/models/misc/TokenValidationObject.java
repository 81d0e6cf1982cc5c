/*
 * Wraps a response carrying two boolean flags, read through getResponse.
 */
package models.misc;

public class TokenValidationObject
{
	public class Response
	{
		boolean facebook;
		boolean evaristo;

		public boolean isEvaristo()
		{
			return evaristo;
		}

		public boolean isFacebook()
		{
			return facebook;
		}
	}

	public Response getResponse()
	{
		return response;
	}
	
	public Response response;
}
