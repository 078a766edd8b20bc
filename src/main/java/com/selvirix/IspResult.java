/*
 * Receives a VIEW intent and forwards its ORD_ID query value to BandiView as the ordId extra,
 * using clear-top and single-top flags. Other launches only show the loading layout.
 */
package com.selvirix;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class IspResult extends Activity {
	private static final String TAG = "Loading";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.loading);
		
		if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
			Uri uri = getIntent().getData();
			
			Intent intent = new Intent(this, BandiView.class);
			// Yields null when the URI has no ORD_ID.
			String ordId = uri.getQueryParameter("ORD_ID");
			
			intent.putExtra("ordId", ordId);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);

		} 
        
	}    

}
