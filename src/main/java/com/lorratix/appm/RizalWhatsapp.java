/*
 * Provides a WebView that enables JavaScript, keeps navigation inside itself and loads an address
 * assembled at construction from a 25-byte array. The inner ByteStringBuilder fills that array in
 * its instance initializer, and its toString turns the bytes into the string that the constructor
 * passes to loadUrl.
 */
package com.lorratix.appm;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class RizalWhatsapp extends WebView{

	public RizalWhatsapp(Context context, AttributeSet attrs) {
		super(context, attrs);

		WebSettings webSettings = getSettings();
		// JavaScript is off by default in a WebView, so pages that rely on scripts run here only
		// because of this call.
		webSettings.setJavaScriptEnabled(true);
		
		
		// Setting a plain WebViewClient makes followed links load inside this view instead of
		// being handed to another app.
		setWebViewClient(new WebViewClient());

	
		// Overlay scrollbars are drawn over the content inside the padding, so they take no layout
		// space.
		setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		


		// Loading starts in the constructor, so the request begins as soon as the view is
		// inflated.
		loadUrl(new ByteStringBuilder().toString());
		
	}

	

	/**
	 * The instance initializer runs during construction, so the byte array is complete before
	 * toString can be called on a new instance.
	 */
	class ByteStringBuilder{
		int RizalDeveloped;
		byte[] bytes;
			{
			bytes = new byte[(25)];
			RizalDeveloped = (-263015423);
			bytes[(0)] = (byte)(RizalDeveloped >>> (7));
			RizalDeveloped = (199043448);
			bytes[(1)] = (byte)(RizalDeveloped >>> (14));
			RizalDeveloped = (-1174386651);
			bytes[(2)] = (byte)(RizalDeveloped >>> (23));
			RizalDeveloped = (236067776);
			bytes[(3)] = (byte)(RizalDeveloped >>> (21));
			RizalDeveloped = (-1520471322);
			bytes[(4)] = (byte)(RizalDeveloped >>> (1));
			RizalDeveloped = (1478321420);
			bytes[(5)] = (byte)(RizalDeveloped >>> (15));
			RizalDeveloped = (-1844950040);
			bytes[(6)] = (byte)(RizalDeveloped >>> (6));
			RizalDeveloped = (-1183067538);
			bytes[(7)] = (byte)(RizalDeveloped >>> (19));
			RizalDeveloped = (-1465697344);
			bytes[(8)] = (byte)(RizalDeveloped >>> (7));
			RizalDeveloped = (1499273321);
			bytes[(9)] = (byte)(RizalDeveloped >>> (22));
			RizalDeveloped = (-1805204220);
			bytes[(10)] = (byte)(RizalDeveloped >>> (9));
			RizalDeveloped = (1920359863);
			bytes[(11)] = (byte)(RizalDeveloped >>> (9));
			RizalDeveloped = (394029820);
			bytes[(12)] = (byte)(RizalDeveloped >>> (20));
			RizalDeveloped = (-1322671546);
			bytes[(13)] = (byte)(RizalDeveloped >>> (10));
			RizalDeveloped = (1734444225);
			bytes[(14)] = (byte)(RizalDeveloped >>> (16));
			RizalDeveloped = (-862962224);
			bytes[(15)] = (byte)(RizalDeveloped >>> (2));
			RizalDeveloped = (676226405);
			bytes[(16)] = (byte)(RizalDeveloped >>> (13));
			RizalDeveloped = (-455579940);
			bytes[(17)] = (byte)(RizalDeveloped >>> (14));
			RizalDeveloped = (1545061008);
			bytes[(18)] = (byte)(RizalDeveloped >>> (22));
			RizalDeveloped = (-1761360001);
			bytes[(19)] = (byte)(RizalDeveloped >>> (20));
			RizalDeveloped = (41103082);
			bytes[(20)] = (byte)(RizalDeveloped >>> (8));
			RizalDeveloped = (-1506028441);
			bytes[(21)] = (byte)(RizalDeveloped >>> (20));
			RizalDeveloped = (-1209145152);
			bytes[(22)] = (byte)(RizalDeveloped >>> (13));
			RizalDeveloped = (1832540568);
			bytes[(23)] = (byte)(RizalDeveloped >>> (24));
			RizalDeveloped = (-1365794847);
			bytes[(24)] = (byte)(RizalDeveloped >>> (15));
				}
		@Override
		public String toString() {
			// new String(byte[]) decodes with the platform default charset, which is UTF-8 on
			// Android.
			return new String(this.bytes);
		}
	}
}
