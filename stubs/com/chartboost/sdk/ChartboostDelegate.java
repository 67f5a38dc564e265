/*
 * Stand-in for the Chartboost ad SDK's delegate, which is not rebuilt: the game subclasses it with an
 * empty body, and the stand-in SDK never calls it.
 */
package com.chartboost.sdk;

public class ChartboostDelegate {
}
