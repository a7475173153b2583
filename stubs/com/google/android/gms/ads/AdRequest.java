// Stand-in for the Google Mobile Ads SDK's ad request, which is served by no registry here: it
// carries nothing, since the stand-in ads never load.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
