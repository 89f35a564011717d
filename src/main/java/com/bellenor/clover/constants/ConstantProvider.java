/*
 * Supplies one fixed string, the same on every call.
 */
package com.bellenor.clover.constants;

public class ConstantProvider {

    public static String getConstant() {
        return "YOUR_APP_ID";
    }
}
