/*
 * Holds static settings and messages shared across the app, all mutable and package-visible except
 * cachePath. The four message strings are read once, when the class first loads, through
 * GoonApplication.getAppContext(), so that context must already be usable at that moment.
 * month_selected starts at -1.
 */
package com.garbevan.goon;

import android.content.res.Resources;

public class GlobalVariable {
    
    //SYSTEM CONFIG
	static String marketURL = "market://search?q=pub:SampleDevStudio";
	public static String cachePath = "/.Cache";
    
    
    //CHECK INTERNET CONNECTION
    static String connectlostTitle = GoonApplication.getAppContext().getResources().getString(R.string.no_internet_connection);
    static String connectlostMsg = GoonApplication.getAppContext().getResources().getString(R.string.please_connect_to_wifi_or_mobilenetwork);
    
    //SERVER ERROR MESSAGE
    static String servererrorTitle = GoonApplication.getAppContext().getResources().getString(R.string.oops_sorry);
    static String servererrorMsg = GoonApplication.getAppContext().getResources().getString(R.string.our_server_not_respond_now);
    
    //VARIABLE
    static int month_selected = -1;
}
