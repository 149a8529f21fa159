/*
 * Direction of a one-step music volume change from a watch button.
 */
package com.dradania.casiolib.ble.server;

enum VolumeEvent {
    PLUS,
    MINUS,
}
