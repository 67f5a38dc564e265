/*
 * Result callbacks that SDKManager delivers back; SDKBridge implements each one by calling a Lua
 * global function on the GL thread.
 */
package com.fenlaria.quicksdk;

public interface SDKCallback
{
    void onLoginCallback(String userInfo);

    void onLogoutCallback();

    void onChangeAccountCallback(String userInfo);

    void onExitGameCallback();

    void onPayCallback();

    void doShareAppCallback(String data);
    
    void doAppstoreConfirmToServer(String json);
    
    void getRechargeInfoSuccess(String jsonData);
    void gotoRecharge();
}
