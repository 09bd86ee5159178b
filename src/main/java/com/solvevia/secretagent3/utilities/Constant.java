/*
 * Holds the device's Android API level, read when the class loads.
 */
package com.solvevia.secretagent3.utilities;

import android.os.Build;

public class Constant {

	public static final int SDK_VERSION = Build.VERSION.SDK_INT;
}
