/*
 * Callbacks a lock screen raises for entered input and for the result of a code check.
 */
package com.peltatec.applockbase.view;

public interface AppLockListener {
    void onInputChanged(int key,int inputLength);
    void onPasswordMatched();
    void onPasswordMismatch();
}
