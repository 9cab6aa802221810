/*
 * Integer constants naming decode steps: start, restart preview, success, failure, result and
 * quit.
 */
package com.weldanor.simplescan.decode;

public class DecodeStatus {

    public static final int FAILED = 4;

    public static final int SUCCEEDED = 3;

    public static final int RESTART_PREVIEW = 2;

    public static final int DECODE_START = 1;

    public static final int RESULT_SCAN = 5;

    public static final int QUIT = 99;

}
