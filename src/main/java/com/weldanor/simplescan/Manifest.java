/*
 * Holds the C2D_MESSAGE permission name as a string constant.
 */
package com.weldanor.simplescan;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.weldanor.client.permission.C2D_MESSAGE";
    }
}
