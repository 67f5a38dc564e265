/*
 * Stand-in for the Cocos2d-x engine's Lua bridge, which is not rebuilt: there are no Lua scripts, so
 * each call of a Lua global function is written to the log (tag "Cocos2dxLuaJavaBridge") as the
 * function's name, a space and the string it is given.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

	public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
		Log.i("Cocos2dxLuaJavaBridge", luaFunctionName + " " + value);
		return 0;
	}
}
