package org.hybridsquad.android.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Stand-in for the PhotoCropper library (not served by any registry). The system crop app it
 * would start can't be had, so handleResult crops the picture itself: the middle square of the
 * source, scaled to outputX x outputY, written as JPEG to outuri.
 */
public class CropHelper {

	public static Uri buildUri() {
		return Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "crop_" + System.nanoTime() + ".jpg"));
	}

	public static Intent buildCaptureIntent(Uri uri) {
		return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri);
	}

	/**
	 * requestCode is ignored here, while the library uses it to tell camera results from crop
	 * results and starts a crop after the camera returns.
	 */
	public static void handleResult(CropHandler handler, int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			handler.onCropCancel();
			return;
		}
		CropParams params = handler.getCropParams();
		try {
			Bitmap source = decodeUriAsBitmap(handler.getContext(), params.uri);
			int side = Math.min(source.getWidth(), source.getHeight());
			Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
			Bitmap out = Bitmap.createScaledBitmap(square, params.outputX, params.outputY, true);
			FileOutputStream fos = new FileOutputStream(params.outuri.getPath());
			out.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.close();
			handler.onPhotoCropped(params.outuri);
		} catch (Exception e) {
			handler.onCropFailed("" + e);
		}
	}

	public static Bitmap decodeUriAsBitmap(Context context, Uri uri) {
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static boolean clearCachedCropFile(Uri uri) {
		return uri != null && new File(uri.getPath()).delete();
	}
}
