/*
 * Caches filter thumbnails by filter ID. Each thumbnail is rendered by running FiltersEngine on a
 * copy of one shared source bitmap set through setBitmap. get returns the cached bitmap while its
 * soft reference holds, and otherwise renders and caches it again. setBitmap recycles the previous
 * source and empties the cache.
 */
package quavitra.CameraStudio.Lite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quavitra.FiltersEngine.FiltersEngine;

import java.lang.ref.SoftReference;
import java.util.WeakHashMap;

public class EffectsAdapterImageManager {
	
	public static WeakHashMap<Integer,SoftReference<Bitmap>> mCache = new WeakHashMap<Integer, SoftReference<Bitmap>>();
    public static String TAG = "BitmapSoftRefrences";
    public static Bitmap mDefaultBitmap = null;

    public static Bitmap get(Context context, int id) {
    	Bitmap bitmap;
    	// FILTER_NONE never gets a thumbnail.
    	if (id == Constants.FILTER_NONE) {
            return null;
        }
        
        try {
	        if (mCache.containsKey(id)){
	            SoftReference<Bitmap> softRef = mCache.get(id);
	            bitmap = softRef.get();
	            // A cleared soft reference means the bitmap was reclaimed, so it is rendered again
	            // and recached.
	            bitmap = bitmap == null ? renderThumbnail(context, id) : bitmap;
	            return bitmap;
	        }
        } catch(Exception e){
        	// Any exception during the lookup leaves the row without a thumbnail.
        	return null;
        }
        bitmap = renderThumbnail(context, id);
        return bitmap;
    }

    public static Bitmap renderThumbnail(Context context, int id) {
        BitmapFactory.Options options = new BitmapFactory.Options();            
        options.inScaled = false;
        Bitmap thumbnail = null;
        if (mDefaultBitmap != null) {
        	// Copied as a mutable ARGB_8888 bitmap, so the filter works on its own pixels and the
        	// shared source stays intact.
        	thumbnail = FiltersEngine.applyFilters(context, mDefaultBitmap.copy(Bitmap.Config.ARGB_8888, true), null, id, null, true);
        }
        // A null result, when no source is set, is cached too, so get renders again on each call.
        mCache.put(id, new SoftReference<Bitmap>(thumbnail));
        return thumbnail;
    }

    public static void clear() {
        mCache.clear();
    }

	public static void setBitmap(Bitmap bitmap) {
		if (mDefaultBitmap != null) {
			mDefaultBitmap.recycle();
			mDefaultBitmap = null;
		}
		mDefaultBitmap = bitmap;
		// Thumbnails built from the old bitmap are dropped, so each is rendered again from this one.
		clear();
	}
}
