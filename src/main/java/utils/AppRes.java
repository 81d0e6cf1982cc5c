/*
 * Static shortcuts that read string, integer and color resources through the application context,
 * so callers need no Context of their own.
 */
package utils;

import net.midalor.hubit.MidalorApplication;

public class AppRes {
	
	public static String get(int res){
		return  MidalorApplication.getInstance().getApplicationContext().getResources().getString(res);
	}
	
	public static int getInt(int res){
		return  MidalorApplication.getInstance().getApplicationContext().getResources().getInteger(res);
	}
	
	public static int getColor(int colour) {
		return  MidalorApplication.getInstance().getApplicationContext().getResources().getColor(colour);
	}

}
