/*
 * Empty package-private class with no declared members.
 */
package com.dradania.casiolib.ble.client;

class ConfigParameterWriter$1 {
}
