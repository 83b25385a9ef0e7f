// Plain stand-in for the GIF drawable (its decoder is native code): shows the first frame, decoded by BitmapFactory; it does not animate.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends BitmapDrawable {

	public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
		super(res, firstFrame(res, id));
	}

	private static Bitmap firstFrame(Resources res, int id) throws IOException {
		InputStream in = res.openRawResource(id);
		try {
			Bitmap frame = BitmapFactory.decodeStream(in);
			if (frame == null) {
				throw new IOException("not an image: resource " + id);
			}
			return frame;
		} finally {
			in.close();
		}
	}

	public void start() {
	}

	public void recycle() {
		getBitmap().recycle();
	}
}
