/*
 * Holds the app-specific C2D_MESSAGE permission name as a string constant.
 */
package com.dorvovex.com.Anonymousmessaging;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.dorvovex.com.Anonymousmessaging.permission.C2D_MESSAGE";
    }
}
