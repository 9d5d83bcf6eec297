package org.hybridsquad.android.library;

import android.net.Uri;

/**
 * Stand-in for PhotoCropper's parameters (see CropHelper): the source picture (by default a new
 * file for the camera to write), where the crop goes, and its size.
 */
public class CropParams {
	public Uri uri = CropHelper.buildUri();
	public Uri outuri;
	public int outputX = 300;
	public int outputY = 300;
}
