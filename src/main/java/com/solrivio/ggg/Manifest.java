/*
 * Declares the C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.solrivio.ggg;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.weldanor.client.permission.C2D_MESSAGE";
    }
}
