/*
 * Loads power usages on its own thread, stores them on the fragment, then sends message 1 so the
 * handler applies them.
 */
package com.mirenor.ext.repairbattery.fragments;

import java.util.List;

class RankLoadThread extends Thread {
    final RankFragment fragment;
    
    RankLoadThread(RankFragment frag) {
    	fragment = frag;
    }
	
	@Override
    public void run() {
        List list = fragment.usageLoader.loadUsages();
        fragment.usages = list;
        fragment.handler.sendEmptyMessage(1);
    }
}
