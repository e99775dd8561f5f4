/*
 * Holds the permission name string as a constant inside a nested permission class.
 */
package com.calleza.box;

public final class Manifest {

		/**
     * Permissions
     */
    public static final class permission {
			
        public static final String C2D_MESSAGE = "com.example.gcm.permission.C2D_MESSAGE";
    }

 }
