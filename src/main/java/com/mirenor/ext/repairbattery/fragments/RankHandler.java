/*
 * Hands loaded usages to the rank list's adapter when message 1 arrives; any other message code is
 * ignored.
 */
package com.mirenor.ext.repairbattery.fragments;

import android.os.Handler;
import android.os.Message;

class RankHandler extends Handler {
    final RankFragment rankFragment;
    
    RankHandler(RankFragment fragment) {
    	rankFragment = fragment;
    }
	
	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            rankFragment.adapter.setItems(rankFragment.usages);
            break;
        }
    }
}
