package com.daltetec.box.utils;

public interface Config 
{
	// used to share GCM Sender ID with application Server
    static final String YOUR_SERVER_URL = "YOUR_SERVER_URL/gcm_server_files/register.php"; 

    // Google Project number
    static final String GOOGLE_SENDER_ID = "YOUR_SENDER_ID";

    /**
     * Tag used on logcat
     */ 
    static final String TAG = "GCM Android Example";
    
    /**
     * Intent used to display a message in the screen
     */
    static final String DISPLAY_MESSAGE_ACTION = "com.androidexample.gcm.DISPLAY_MESSAGE";

    /**
     * Intent's extra that contains the message to be displayed
     */
    static final String EXTRA_MESSAGE = "message";

}
