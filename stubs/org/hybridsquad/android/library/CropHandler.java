package org.hybridsquad.android.library;

import android.app.Activity;
import android.net.Uri;

/**
 * Stand-in for PhotoCropper's callback (see CropHelper).
 */
public interface CropHandler {
	void onPhotoCropped(Uri uri);

	void onCropCancel();

	void onCropFailed(String message);

	CropParams getCropParams();

	Activity getContext();
}
