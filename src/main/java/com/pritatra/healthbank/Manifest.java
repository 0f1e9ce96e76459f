/*
 * Holds permission-name string constants in a nested permission class, read as Manifest.permission
 * fields.
 */
package com.pritatra.healthbank;

public final class Manifest {
	
    public static final class permission {
        public static final String C2D_MESSAGE="com.pritatra.healthbank.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="com.example.permission.MAPS_RECEIVE";
    }
}
