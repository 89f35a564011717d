/*
 * Carries the recharge options as two maps, rmb and diamond, each from a string key to a list of
 * integers. LinkedHashMap keeps keys in insertion order, so iterating them follows the order in
 * which they were filled.
 */
package com.bellenor.clover.pay.type;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class RechargeConfig {
    private LinkedHashMap<String, ArrayList<Integer>> rmb;
    private LinkedHashMap<String, ArrayList<Integer>> diamond;

    public LinkedHashMap<String, ArrayList<Integer>> getRmb() {
        return rmb;
    }

    public void setRmb(LinkedHashMap<String, ArrayList<Integer>> rmb) {
        this.rmb = rmb;
    }

    public LinkedHashMap<String, ArrayList<Integer>> getDiamond() {
        return diamond;
    }

    public void setDiamond(LinkedHashMap<String, ArrayList<Integer>> diamond) {
        this.diamond = diamond;
    }
}
