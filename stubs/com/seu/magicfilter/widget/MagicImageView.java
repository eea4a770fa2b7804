// Plain stand-in for the outside library MagicFilter: an ImageView that filters its bitmap with
// a plain ColorMatrix per filter family (no GL) and brightens it for the beauty level.
package com.seu.magicfilter.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.seu.magicfilter.filter.helper.MagicFilterType;
import com.seu.magicfilter.utils.ICallBack;

public class MagicImageView extends ImageView {

    private Bitmap source;
    private MagicFilterType filterType = MagicFilterType.NONE;
    private int beautyLevel;

    public MagicImageView(Context context) {
        super(context);
    }

    public MagicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        source = bitmap;
        super.setImageBitmap(bitmap);
    }

    public void setFilterType(MagicFilterType type) {
        filterType = type;
    }

    /**
     * Calls back at once on the caller's thread with the source redrawn through one ColorMatrix,
     * rather than with a GPU-rendered result as in MagicFilter.
     */
    public void applyFilter(ICallBack callBack) {
        callBack.onComplete(draw(matrixFor(filterType)));
    }

    /**
     * Ignores filterType and only adds beautyLevel*8 to red, green and blue, so level 5 adds 40 to
     * each channel, clamped at 255. Nothing in this stub smooths the picture for the beauty level.
     */
    public Bitmap getBitmap() {
        float b = beautyLevel * 8;
        return draw(new ColorMatrix(new float[]{1, 0, 0, 0, b, 0, 1, 0, 0, b, 0, 0, 1, 0, b, 0, 0, 0, 1, 0}));
    }

    public void setBeautyLevel(int level) {
        beautyLevel = level;
    }

    public void uninitMagicBeauty() {
        beautyLevel = 0;
    }

    private static ColorMatrix matrixFor(MagicFilterType type) {
        ColorMatrix m = new ColorMatrix();
        switch (type) {
            case NONE:
                break;
            case BLACKCAT: case INKWELL: case SKETCH: case CRAYON:
                m.setSaturation(0);
                break;
            case ANTIQUE: case NOSTALGIA: case LATTE: case BRANNAN: case EARLYBIRD: case TOASTER2:
                m.set(new float[]{.393f, .769f, .189f, 0, 0, .349f, .686f, .168f, 0, 0,
                        .272f, .534f, .131f, 0, 0, 0, 0, 0, 1, 0});
                break;
            case WARM: case SUNRISE: case SUNSET: case SWEETS: case ROMANCE: case SAKURA:
            case KEVIN: case N1977: case NASHVILLE: case RISE: case VALENCIA: case AMARO:
                m.setScale(1.15f, 1.0f, 0.8f, 1);
                break;
            case COOL: case CALM: case EMERALD: case EVERGREEN: case BROOKLYN: case HUDSON:
            case SIERRA: case WALDEN:
                m.setScale(0.8f, 1.0f, 1.2f, 1);
                break;
            default:
                m.setSaturation(1.6f);
                m.postConcat(new ColorMatrix(new float[]{1, 0, 0, 0, 20, 0, 1, 0, 0, 20,
                        0, 0, 1, 0, 20, 0, 0, 0, 1, 0}));
        }
        return m;
    }

    private Bitmap draw(ColorMatrix matrix) {
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(out).drawBitmap(source, 0, 0, paint);
        return out;
    }
}
