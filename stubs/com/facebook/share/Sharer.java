/*
 * Stand-in for the Facebook SDK's sharer, which is not rebuilt: a share's result.
 */
package com.facebook.share;

public interface Sharer {
	class Result {
	}
}
