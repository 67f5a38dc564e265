/* Stand-in for the Cocos2d-x engine's native library libgame.so, which is not rebuilt: it is empty,
 * so that Airfight's System.loadLibrary("game") finds a library to load. */
