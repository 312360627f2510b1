/*
 * Shows up to six picture paths in a grid, with an extra add-picture cell after them while fewer
 * than six are present. Each cell is tagged with a KeyValue whose key is 0 for the add cell and 1
 * for a picture cell, so a recycled view of the other kind is inflated afresh. Paths containing
 * "http" go to the shared image loader. Other paths are decoded from file, first subsampled to
 * about 16,384 pixels and then scaled down toward a third of the screen width. The static helpers
 * work out the sample size and scale.
 */
package com.welretra.lnyp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.lnyp.R;
import com.welretra.lnyp.util.DensityUtil;
import com.welretra.lnyp.util.UILApplication;
import com.welretra.lnyp.skin.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 心愿图片适配器
 * 
 */
public class WishPictureAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * The constructor keeps the caller's list by reference, so paths added to it show once the
	 * adapter is notified.
	 */
	private List<String> picPaths = new ArrayList<String>();

	public WishPictureAdapter(Context context, List<String> picPaths) {
		this.context = context;
		this.picPaths = picPaths;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Six pictures fill the grid, so the add cell is dropped. Below six, one extra cell is
		// counted, so 2 paths give 3 cells.
		if (picPaths.size() == 6) {
			return picPaths.size();
		}
		return picPaths.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		Log.i("fish", "getItem = " + position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		Log.i("fish", "getItemId = " + position);
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (position <= 6) {
			// The add cell sits at index picPaths.size(), right after the last picture.
			if (isAddItem(position)) {
				ImageViewHolder mViewHolder = null;
				// A recycled view whose tag key is 1 holds a picture cell, so a new add cell is
				// inflated instead of reusing it.
				if (convertView == null || ((KeyValue) convertView.getTag()).key != 0) {
					// 引用layout_select_item.xml
					convertView = inflater.inflate(R.layout.layout_select_item, null);
					mViewHolder = new ImageViewHolder(this);

					mViewHolder.image = bindItemView(convertView, parent);

					convertView.setTag(new KeyValue(0, mViewHolder));
				} else {
					mViewHolder = (ImageViewHolder) ((KeyValue) convertView.getTag()).value;
				}

				mViewHolder.image.setImageResource(R.drawable.wish_add_picture);

			} else {
				ImageViewHolder mViewHolder = null;
				// Key 0 marks the add cell, which is not reused to show a picture.
				if (convertView == null || ((KeyValue) convertView.getTag()).key != 1) {
					// 引用layout_select_item.xml
					convertView = inflater.inflate(R.layout.layout_select_item, null);
					mViewHolder = new ImageViewHolder(this);

					mViewHolder.image = bindItemView(convertView, parent);

					convertView.setTag(new KeyValue(1, mViewHolder));
				} else {
					mViewHolder = (ImageViewHolder) ((KeyValue) convertView.getTag()).value;
				}
				String picPath = picPaths.get(position);
				Log.i("fish", "picPath = " + picPath);
				// Any path containing "http" anywhere is treated as remote; the rest are read as
				// local files.
				if (picPath.contains("http")) {
					loadRemoteImage(mViewHolder, picPath);
				} else {
					loadLocalImage(mViewHolder, picPath);
				}
			}
		}
		return convertView;
	}

	private ImageView bindItemView(View convertView, ViewGroup parent) {
		// 获得ImageView对象
		ImageView image = (ImageView) convertView
				.findViewById(R.id.select_image);
		// Three square cells share the screen width minus 50dp. On a 1080-pixel screen where 50dp
		// comes to 150 pixels, each side is (1080 - 150) / 3 = 310.
		int width = (DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 50)) / 3;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width,
				width);
		image.setLayoutParams(lp);

		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The skin is applied to the whole parent each time a cell is inflated.
		SkinManager.getInstance().applySkin(parent, SkinManager.currentSkin);

		return image;
	}

	private void loadLocalImage(ImageViewHolder mViewHolder, String picPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode only fills in the image's width and height, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(picPath, options);
		// Passing -1 turns off the side-length limit, so only the 256 * 64 = 16,384-pixel cap sets
		// the sample size.
		options.inSampleSize = calculateInSampleSize(options, -1,
				256 * 64);
		options.inJustDecodeBounds = false;
		Bitmap bm = BitmapFactory.decodeFile(picPath, options);
		if (bm != null) {
			// The target is a third of the screen width in both directions, so a 1080-pixel screen
			// gives 360 by 360.
			int scale = calculateScale(bm.getWidth(), bm.getHeight(),
					DensityUtil.getScreenWidth(context)/3, DensityUtil.getScreenWidth(context)/3);
			Log.i("AddWish", "scale:" + scale);
			bm = scaleBitmap(bm, bm.getWidth() / scale, bm.getHeight() / scale);
			mViewHolder.image.setImageBitmap(bm);
		}
	}

	private void loadRemoteImage(ImageViewHolder mViewHolder, String picPath) {
		DisplayImageOptions options = UILApplication.getDefaultImageOptions();
		ImageLoader.getInstance().displayImage(picPath, mViewHolder.image,
				options);
	}

	/**
	 * A null list counts as size 0 here, so position 0 is the add cell.
	 */
	private boolean isAddItem(int position) {
		if (position == (picPaths == null ? 0 : picPaths.size())) {
			return true;
		}
		return false;
	}

	/**
	 * Rounds the raw sample size. Up to 8, it becomes the next power of two, so 3 becomes 4. Above
	 * 8, it rounds up to a multiple of 8. For a 4000x3000 image with a 16,384-pixel cap, the raw
	 * size is ceil(sqrt(12,000,000 / 16,384)) = 28, which rounds to 32.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		int initialSize = computeSampleSize(options, minSideLength,
				maxNumOfPixels);
		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}

	/**
	 * lowerBound is the smallest factor that keeps w*h/factor² within maxNumOfPixels. upperBound
	 * is the largest factor that keeps both sides at least minSideLength, or 128 without that
	 * limit. A value of -1 turns either limit off.
	 */
	private static int computeSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
				.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 : (int) Math
				.min(Math.floor(w / minSideLength),
						Math.floor(h / minSideLength));
		// When the two limits conflict, the pixel cap wins.
		if (upperBound < lowerBound) {
			return lowerBound;
		}
		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	/**
	 * Takes one whole-number divisor from the side that exceeds the view, using width when both
	 * do. The result is truncated, so 2000 over 360 gives 5, and 700 over 360 gives 1, which
	 * leaves the image as is. An image that fits gives 1.
	 */
	public static int calculateScale(int realWidth, int realHeight,
			int viewWidth, int viewHeight) {
		int scale = 1;
		if (realHeight > viewHeight && realWidth > viewWidth) {
			scale = (int) ((float) realWidth / (float) viewWidth);
			if (scale <= 1) {
				return 1;
			}
		} else if (realHeight <= viewHeight && realWidth > viewWidth) {
			scale = (int) ((float) realWidth / (float) viewWidth);
			if (scale <= 1)
				return 1;
		} else if (realHeight > viewHeight && realWidth <= viewWidth) {
			scale = (int) ((float) realHeight / (float) viewHeight);
			if (scale <= 1)
				return 1;
		} else {
			scale = 1;
		}
		return scale;
	}

	/**
	 * Scales with a matrix so the result is newWidth by newHeight. A 400x300 bitmap asked for
	 * 200x150 is scaled by 0.5 on each axis, with filtering to smooth the resampling.
	 */
	public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
		int height = origin.getHeight();
		int width = origin.getWidth();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix,
				true);
		return newBM;
	}

}
