/*
 * Holds the three shake force thresholds that the sensitivity setting chooses between.
 */
package com.ralverex.sleeptimer.util;

/**
 * Shake force thresholds: a shake counts when the force passes the threshold, so the more
 * sensitive setting has the lower one.
 */
public interface IConstants {

	int SHAKE_SENSITIVITY_LEAST_SENSITIVE = 3500;
	int SHAKE_SENSITIVITY_NORMAL_SENSITIVE = 2500;
	int SHAKE_SENSITIVITY_VERY_SENSITIVE = 1500;
}
