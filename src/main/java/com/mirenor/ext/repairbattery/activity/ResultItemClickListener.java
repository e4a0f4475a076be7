/*
 * Handles row clicks on the suggestion list by flipping the clicked item's enabled flag and
 * redrawing. ResultActivity.optimizeAll acts only on items whose flag is set.
 */
package com.mirenor.ext.repairbattery.activity;

import android.view.View;
import android.widget.AdapterView;

class ResultItemClickListener implements AdapterView.OnItemClickListener {
    final ResultActivity activity;

    ResultItemClickListener(ResultActivity activity) {
        this.activity = activity;
    }


	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		boolean enabled = !activity.adapter.getResult(position).enabled;
		activity.adapter.getResult(position).enabled = enabled;
		activity.adapter.notifyDataSetChanged();
	}

}
