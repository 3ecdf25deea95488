/*
 * Static Android bitmap helpers for the editor: bounds-only decoding, sample-size calculation,
 * decoding from files, resources, assets, streams and URLs, EXIF rotation, cropping, mask and
 * border generation, and composing output images on a Canvas. The usual loading path reads
 * dimensions with getOptions, turns them into a divisor with computeSampleSize (through
 * getSampleSize), then decodes with that divisor through getBitmapByPath or getBitmapFromUrl. The
 * composing methods build a new bitmap by drawing layers in a fixed order, so later layers cover
 * earlier ones. Several of them recycle input or intermediate bitmaps, so callers must respect
 * which bitmaps each call consumes. The only field is a constant, and each call works only on its
 * arguments.
 */
package com.zenvavan.editorsdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.NinePatchDrawable;
import android.media.ExifInterface;
import android.util.Log;
import android.util.Size;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class BitmapUtil {
    /**
     * Sentinel for computeSampleSize and computeInitialSampleSize meaning the matching limit,
     * minimum side or maximum pixel count, is not applied.
     */
    public final static int UNCONSTRAINED = -1;

    /**
     * Reads only the image header: with inJustDecodeBounds set, decodeStream returns no bitmap but
     * fills outWidth and outHeight in the returned options. The bytes it reads are consumed from
     * the stream, so a later full decode needs a fresh stream or one that was reset.
     */
    public static BitmapFactory.Options getOptions(InputStream inputStream) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPurgeable = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;//各像素點佔用儲存空間爲2位元組
        BitmapFactory.decodeStream(inputStream, null, options);
        return options;
    }

    /**
     * File variant of the bounds-only read; getSampleSize(path) feeds its result to
     * computeSampleSize.
     */
    public static BitmapFactory.Options getOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPurgeable = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;//各像素點佔用儲存空間爲2位元組
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /**
     * Resource variant of the bounds-only read, used by getSampleSize(resId).
     */
    public static BitmapFactory.Options getOptions(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPurgeable = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;//各像素點佔用儲存空間爲2位元組
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        return options;
    }

    /**
     * Full decode meant to follow getOptions: the same options object is mutated, with the
     * bounds-only flag switched off and the divisor applied. With inSampleSize 4, a 4000x3000 file
     * decodes to about 1000x750 in RGB_565 at two bytes per pixel. When options is null the decode
     * runs at full size and inSampleSize is ignored.
     */
    public static Bitmap getBitmapByPath(String path, BitmapFactory.Options options
            , int inSampleSize) throws FileNotFoundException {
        File file = new File(path);
        // A missing file is reported as FileNotFoundException before any stream is opened; a file
        // that exists but cannot be decoded gives null from decodeStream instead.
        if (!file.exists()) throw new FileNotFoundException();
        FileInputStream fInputStream = new FileInputStream(file);
        Bitmap bitmap;
        if (options != null) {
            Log.d("debug", "inSimpleSize: " + inSampleSize);
            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
        }
        bitmap = BitmapFactory.decodeStream(fInputStream, null, options);
        try {
            // A failure to close is only printed, and the decoded bitmap is still returned.
            fInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Decodes the whole file at full size with default options, which means ARGB_8888 at four
     * bytes per pixel, so large photos cost far more memory than the sampled overload.
     */
    public static Bitmap getBitmapByPath(String path) throws FileNotFoundException {
        File file = new File(path);
        if (!file.exists()) throw new FileNotFoundException();
        FileInputStream fInputStream = new FileInputStream(file);
        Bitmap bitmap = BitmapFactory.decodeStream(fInputStream);
        try {
            fInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Re-encodes the bitmap as JPEG at quality 100 into memory and wraps the bytes in a stream;
     * JPEG has no alpha channel, so transparency is lost. Any exception, such as one from a null
     * bitmap, is logged and null is returned.
     */
    public static InputStream Bitmap2InputStream(Bitmap bm) {
        InputStream is = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            is = new ByteArrayInputStream(baos.toByteArray());
        } catch (Exception e) {
            Log.d("debug", "Bitmap2InputStream error: " + e);
        }
        return is;
    }

    public static Rect getScreenRegion(int width, int height) {
        return new Rect(0, 0, width, height);
    }

    /**
     * Compute a power-of-two (or multiple of 8) sample size from the decoded bounds.
     *
     * @param options   with options.outWidth and options.outHeight set by a decode
     *                  call with options.inJustDecodeBounds == true.
     * @param minSideLength The minimum side length of the bitmap to load,
     *                      ignored if set to UNCONSTRAINED.
     * @param maxNumOfPixels The maximum number of pixels that the bitmap can contain,
     *                       ignored if set to UNCONSTRAINED.
     * @return the sample size
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        // Small divisors are rounded up to the next power of two: initialSize 5 walks 1, 2, 4, 8
        // and returns 8; 1 stays 1, and 0 or a negative value also give 1 because the loop never
        // runs.
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            // Above 8 the divisor is rounded up to a multiple of eight instead: 13 becomes (13 +
            // 7) / 8 * 8 = 16, and 16 stays 16.
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * Picks the smaller of the rounded width and height ratios, so neither decoded side drops far
     * below the request: a 4000x3000 source with a 1000x1000 request gives ratios 4 and 3 and
     * returns 3. A zero requested side, or a source already within the request, keeps 1.
     */
    private int computeScale(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int scale = 1;
        if (reqWidth != 0 && reqHeight != 0) {
            final int width = options.outWidth;
            final int height = options.outHeight;
            if (width > reqWidth || height > reqHeight) {
                final int widthScale = Math.round((float) width / (float) reqWidth);
                final int heightScale = Math.round((float) height / (float) reqHeight);
                scale = (widthScale < heightScale) ? widthScale : heightScale;
            }
        }
        return scale;
    }

    /**
     * Raw divisor before rounding. lowerBound is the smallest divisor that keeps the pixel count
     * under maxNumOfPixels; upperBound is the largest that keeps both sides at or above
     * minSideLength, defaulting to 128. From getSampleSize on a 1080x1920 screen, maxNumOfPixels
     * is 518400 and minSideLength 960; a 4000x3000 image then gives lowerBound ceil(sqrt(12000000
     * / 518400)) = ceil(4.81) = 5 and upperBound min(4, 3) = 3.
     */
    private static int computeInitialSampleSize(BitmapFactory.Options options,
                                                int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == UNCONSTRAINED) ? 1 :
                (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == UNCONSTRAINED) ? 128 :
                (int) Math.min(Math.floor(w / minSideLength),
                        Math.floor(h / minSideLength));
        // In that example the bounds do not overlap, so the pixel limit wins and 5 is returned,
        // which computeSampleSize then rounds up to 8.
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }
        // With both limits set and overlapping, upperBound is chosen, the largest divisor and so
        // the smallest bitmap that still meets the minimum side.
        if ((maxNumOfPixels == UNCONSTRAINED) && (minSideLength == UNCONSTRAINED)) {
            return 1;
        } else if (minSideLength == UNCONSTRAINED) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * read picture degree
     *
     * @param path (圖片路徑)
     * @return (角度)
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Maps the EXIF orientation tag to the rotation to apply in degrees; a missing tag
            // reads as normal, and mirrored or transposed orientations, like a file that cannot be
            // read, fall through to 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * rotating image (旋轉圖片)
     *
     * @param angle
     * @param bitmap
     * @return Bitmap
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        // Creates a rotated, filtered copy; for 90 or 270 the sides swap, so 400x300 becomes
        // 300x400, and other angles grow to the rotated bounding box. Any Exception or
        // OutOfMemoryError, including one from a null bitmap, returns null, and the input is not
        // recycled here.
        try {
            //旋轉角度(rotate)
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            //create new bitmap
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError | Exception e) {
            return null;
        }
    }

    /**
     * SAVE IMAGE
     *
     * @param savePath (儲存位置及檔名)
     * @return (錯誤訊息)
     */
    public static String saveBitmap(Bitmap bitmap, String savePath, Bitmap.CompressFormat format) {
        // Returns null after compress succeeds and the stream is flushed and closed; the failure
        // paths return the fixed text for a null bitmap, a separate value when compress reports
        // false, or the caught error's message.
        if (bitmap == null) return "位圖不存在";
        File file = new File(savePath);
        if (file.exists()) file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is passed for every format; lossless formats such as PNG ignore it.
            if (bitmap.compress(format, 100, out)) {
                out.flush();
                out.close();
                return null;
            } else return "";
        } catch (Exception e) {
            Log.d("debug", "保存失敗: " + e);
            e.printStackTrace();
            return e.getMessage();
        } catch (OutOfMemoryError e) {
            Log.d("debug", "保存失敗OutOfMemoryError: " + e);
            return e.getMessage();
        }
    }

    /**
     * 輸出照片書縮圖
     */
    public static Bitmap outputPortfolio(Context context, Bitmap pic_bitmap,
                                         Integer reseourceFrameId,
                                         boolean isRoc,
                                         Integer size,
                                         Integer mSizeOriginalOutputWidth,
                                         Integer mSizeOriginalOutputHeight,
                                         Integer pic_size,
                                         Integer panio_size) {
        // Composes an opaque page: a white fill, the photo stretched to the whole output, the
        // optional frame resource stretched over it, and, when isRoc is set, a white stroke around
        // the edge. The Integer sizes are unboxed, so a null output width or height throws
        // NullPointerException, and so do null size or pic_size when isRoc is set; only the frame
        // id may be null.
        Bitmap frame_bitmap = null;
        if (reseourceFrameId != null)
            frame_bitmap = getBitmapFromResources(context, reseourceFrameId, 1);
        //框架與白邊
        Paint paint = null;
        if (isRoc) {
            // imgLocate is the margin that centres a pic_size-wide picture in the output width.
            // The stroke is centred on the canvas edge, so only half of it lands inside: output
            // 1000, pic_size 900 and size 20 give imgLocate 50, stroke width 140 and a 70-pixel
            // white band inside each edge.
            final int imgLocate = (mSizeOriginalOutputWidth - pic_size) / 2;
            paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeMiter(6);
            paint.setStrokeWidth((size + imgLocate) * 2);
            paint.setColor(Color.WHITE);
        }
        // RGB_565 has no alpha, so any transparency in the photo or frame is composited onto the
        // white fill below.
        Bitmap portfolio = Bitmap.createBitmap(mSizeOriginalOutputWidth, mSizeOriginalOutputHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(portfolio);
        //设置抗锯齿
        PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(
                0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        //必须放到drawCanvas之前才有効
        canvas.setDrawFilter(paintFlagsDrawFilter);

        //设置背景颜色
        canvas.drawColor(Color.parseColor("#FFFFFF"));
        //1.绘制图片
        if (pic_bitmap != null)
            canvas.drawBitmap(pic_bitmap,
                    null,
                    new Rect(0,
                            0,
                            mSizeOriginalOutputWidth,
                            mSizeOriginalOutputHeight),
                    null);
        //2.绘制框架
        if (frame_bitmap != null)
            canvas.drawBitmap(frame_bitmap,
                    null,
                    new Rect(0,
                            0,
                            mSizeOriginalOutputWidth,
                            mSizeOriginalOutputHeight),
                    null);
        // The stroke goes last, over both the photo and the frame.
        if (isRoc) {
            if (paint != null)
                canvas.drawRect(
                        new RectF(0.0f, 0.0f, mSizeOriginalOutputWidth, mSizeOriginalOutputHeight),
                        paint);
        }
        canvas.save();

        canvas.restore();

        return portfolio;
    }

    /**
     * 輸出照片書縮圖
     */
    public static Bitmap outputPortfolio(Context context, Bitmap pic_bitmap,
                                         Integer mSizeOriginalOutputWidth,
                                         Integer mSizeOriginalOutputHeight) {
        // Stretches the picture to the requested size in ARGB_8888, keeping alpha; unlike the
        // overload above, no background is painted. A null picture yields a bitmap with nothing
        // drawn on it.
        Bitmap portfolio = Bitmap.createBitmap(mSizeOriginalOutputWidth, mSizeOriginalOutputHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(portfolio);
        //设置抗锯齿
        PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(
                0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        //必须放到drawCanvas之前才有効
        canvas.setDrawFilter(paintFlagsDrawFilter);

        //1.绘制图片
        if (pic_bitmap != null)
            canvas.drawBitmap(pic_bitmap, null,
                    new Rect(0, 0, mSizeOriginalOutputWidth, mSizeOriginalOutputHeight),
                    new Paint(Paint.ANTI_ALIAS_FLAG));

        canvas.save();

        canvas.restore();

        return portfolio;
    }

    public static Bitmap outputThumbnailBitmap2(Context context, Bitmap pic_bitmap,
                                                int reseourceFrameId,
                                                boolean isRoc,
                                                Integer width,
                                                Integer height,
                                                Integer photoSize,
                                                Integer panioSize) {
        // The frame resource is decoded here and recycled at the end, so this call owns it. When
        // pic_bitmap is null nothing is drawn and null is returned, though the frame has still
        // been decoded.
        Bitmap background;
        background = getBitmapFromResources(context, reseourceFrameId, 1);
        // mSizeWidthSrcPortfolio maps source units to thumbnail pixels, and offset is half the gap
        // between photoSize and panioSize in thumbnail pixels; (photoSize - panioSize) / 2 is
        // integer division done before the float multiply. photoSize 1000, panioSize 900 and width
        // 500 give 50 * 0.5 = 25.
        float mSizeWidthSrcPortfolio = (float) width / (float) photoSize;
        final int offset = (int) (((photoSize - panioSize) / 2) * mSizeWidthSrcPortfolio);
        //框架與白邊
        Paint paint = null;
        if (isRoc) {
            paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeMiter(6);
            // The fixed 58-pixel stroke is centred on the enlarged rectangle's edge, so it spans
            // from -offset - 29 to -offset + 29; with offset 25 only 4 pixels of white show inside
            // the thumbnail.
            paint.setStrokeWidth(58);
            paint.setColor(Color.WHITE);
        }
        Bitmap newbm = null;
        if (pic_bitmap != null) {
            newbm = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas cv = new Canvas(newbm);
            PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(
                    0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            //必须放到drawCanvas之前才有効
            cv.setDrawFilter(paintFlagsDrawFilter);

            // Photo and frame are drawn into a rectangle larger than the canvas by offset on every
            // side, so that margin is clipped off and the centre is enlarged to fill the
            // thumbnail.
            cv.drawBitmap(pic_bitmap,
                    null,
                    new Rect(-offset,
                            -offset,
                            width + offset,
                            height + offset),
                    null);
            //2.绘制框架
            if (background != null)
                cv.drawBitmap(background,
                        null,
                        new Rect(-offset,
                                -offset,
                                width + offset,
                                height + offset),
                        null);
            if (isRoc) {
                if (paint != null)
                    cv.drawRect(new RectF(-offset, -offset,
                            width + offset,
                            height + offset),
                            paint);
            }
            cv.save();

            cv.restore();
        }
        // Recycling sits outside the null check so the decoded frame is released on both paths.
        if (background != null)
            background.recycle();
        return newbm;
    }

    /**
     * 输出缩略图
     *
     * @param context   上下文
     * @param pic_bitmap   圖片
     * @param isRoc      是否为横向个人
     */
    public static Bitmap outputThumbnailBitmap2(Context context,
                                                Bitmap pic_bitmap,
                                                boolean isRoc,
                                                Integer width,
                                                Integer height,
                                                Integer photoSize,
                                                Integer mSizeWidthOriginalOutputWidth,
                                                Integer panioSize,
                                                Integer mSizeOriginalOutputStrokeWidth) {
        // Same offset arithmetic as the overload above; here ARGB_8888 keeps alpha, and a null
        // picture returns null.
        float mSizeWidthSrcPortfolio = (float) width / (float) photoSize;
        final int offset = (int) (((photoSize - panioSize) / 2) * mSizeWidthSrcPortfolio);
        Bitmap newbm = null;
        if (pic_bitmap != null) {
            newbm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas cv = new Canvas(newbm);
            PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(
                    0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            //必须放到drawCanvas之前才有効
            cv.setDrawFilter(paintFlagsDrawFilter);
            // With isRoc the photo is stretched exactly to the thumbnail; otherwise it is enlarged
            // by offset on every side so its outer margin is clipped.
            if (isRoc)
                cv.drawBitmap(pic_bitmap,
                        null,
                        new Rect(0, 0, width, height),
                        null
                );
            else
                cv.drawBitmap(pic_bitmap,
                        null,
                        new Rect(-offset,
                                -offset,
                                width + offset,
                                height + offset),
                        null);
            cv.save();

            cv.restore();
        }
        return newbm;
    }

    /**
     * 預覽丶縮圖調整背景邊框
     *
     * @param canvas （canvas）
     */
    public static void setBitmapBorder(Canvas canvas) {
        // Uses the canvas's current clip bounds, so the border follows whatever region is clipped.
        // The 60-pixel stroke is centred on that edge, so about 30 pixels of white fall inside and
        // the rest is clipped away.
        final Rect rect = canvas.getClipBounds();
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(60);
        canvas.drawRect(rect, paint);
    }

    /**
     * @FUN 歸還邊框
     */
    public static Bitmap getNinePatchBitmap(int drawableId, int w, int h, Context context) {
        // Decodes the nine-patch resource and reads its chunk, which marks the stretchable
        // regions; drawing through NinePatchDrawable at w by h stretches only those regions and
        // keeps the corners at their original size. The empty Rect gives zero padding.
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), drawableId);
        byte[] chunk = bmp.getNinePatchChunk();
        NinePatchDrawable np_drawable = new NinePatchDrawable(bmp, chunk, new Rect(), null);
        np_drawable.setBounds(0, 0, w, h);

        // The result is a new ARGB_8888 bitmap of exactly w by h; the decoded source is not
        // recycled.
        Bitmap output_bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas output_canvas = new Canvas(output_bitmap);
        np_drawable.draw(output_canvas);
        return output_bitmap;
    }

    /**
     * 由資源檔取得圖片
     *
     * @return 回傳圖片
     */
    public static Bitmap getBitmapFromResources(Context context, Integer sourceId,
                                                int inSampleSize) {
        // A null id returns null, which lets outputPortfolio pass an optional frame.
        // OutOfMemoryError during decoding also returns null; inSampleSize 2 halves each side and
        // quarters the memory.
        if (sourceId == null) return null;

        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inSampleSize = inSampleSize;
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            //获得资源数据流
            InputStream is = context.getResources().openRawResource(sourceId);
            return BitmapFactory.decodeStream(is, null, opt);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * 由Assets取得照片
     */
    public static Bitmap getBitmapFromAssets(Context context, String name) throws IOException, OutOfMemoryError {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // IOException from opening a missing asset propagates to the caller.
        InputStream in = context.getAssets().open(name);
        return BitmapFactory.decodeStream(in, null, null);
    }

    //縮放圖片
    public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        // Bilinear-filtered resize to exact dimensions; the aspect ratio is not preserved.
        return Bitmap.createScaledBitmap(origin, newWidth, newHeight, true);
    }

    /**
     * 圖片轉圓形
     *
     * @param bitmap：傳入的bitmap
     * @return 　返回的是圓形bitmap
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float roundPx;
        float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
        // Cuts the centred square of side min(width, height) and masks it to a circle. For a
        // 300x200 bitmap, roundPx is 100, clip is 50, the source square is (50, 0, 250, 200) and
        // the output is 200x200. width / 2 and (width - height) / 2 are integer divisions, so odd
        // sizes lose half a pixel.
        if (width <= height) {
            roundPx = width / 2;
            top = 0;
            bottom = width;
            left = 0;
            right = width;
            // After either branch the square side is held in width, which alone sizes the output.
            height = width;
            dst_left = 0;
            dst_top = 0;
            dst_right = width;
            dst_bottom = width;
        } else {
            roundPx = height / 2;
            float clip = (width - height) / 2;
            left = clip;
            right = width - clip;
            top = 0;
            bottom = height;
            width = height;
            dst_left = 0;
            dst_top = 0;
            dst_right = height;
            dst_bottom = height;
        }
        Bitmap output = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
        final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
        final RectF rectF = new RectF(dst);
        paint.setAntiAlias(true);
        // Clears to transparent first, so pixels outside the circle keep zero alpha.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xFF424242);
        // The grey circle only supplies alpha: with SRC_IN the next draw keeps the bitmap's
        // colours only where the circle was painted, which produces the round crop.
        canvas.drawCircle(roundPx, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }

    /**
     * @param bm     (悼裁圖片)
     * @param x      裁切（Left）
     * @param y      裁切（Top）
     * @param width  裁切寬度
     * @param height 裁切高度
     * @return Bitmap
     */
    public static Bitmap cropBitmap(Bitmap bm, final int x, final int y, final int width, final int height) {
        // The region must lie inside bm; createBitmap throws IllegalArgumentException otherwise.
        return Bitmap.createBitmap(bm, x, y, width, height);
    }

    /**
     * Decodes in ARGB_8888 with the given divisor; a null stream returns null, and exceptions are
     * logged and return null. The stream is read but not closed here, so the caller still owns it.
     */
    public static Bitmap getBitmapFromInputStream(InputStream in, int scaled) {
        if (in == null)
            return null;
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inSampleSize = scaled;
            opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            return BitmapFactory.decodeStream(in, null, opt);
        } catch (Exception e) {
            Log.d("debug", "inputStreamToBitmap error: " + e.getMessage());
            return null;
        }
    }

    /**
     * Builds a maskw by maskh bitmap, cleared to transparent, with a black shape at (x, y) of size
     * w by h, square-cornered when r is 0 and with corner radius r otherwise. For example x 10, y
     * 20, w 50 and h 30 cover (10, 20) to (60, 50).
     */
    public static Bitmap getRectMask(int maskw, int maskh, int w, int h, int x, int y, int r) {
        Bitmap transparentBm = Bitmap.createBitmap(maskw, maskh, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(transparentBm);
        RectF rectf;
        Rect rect;
        canvas.drawColor(Color.TRANSPARENT);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        if (r == 0) {
            rect = new Rect();
            rect.left = x;
            rect.top = y;
            rect.right = x + w;
            rect.bottom = y + h;
            canvas.drawRect(rect, paint);
        } else {
            rectf = new RectF();
            rectf.left = x;
            rectf.top = y;
            rectf.right = x + w;
            rectf.bottom = y + h;
            canvas.drawRoundRect(rectf, r, r, paint);
        }
        return transparentBm;
    }

    /**
     * Same black shape as getRectMask but covering the whole canvas, so with r above 0 only the
     * four rounded corners stay unpainted.
     */
    public static Bitmap getFrameBtimap(int canvasw, int canvash, int r) {
        Bitmap template = Bitmap.createBitmap(canvasw, canvash, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(template);
        RectF rectf;
        Rect rect;
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        if (r == 0) {
            rect = new Rect();
            rect.left = 0;
            rect.top = 0;
            rect.right = canvasw;
            rect.bottom = canvash;
            canvas.drawRect(rect, paint);
        } else {
            rectf = new RectF();
            rectf.left = 0;
            rectf.top = 0;
            rectf.right = canvasw;
            rectf.bottom = canvash;
            canvas.drawRoundRect(rectf, r, r, paint);
        }
        return template;
    }

    /**
     * Places bitmap with its top-left at (x, y) and rotates it about that same point, so it pivots
     * on its corner rather than its centre. A null bitmap returns null.
     */
    public static Bitmap getDFMask(int canvasw, int canvash, Bitmap bitmap, int x, int y, int r) {
        if (bitmap == null) {
            return null;
        }
        Bitmap transparentBm = Bitmap.createBitmap(canvasw, canvash, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(transparentBm);
        canvas.drawColor(Color.TRANSPARENT);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Matrix matrix = new Matrix();
        matrix.postTranslate(x, y);
        // The angle expression reduces to r for r >= 0 and to 360 + r for negative r: r 45 gives
        // 45, and r -30 gives 330, the same rotation as -30.
        matrix.postRotate(-r <= 0 ? Math.abs(-r) : 180 - (-r) + 180, x, y);
        canvas.drawBitmap(bitmap, matrix, paint);
        return transparentBm;
    }

    /**
     * Like getDFMask with a uniform scale applied first. Because postScale comes before
     * postTranslate, scaling is about the origin and does not move (x, y): with scale 0.5 a
     * 200x100 bitmap becomes 100x50 with its corner still at (x, y), then rotates about that
     * corner.
     */
    public static Bitmap getPicFrameImgMask(int canvasw, int canvash, Bitmap bitmap, int x, int y, int r, double scale) {
        if (bitmap == null) {
            return null;
        }
        Bitmap transparentBm = Bitmap.createBitmap(canvasw, canvash, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(transparentBm);
        canvas.drawColor(Color.TRANSPARENT);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Matrix matrix = new Matrix();
        matrix.postScale((float) scale, (float) scale);
        matrix.postTranslate(x, y);
        matrix.postRotate(-r <= 0 ? Math.abs(-r) : 180 - (-r) + 180, x, y);
        canvas.drawBitmap(bitmap, matrix, paint);
        return transparentBm;
    }

    /**
     * A null colour returns null, while a colour string Color.parseColor cannot read makes it
     * throw IllegalArgumentException. The stroke is centred on the bitmap's edges, so only about
     * half of weight is visible: weight 10 shows a 5-pixel border.
     */
    public static Bitmap getBorderBitamp(int w, int h, int weight, String color, int r) {
        if (color == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawColor(Color.TRANSPARENT);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(weight);
        paint.setColor(Color.parseColor(color));

        canvas.drawColor(Color.TRANSPARENT);
        RectF rectf;
        Rect rect;
        if (r == 0) {
            rect = new Rect();
            rect.left = 0;
            rect.top = 0;
            rect.right = w;
            rect.bottom = h;
            canvas.drawRect(rect, paint);
        } else {
            rectf = new RectF();
            rectf.left = 0;
            rectf.top = 0;
            rectf.right = w;
            rectf.bottom = h;
            canvas.drawRoundRect(rectf, r, r, paint);
        }
        return output;
    }


    /**
     * Downloads and decodes at full size with default options. A null URL returns null, and so
     * does any IOException, including a malformed URL; a body that is not an image gives null from
     * decodeStream.
     */
    public static Bitmap getBitmapFromUrl(String url) {
        if (url == null)
            return null;
        URL imageUrl = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            imageUrl = new URL(url);
            conn = (HttpURLConnection) imageUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            return null;
        }
        return bitmap;
    }

    /**
     * 取得適當Sample
     */

    public static int getSampleSize(Context context, int myScreenWidth, int myScreenHeight
            , String path) {
        int maxNumOfPixels;
        // Both limits come from half the screen: the larger half side becomes the minimum side and
        // the half-screen area the pixel cap. A 1080x1920 screen gives halves 540 and 960, so
        // minSideLength 960 and maxNumOfPixels 518400; computeInitialSampleSize traces a 4000x3000
        // image through them to a final 8.
        int myHalfWidth = myScreenWidth / 2;
        int myHalfHeight = myScreenHeight / 2;
        int minSideLength = myHalfWidth > myHalfHeight ? myHalfWidth : myHalfHeight;
        maxNumOfPixels = myHalfWidth * myHalfHeight;
        BitmapFactory.Options options = getOptions(path);
        return computeSampleSize(options, minSideLength, maxNumOfPixels);
    }

    /**
     * Same half-screen limits as the path overload, reading the bounds from a drawable resource
     * instead of a file.
     */
    public static int getSampleSize(Context context, int myScreenWidth, int myScreenHeight
            , int resId) {
        int maxNumOfPixels;
        int myHalfWidth = myScreenWidth / 2;
        int myHalfHeight = myScreenHeight / 2;
        int minSideLength = myHalfWidth > myHalfHeight ? myHalfWidth : myHalfHeight;
        //取得縮放倍率
        maxNumOfPixels = myHalfWidth * myHalfHeight;
        BitmapFactory.Options options = getOptions(context, resId);
        return computeSampleSize(options, minSideLength, maxNumOfPixels);
    }

    /**
     * 網址取得照片
     */
    public static Bitmap getBitmapFromUrl(String url, int inSampleSize) {
        if (url == null)
            return null;
        URL imageUrl = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            imageUrl = new URL(url);
            conn = (HttpURLConnection) imageUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();
            // Same download as the one-argument overload, but decoded with the given divisor in
            // RGB_565, so inSampleSize 2 on a 2000x1500 image gives about 1000x750 at two bytes
            // per pixel.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmap = BitmapFactory.decodeStream(is, null, options);
        } catch (IOException e) {
            return null;
        }
        return bitmap;
    }


    /**
     * 按比例放大（縮大圖片）
     *
     * @param origin 原始圖片
     * @param ratioW 傳入縮圖的倍率(寬)
     * @param ratioH 傳入縮圖的倍率(長)
     * @return 新的bitmap
     */
    public static Bitmap getBitmapPreScale(Bitmap origin, float ratioW, float ratioH) {
        if (origin == null)
            return null;
        // Scales by separate width and height ratios without filtering; ratios 2 and 0.5 turn
        // 100x100 into 200x50. A null source returns null.
        Matrix matrix = new Matrix();
        matrix.preScale(ratioW, ratioH); //此处可调整大小
        return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, false);
    }

    /**
     * 設置縮略顯示圖片
     *
     * @param bitmap               原bitmap
     * @param mSizeWidthThumbnail  縮圖的寬
     * @param mSizeHeightThumbnail 縮圖的高
     * @param offset               裁切大小
     */
    public static Bitmap getThumbBitmap(Bitmap bitmap, int mSizeWidthThumbnail,
                                        int mSizeHeightThumbnail, final int offset) {
        // The opaque RGB_565 canvas is only the thumbnail size, while MatrixUtil.fitScaleSize is
        // given a target larger by offset on each side; whatever the shared matrix places beyond
        // the canvas after moveCenterPoint is clipped. The two MatrixUtil calls act on one matrix,
        // fit first, then move.
        Bitmap tmp_bitmap = Bitmap.createBitmap(mSizeWidthThumbnail,
                mSizeHeightThumbnail,
                Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(tmp_bitmap);
        PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(
                0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        //必须放到drawCanvas之前才有効
        canvas.setDrawFilter(paintFlagsDrawFilter);
        //matrix放大
        Matrix matrix = new Matrix();
        MatrixUtil.fitScaleSize(bitmap, matrix, mSizeWidthThumbnail + offset * 2,
                mSizeHeightThumbnail + offset * 2);
        //matrix移动
        MatrixUtil.moveCenterPoint(bitmap, matrix, 0, 0,
                mSizeWidthThumbnail, mSizeHeightThumbnail);
        canvas.drawBitmap(bitmap, matrix, new Paint());

        return tmp_bitmap;
    }



    /**
     * Byte count of the pixel data: a 100x100 bitmap is 20000 bytes in RGB_565 and 40000 in
     * ARGB_8888. A null bitmap throws NullPointerException.
     */
    public static int sizeOf(Bitmap data) {
        return data.getByteCount();

    }

    /**
     * 裁圖片（保存用）
     * @param imgWidth  (寬)
     * @param imgHeight (高)
     * @param degree    (角度)
     */
    public static Bitmap cropBitmap(String path,
                                    int imgWidth,
                                    int imgHeight,
                                    int degree) {
        // Decodes the file at full size in RGB_565, rotates it when degree is non-zero, then crops
        // the largest centred region with the ratio imgWidth:imgHeight. Any Exception, such as a
        // failed decode leaving bm null, returns null.
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap bm = BitmapFactory.decodeFile(path, options);
            if (degree != 0) bm = rotaingImageView(degree, bm);
            //裁成指定比例
            final DecimalFormat mDf = new DecimalFormat("##.000", DecimalFormatSymbols.getInstance(Locale.US));
            final float widthDec = Float.parseFloat(mDf.format((float) imgWidth / (float) imgHeight));
            final float heightDec = Float.parseFloat(mDf.format((float) bm.getWidth() / (float) bm.getHeight()));
            if (widthDec == heightDec) return bm;
            else {
                int left = 0;
                int top = 0;
                int w = 0;
                int h = 0;
                // The image is wider than the target, so the full height is kept and the width
                // cut: target 3:4 gives 0.75, a 4000x3000 photo gives 1.333, so h is 3000, w is
                // round(3000 * 0.75) = 2250 and left is round(1750 / 2) = 875.
                if (widthDec < heightDec) {
                    top = 0;
                    h = bm.getHeight();
                    w = Math.round(h * widthDec);
                    left = Math.round((bm.getWidth() - w) / 2.0f);
                } else {
                    // The image is taller, so the full width is kept: a 3000x4000 photo with
                    // target 4:3 (1.333) gets h round(3000 / 1.333) = 2251 and top round(1749 / 2)
                    // = 875.
                    left = 0;
                    w = bm.getWidth();
                    h = Math.round(w / widthDec);
                    top = Math.round((bm.getHeight() - h) / 2.0f);
                }
                return Bitmap.createBitmap(bm, left, top, w, h);
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Renders the saved print: a canvasSize page filled with bgColor or white, an optional
     * background image, and the photo cropped to bitmapSize and placed at bitmapLocate. The
     * bitmaps actually drawn are recycled here; with angle 0 that is the caller's own source, and
     * without the landscape rotation the caller's own bgBitmap, so neither may be used after the
     * call.
     */
    public static Bitmap getCropBitmap(Size canvasSize,
                                       String bgColor,
                                       Bitmap bgBitmap,
                                       Size bitmapSize,
                                       PointF bitmapLocate,
                                       Bitmap source,
                                       int angle,
                                       float sizeScaleRatio,
                                       PointF srcPoint) {
        if (source == null) return null;
        if (angle != 0) //旋轉
            source = rotaingImageView(angle, source);
        //創建畫布丶相框
        Bitmap canvas = Bitmap.createBitmap(canvasSize.getWidth(), canvasSize.getHeight(), Bitmap.Config.RGB_565);
        Canvas cv = new Canvas(canvas);
        //设置抗锯齿
        final PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(
                0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        //必须放到drawCanvas之前才有効
        cv.setDrawFilter(paintFlagsDrawFilter);
        //设置背景颜色
        cv.drawColor(Color.parseColor(bgColor == null ? "#FFFFFF" : bgColor));
        if (bgBitmap != null) { //如果有背景圖片相框
            //如果是横向弄個圖轉正
            if ((float) canvasSize.getWidth() / (float) canvasSize.getHeight() > 1) bgBitmap = rotaingImageView(90, bgBitmap);
            Matrix matrix = new Matrix();
            //fit size
            MatrixUtil.fitEditViewSize(bgBitmap,
                    matrix,
                    0,
                    0,
                    canvasSize.getWidth(),
                    canvasSize.getHeight(),
                    1.0);
            cv.drawBitmap(bgBitmap, matrix, new Paint());
            bgBitmap.recycle();
        }
        //裁成相片大小
        Bitmap bitmapBuffer = Bitmap.createBitmap(bitmapSize.getWidth(), bitmapSize.getHeight(), Bitmap.Config.RGB_565);
        Canvas cvPic = new Canvas(bitmapBuffer);
        //设置抗锯齿
        final PaintFlagsDrawFilter paintFlagsDrawFilterPic = new PaintFlagsDrawFilter(
                0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        //必须放到drawCanvas之前才有効
        cvPic.setDrawFilter(paintFlagsDrawFilterPic);
        Matrix matrixPic = new Matrix();
        // Scale is applied before translation, so srcPoint is in buffer pixels: with
        // sizeScaleRatio 0.5 and srcPoint (-100, -50), source pixel (200, 100) lands at the
        // buffer's (0, 0). Anything outside bitmapSize is clipped, which forms the crop.
        matrixPic.postScale(sizeScaleRatio, sizeScaleRatio);
        matrixPic.postTranslate(srcPoint.x, srcPoint.y);
        cvPic.drawBitmap(source, matrixPic, new Paint());
        source.recycle();
        Matrix matrix = new Matrix();
        // The cropped buffer is pasted with its top-left at bitmapLocate over the background, then
        // recycled, since its pixels now live on the page.
        matrix.postTranslate(bitmapLocate.x, bitmapLocate.y);
        cv.drawBitmap(bitmapBuffer, matrix, new Paint());
        bitmapBuffer.recycle();
        return canvas;
    }

    /**
     * Builds a white sheet with the same scaled, offset crop of source repeated in 2 rows of 4,
     * centred on the sheet. For a 1800x1200 canvas and 400x500 photos the block spans 1600x1000
     * and starts at (100, 100). Unlike getCropBitmap, source is not recycled here.
     */
    public static Bitmap getIDPhoto2InchBitmap(Size canvasSize,
                                               Size bitmapSize,
                                               Bitmap source,
                                               int angle,
                                               float sizeScaleRatio,
                                               PointF srcPoint,
                                               boolean isGrid) {
        if (source == null) return null;
        if (angle != 0) //旋轉
            source = rotaingImageView(angle, source);
        //創建畫布丶相框
        Bitmap canvas = Bitmap.createBitmap(canvasSize.getWidth(),
                canvasSize.getHeight(),
                Bitmap.Config.RGB_565);
        Canvas cv = new Canvas(canvas);
        //设置抗锯齿
        final PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(
                0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        //必须放到drawCanvas之前才有効
        cv.setDrawFilter(paintFlagsDrawFilter);
        //设置背景颜色
        cv.drawColor(Color.parseColor("#FFFFFF"));
        //裁成相片大小
        Bitmap bitmapBuffer = Bitmap.createBitmap(
                bitmapSize.getWidth(),
                bitmapSize.getHeight(),
                Bitmap.Config.RGB_565);
        final Canvas cvPic = new Canvas(bitmapBuffer);
        final PaintFlagsDrawFilter paintFlagsDrawFilterPic = new PaintFlagsDrawFilter(
                0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        //必须放到drawCanvas之前才有効
        cvPic.setDrawFilter(paintFlagsDrawFilterPic);
        final Matrix matrixPic = new Matrix();
        matrixPic.postScale(sizeScaleRatio, sizeScaleRatio);
        matrixPic.postTranslate(srcPoint.x, srcPoint.y);
        cvPic.drawBitmap(source, matrixPic, new Paint());
        final Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(Color.GRAY);
        paint.setAntiAlias(true);
        // Integer division centres the block; if the 4 by 2 block is larger than the canvas the
        // start goes negative and the outer edges are clipped.
        final int startXPoint = (canvasSize.getWidth() - (bitmapSize.getWidth() * 4)) / 2;
        int startYPoint = (canvasSize.getHeight() - (bitmapSize.getHeight() * 2)) / 2;
        // 2 rows x 4 columns of the photo, optionally with grid lines
        for (int i = 0; i < 2; i++) {
            // Each row draws its top line and the second row also its bottom line, so three
            // horizontal lines bound the two rows.
            if (isGrid) {
                cv.drawLine(startXPoint, startYPoint, startXPoint + (bitmapSize.getWidth() * 4), startYPoint, paint);
                if (i == 1)
                    cv.drawLine(startXPoint, startYPoint + bitmapSize.getHeight(), startXPoint + (bitmapSize.getWidth() * 4), startYPoint + bitmapSize.getHeight(), paint);
            }
            int startX = startXPoint;
            for (int j = 0; j < 4; j++) {
                final Matrix matrix = new Matrix();
                matrix.postTranslate(startX, startYPoint);
                cv.drawBitmap(bitmapBuffer, matrix, new Paint());
                // Each cell draws its left edge and the fourth also its right edge, giving five
                // vertical lines per row; lines are drawn after the photo so they sit on top of
                // it.
                if (isGrid) {
                    cv.drawLine(startX, startYPoint, startX, startYPoint + bitmapSize.getHeight(), paint);
                    if (j == 3)
                        cv.drawLine(startX + bitmapSize.getWidth(), startYPoint, startX + bitmapSize.getWidth(), startYPoint + bitmapSize.getHeight(), paint);
                }

                startX = startX + bitmapSize.getWidth();
            }
            startYPoint = startYPoint + bitmapSize.getHeight();
        }
        bitmapBuffer.recycle();
        return canvas;
    }

    /**
     * Composes the same page as getCropBitmap, then redraws it into a second bitmap of the same
     * size through MatrixUtil with a target enlarged by offset on every side. It does not recycle
     * source or bgBitmap; only the intermediate buffer and page are recycled, and thumb is
     * returned.
     */
    public static Bitmap getPhotoThumbBitmap(Size canvasSize,
                                             String bgColor,
                                             Bitmap bgBitmap,
                                             Size bitmapSize,
                                             PointF bitmapLocate,
                                             Bitmap source,
                                             int angle,
                                             float sizeScaleRatio,
                                             PointF srcPoint,
                                             int offset) {
        if (source == null) return null;
        if (angle != 0) //旋轉
            source = rotaingImageView(angle, source);
        //創建畫布丶相框
        Bitmap canvas = Bitmap.createBitmap(canvasSize.getWidth(), canvasSize.getHeight(), Bitmap.Config.RGB_565);
        Canvas cv = new Canvas(canvas);
        //设置抗锯齿
        final PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(
                0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        //必须放到drawCanvas之前才有効
        cv.setDrawFilter(paintFlagsDrawFilter);
        //设置背景颜色
        cv.drawColor(Color.parseColor(bgColor == null ? "#FFFFFF" : bgColor));
        if (bgBitmap != null) { //如果有背景圖片相框
            //如果是横向弄個圖轉正
            if ((float) canvasSize.getWidth() / (float) canvasSize.getHeight() > 1) bgBitmap = rotaingImageView(90, bgBitmap);
            Matrix matrix = new Matrix();
            //fit size
            MatrixUtil.fitEditViewSize(bgBitmap,
                    matrix,
                    0,
                    0,
                    canvasSize.getWidth(),
                    canvasSize.getHeight(),
                    1.0);
            cv.drawBitmap(bgBitmap, matrix, new Paint());
        }
        //裁成相片大小
        Bitmap bitmapBuffer = Bitmap.createBitmap(bitmapSize.getWidth(), bitmapSize.getHeight(), Bitmap.Config.RGB_565);
        Canvas cvPic = new Canvas(bitmapBuffer);
        //设置抗锯齿
        final PaintFlagsDrawFilter paintFlagsDrawFilterPic = new PaintFlagsDrawFilter(
                0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        //必须放到drawCanvas之前才有効
        cvPic.setDrawFilter(paintFlagsDrawFilterPic);
        final Matrix matrixPic = new Matrix();
        matrixPic.postScale(sizeScaleRatio, sizeScaleRatio);
        matrixPic.postTranslate(srcPoint.x, srcPoint.y);
        cvPic.drawBitmap(source, matrixPic, new Paint());
        final Matrix matrix = new Matrix();
        matrix.postTranslate(bitmapLocate.x, bitmapLocate.y);
        cv.drawBitmap(bitmapBuffer, matrix, new Paint());
        bitmapBuffer.recycle();
        // thumb has the canvas size, so anything the matrix scales beyond it is clipped; the page
        // is recycled after this draw because only thumb leaves the method.
        Bitmap thumb = Bitmap.createBitmap(canvasSize.getWidth(), canvasSize.getHeight(), Bitmap.Config.RGB_565);
        final Canvas cvThumb = new Canvas(thumb);
        final PaintFlagsDrawFilter paintFlagsDrawFilterThumb = new PaintFlagsDrawFilter(
                0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        //必须放到drawCanvas之前才有効
        cvThumb.setDrawFilter(paintFlagsDrawFilterThumb);
        Matrix matrixThumb = new Matrix();
        MatrixUtil.fitScaleSize(canvas, matrixThumb, canvasSize.getWidth() + (offset * 2), canvasSize.getHeight() + offset * 2);
        MatrixUtil.moveCenterPoint(canvas, matrixThumb, 0, 0, canvasSize.getWidth(), canvasSize.getHeight());
        cvThumb.drawBitmap(canvas, matrixThumb, new Paint());
        canvas.recycle();
        return thumb;
    }
}
