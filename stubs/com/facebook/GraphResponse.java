/*
 * Stand-in for the Facebook SDK's Graph API response, which is not rebuilt.
 */
package com.facebook;

public class GraphResponse {
}
