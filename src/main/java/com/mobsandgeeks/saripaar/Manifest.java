/*
 * Holds one permission name as a compile-time constant for code that references it.
 */
package com.mobsandgeeks.saripaar;

public final class Manifest {

	public static final class permission {

		public static final String C2D_MESSAGE = "com.weldanor.client.permission.C2D_MESSAGE";

	}

}
